// Stand-in for Minecraft's Screen: a titled screen with buttons, laid out on the GUI-scaled window.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractButton> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        widgets.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractButton> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // The title is drawn by this base class here; in the game each screen draws its own title.
        context.centeredText(font, title, width / 2, 15, 0xFFFFFFFF);
        widgets.forEach(widget -> widget.extractRenderState(context, mouseX, mouseY, delta));
    }

    /**
     * Any mouse button presses a button here, where the game's buttons answer only the left one.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (AbstractButton widget : List.copyOf(widgets)) {
            if (widget.isMouseOver(event.x(), event.y())) {
                widget.onPress(event);
                return true;
            }
        }
        return false;
    }
}
