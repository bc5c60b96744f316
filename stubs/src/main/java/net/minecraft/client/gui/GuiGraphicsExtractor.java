// Stand-in for Minecraft's GuiGraphicsExtractor: records a frame's text, fills and tooltips instead of drawing them.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private final int width;
    private final int height;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> drawn = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %s-%s #%08x", at(x1, y1), at(x2, y2), color));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        // Fully transparent text is not drawn
        if ((color >>> 24) != 0) {
            drawn.add("text " + at(x, y) + " " + text.getString());
        }
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        List<String> texts = lines.stream().map(Component::getString).toList();
        // Every call is recorded in call order here, while Minecraft keeps one deferred tooltip
        // per frame and draws it after everything else.
        drawn.add("tooltip " + at(x, y) + " " + String.join(" / ", texts));
    }

    public List<String> drawn() {
        return drawn;
    }

    private String at(int x, int y) {
        Vector2f position = pose.transformPosition(new Vector2f(x, y));
        return "(" + Math.round(position.x) + "," + Math.round(position.y) + ")";
    }
}
