// Stand-in for Minecraft's ChatFormatting: only the formatting the mod names.
package net.minecraft;

public enum ChatFormatting {
    LIGHT_PURPLE
}
