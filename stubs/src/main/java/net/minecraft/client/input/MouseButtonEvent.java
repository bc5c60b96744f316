// Stand-in for Minecraft's MouseButtonEvent: a click at a GUI position.
package net.minecraft.client.input;

/**
 * Unlike Minecraft's, this carries only the position, not which button.
 */
public record MouseButtonEvent(double x, double y) implements InputWithModifiers {
}
