// Stand-in for Minecraft's DeltaTracker: the partial tick handed to HUD elements (unused by the stand-in).
package net.minecraft.client;

public interface DeltaTracker {
}
