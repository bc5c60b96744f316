// Stand-in for Minecraft's AbstractButton: a clickable rectangle with a message and an optional tooltip.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton {
    protected int width;
    protected int height;
    private int x;
    private int y;
    private final Component message;
    private Tooltip tooltip;
    private boolean hovered;

    protected AbstractButton(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public abstract void onPress(InputWithModifiers input);

    protected abstract void extractContents(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta);

    protected abstract void updateWidgetNarration(NarrationElementOutput narration);

    public final void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        hovered = isMouseOver(mouseX, mouseY);
        extractContents(context, mouseX, mouseY, delta);
        if (hovered && tooltip != null) {
            context.setComponentTooltipForNextFrame(Minecraft.getInstance().font, List.of(tooltip.message()), mouseX, mouseY);
        }
    }

    protected void extractDefaultSprite(GuiGraphicsExtractor context) {
        // Only a flat grey fill, where Minecraft draws a button sprite picked by the active and
        // hovered state.
        context.fill(x, y, x + width, y + height, 0xFF6F6F6F);
    }

    protected void defaultButtonNarrationText(NarrationElementOutput narration) {
    }

    /**
     * Only the hover state set by the last extractRenderState; Minecraft also counts keyboard
     * focus.
     */
    public boolean isHoveredOrFocused() {
        return hovered;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public Component getMessage() {
        return message;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
