/*
 * A 20 by 20 button that shows a red clock glyph with a "Reset Playtime" tooltip and runs the
 * supplied callback when pressed. It moves itself to the screen's bottom-right corner, 4 px in
 * from each edge, both when drawn and when hit-tested. Its place therefore follows the current
 * screen size whatever position the constructor received.
 */
package de.lorlabex.client;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.NonNull;

public final class ResetPlaytimeIconButton extends AbstractButton {
    public static final int SIZE = 20;

    private static final int MARGIN = 4;
    private static final Component MESSAGE = Component.literal("⏱");
    private static final Component TOOLTIP = Component.literal("Reset Playtime");
    private static final int RED = 0xFFFF4444;
    private static final int RED_HOVERED = 0xFFFF6666;
    private final Runnable onPress;

    /**
     * The x and y given here are only a starting position, because anchorTo overwrites them.
     */
    public ResetPlaytimeIconButton(int x, int y, Runnable onPress) {
        super(x, y, SIZE, SIZE, Objects.requireNonNull(MESSAGE, "message"));
        this.onPress = Objects.requireNonNull(onPress, "onPress");
        this.setTooltip(Tooltip.create(Objects.requireNonNull(TOOLTIP, "tooltip")));
    }

    @Override
    public void onPress(@NonNull InputWithModifiers input) {
        this.onPress.run();
    }

    @Override
    protected void extractContents(@NonNull GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        this.anchorTo(context.guiWidth(), context.guiHeight());
        this.extractDefaultSprite(context);
        // The glyph is a lighter red while the button is hovered or focused.
        int color = this.isHoveredOrFocused() ? RED_HOVERED : RED;
        // The glyph is centred horizontally and drawn 6 px below the button's top.
        context.centeredText(Minecraft.getInstance().font, Objects.requireNonNull(MESSAGE, "message"), this.getX() + this.width / 2, this.getY() + 6, color);
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        Minecraft minecraft = Minecraft.getInstance();
        // Re-anchoring before the hit test uses the current scaled window size, so clicks line up
        // with where the button is drawn even after a resize that has not yet been redrawn.
        this.anchorTo(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        return super.isMouseOver(mouseX, mouseY);
    }

    @Override
    protected void updateWidgetNarration(@NonNull NarrationElementOutput narration) {
        this.defaultButtonNarrationText(narration);
    }

    // Pins the button to the bottom-right corner of the screen
    private void anchorTo(int screenWidth, int screenHeight) {
        // On a 427 by 240 scaled screen this gives x 403 and y 216.
        this.setX(screenWidth - SIZE - MARGIN);
        this.setY(screenHeight - SIZE - MARGIN);
    }
}
