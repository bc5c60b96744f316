// Stand-in for Minecraft's TitleScreen: the title, fading in on the first open, and the game's version at the bottom left.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

public class TitleScreen extends Screen {
    private boolean fading;
    private long fadeInStart;

    public TitleScreen() {
        this(false);
    }

    public TitleScreen(boolean fading) {
        super(Component.literal("MINECRAFT"));
        this.fading = fading;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        if (fading && fadeInStart == 0L) {
            fadeInStart = Util.getMillis();
        }
        float alpha = fading ? Mth.clampedMap(Util.getMillis() - fadeInStart, 1000.0F, 2000.0F, 0.0F, 1.0F) : 1.0F;
        int color = ARGB.color((int) (alpha * 255.0F), 255, 255, 255);
        // The title is drawn as text here, where the game draws a logo image.
        context.centeredText(font, title, width / 2, 30, color);
        context.text(font, Component.literal("Minecraft 26.1 (stand-in)"), 2, height - 10, color, true);
    }
}
