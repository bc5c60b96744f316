// Stand-in for Minecraft's SelectableEntry: hit tests on a list entry's icon, relative to its content corner.
package net.minecraft.client.gui.components;

public interface SelectableEntry {
    default boolean mouseOverTopLeftQuarter(int x, int y, int size) {
        return x >= 0 && x < size / 2 && y >= 0 && y < size / 2;
    }

    default boolean mouseOverBottomLeftQuarter(int x, int y, int size) {
        return x >= 0 && x < size / 2 && y >= size / 2 && y < size;
    }
}
