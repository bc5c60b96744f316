// Stand-in for Minecraft's Mth: the maths helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    // Maps value from [fromMin, fromMax] onto [toMin, toMax], staying inside the target range
    public static float clampedMap(float value, float fromMin, float fromMax, float toMin, float toMax) {
        float progress = clamp((value - fromMin) / (fromMax - fromMin), 0.0F, 1.0F);
        return toMin + progress * (toMax - toMin);
    }
}
