// Stand-in for Minecraft's AbstractSelectionList: a column of rows, 220 wide and centred, with a scrollbar once it overflows.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry> {
    protected final Minecraft minecraft;
    private final List<E> children = new ArrayList<>();
    private final int width;
    private final int height;
    private final int top;
    private final int itemHeight;

    protected AbstractSelectionList(Minecraft minecraft, int width, int height, int top, int itemHeight) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        this.top = top;
        this.itemHeight = itemHeight;
    }

    public List<E> children() {
        return children;
    }

    protected void clearEntries() {
        children.clear();
    }

    protected void addEntry(E entry) {
        children.add(entry);
    }

    public int getRowRight() {
        return width / 2 + 110;
    }

    public int scrollbarWidth() {
        return 6;
    }

    public int maxScrollAmount() {
        return Math.max(0, children.size() * itemHeight - height);
    }

    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        layOut();
        // Every row is drawn in this stub, including rows outside the list's height, while
        // Minecraft clips rows to the list area.
        for (E entry : children) {
            entry.extractContent(context, mouseX, mouseY, entry.isMouseOver(mouseX, mouseY), delta);
        }
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        layOut();
        for (E entry : List.copyOf(children)) {
            if (entry.isMouseOver(event.x(), event.y())) {
                return entry.mouseClicked(event, doubleClick);
            }
        }
        return false;
    }

    private void layOut() {
        for (int index = 0; index < children.size(); index++) {
            Entry entry = children.get(index);
            entry.x = getRowRight() - 220;
            // Rows are placed with no scroll offset in this stub, while Minecraft subtracts the
            // scroll amount when it positions rows.
            entry.y = top + index * itemHeight;
            entry.height = itemHeight;
        }
    }

    public abstract static class Entry {
        private int x;
        private int y;
        private int height;

        public int getContentX() {
            return x + 2;
        }

        public int getContentY() {
            return y + 2;
        }

        public boolean isMouseOver(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + 220 && mouseY >= y && mouseY < y + height;
        }

        public abstract void extractContent(GuiGraphicsExtractor context, int mouseX, int mouseY, boolean hovered, float delta);

        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            return false;
        }
    }
}
