// Stand-in for Minecraft's SelectWorldScreen: the singleplayer world list.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SelectWorldScreen extends Screen {
    private WorldSelectionList list;

    public SelectWorldScreen() {
        super(Component.literal("Select World"));
    }

    @Override
    protected void init() {
        // Only the list is made here; the game's screen also adds a search box and buttons.
        list = new WorldSelectionList(minecraft, width, height - 64, 32, 36);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        super.extractRenderState(context, mouseX, mouseY, delta);
        list.extractRenderState(context, mouseX, mouseY, delta);
    }
}
