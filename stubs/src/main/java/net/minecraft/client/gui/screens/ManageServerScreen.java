// Stand-in for Minecraft's ManageServerScreen: the Edit Server screen of one server list entry.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.Component;

public class ManageServerScreen extends Screen {
    private final ServerData serverData;

    public ManageServerScreen(ServerData serverData) {
        super(Component.literal("Edit Server Info"));
        this.serverData = serverData;
    }

    /**
     * No widgets are added here, where the game's screen has boxes for name and address and
     * buttons.
     */
    @Override
    protected void init() {
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        super.extractRenderState(context, mouseX, mouseY, delta);
        context.text(font, Component.literal("Server Name: " + serverData.name), width / 2 - 100, 60, 0xFFA0A0A0, true);
        context.text(font, Component.literal("Server Address: " + serverData.ip), width / 2 - 100, 100, 0xFFA0A0A0, true);
    }
}
