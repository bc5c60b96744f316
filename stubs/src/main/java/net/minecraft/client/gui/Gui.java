// Stand-in for Minecraft's Gui: the open screen and the HUD.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private static final DeltaTracker DELTA_TRACKER = new DeltaTracker() {
    };

    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        // The previous screen's removed() is not called here, while Minecraft's setScreen calls it
        // before switching screens.
        this.screen = screen;
        if (screen != null) {
            screen.init(minecraft, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        }
    }

    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        if (minecraft.level != null) {
            HudElementRegistry.extractAll(context, DELTA_TRACKER);
        }
        if (screen != null) {
            screen.extractRenderState(context, mouseX, mouseY, 0.0F);
        }
    }
}
