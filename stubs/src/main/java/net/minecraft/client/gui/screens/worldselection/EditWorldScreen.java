// Stand-in for Minecraft's EditWorldScreen: the Edit World screen of one saved world.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelStorageSource;

public class EditWorldScreen extends Screen {
    private final LevelStorageSource.LevelStorageAccess levelAccess;

    public EditWorldScreen(LevelStorageSource.LevelStorageAccess levelAccess) {
        super(Component.literal("Edit World"));
        this.levelAccess = levelAccess;
    }

    /**
     * No widgets are added here, where the game's screen has a name box and buttons.
     */
    @Override
    protected void init() {
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        super.extractRenderState(context, mouseX, mouseY, delta);
        context.text(font, Component.literal("World Name: " + levelAccess.getLevelId()), width / 2 - 100, 40, 0xFFA0A0A0, true);
    }
}
