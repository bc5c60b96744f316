// Stand-in for Minecraft's JoinMultiplayerScreen: the multiplayer server list.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraft.network.chat.Component;

public class JoinMultiplayerScreen extends Screen {
    private ServerList servers;
    private ServerSelectionList serverSelectionList;

    public JoinMultiplayerScreen() {
        super(Component.literal("Play Multiplayer"));
    }

    @Override
    protected void init() {
        // The server list is reloaded from disk on every init, resizes included; the game builds
        // it only on the first init.
        servers = new ServerList(minecraft);
        servers.load();
        serverSelectionList = new ServerSelectionList(this, minecraft, width, height - 64, 32, 36);
        serverSelectionList.updateOnlineServers(servers);
    }

    public ServerList getServers() {
        return servers;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        super.extractRenderState(context, mouseX, mouseY, delta);
        serverSelectionList.extractRenderState(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return serverSelectionList.mouseClicked(event, doubleClick) || super.mouseClicked(event, doubleClick);
    }
}
