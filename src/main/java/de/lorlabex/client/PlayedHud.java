/*
 * Registers a HUD element drawn before chat that shows the formatted playtime for the current
 * world or server in a configured corner. The element can be scaled and can have a translucent
 * background. Nothing is drawn when the feature is off, when there is no player or level, or while
 * any screen is open. The text is cached in static fields keyed on whole seconds and the
 * formatting settings, so formatting runs only when a displayed second or a setting changes.
 */
package de.lorlabex.client;

import de.lorlabex.Played;
import de.lorlabex.client.config.PlayedConfig;

import java.util.Objects;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class PlayedHud {
    private static final int PADDING = 3;
    private static final int TEXT_HEIGHT = 9;
    /**
     * These fields form the cache key for the text. Together with a null cachedText, the -1
     * starting values force a build on the first frame.
     */
    private static long cachedCurrentSecond = -1L;
    private static long cachedSessionSecond = -1L;
    private static long cachedTotalSecond = -1L;
    private static String cachedTemplate;
    private static PlayedConfig.TimeFormatMode cachedTimeFormat;
    private static Component cachedText;

    private PlayedHud() {
    }

    public static void register() {
        HudElementRegistry.attachElementBefore(
                VanillaHudElements.CHAT,
                Identifier.fromNamespaceAndPath(Played.MOD_ID, "playtime"),
                PlayedHud::extractRenderState
        );
    }

    private static void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!PlayedConfig.shouldShowHudPlaytime()
                || minecraft.player == null
                || minecraft.level == null
                || minecraft.gui.screen() != null) {
            return;
        }

        // This value is 0 when the client is neither in a singleplayer world nor on a server.
        long millis = PlaytimeTracker.getActivePlaytimeMillis(minecraft);
        Component text = getText(millis);
        int textWidth = minecraft.font.width(Objects.requireNonNull(text, "text"));
        boolean right = PlayedConfig.getHudPosition() == PlayedConfig.HudPosition.TOP_RIGHT
                || PlayedConfig.getHudPosition() == PlayedConfig.HudPosition.BOTTOM_RIGHT;
        boolean bottom = PlayedConfig.getHudPosition() == PlayedConfig.HudPosition.BOTTOM_LEFT
                || PlayedConfig.getHudPosition() == PlayedConfig.HudPosition.BOTTOM_RIGHT;
        boolean background = PlayedConfig.shouldShowHudBackground();

        // Padding is applied only with a background, so without one the text sits exactly at the
        // offset corner.
        int padding = background ? PADDING : 0;
        // A setting of 150 gives a scale of 1.5.
        float scale = PlayedConfig.getHudScalePercent() / 100.0F;
        // For example, text 60 wide with padding 3 at scale 1.5 gives a box 99 wide and (9 + 6) *
        // 1.5 = 22.5 tall.
        float scaledWidth = (textWidth + padding * 2) * scale;
        float scaledHeight = (TEXT_HEIGHT + padding * 2) * scale;
        float maxOuterX = Math.max(0.0F, graphics.guiWidth() - scaledWidth);
        float maxOuterY = Math.max(0.0F, graphics.guiHeight() - scaledHeight);
        // For right or bottom corners, the offset is measured from that screen edge to the box's
        // far edge. A gui width of 427 with offset 5 gives 427 - 5 - 99 = 323.
        float outerX = right ? graphics.guiWidth() - PlayedConfig.getHudHorizontalOffset() - scaledWidth : PlayedConfig.getHudHorizontalOffset();
        float outerY = bottom ? graphics.guiHeight() - PlayedConfig.getHudVerticalOffset() - scaledHeight : PlayedConfig.getHudVerticalOffset();

        // Keep the whole box on screen
        outerX = Math.max(0.0F, Math.min(maxOuterX, outerX));
        // Because the maximums are clamped to 0, a box larger than the screen is pinned to the
        // left or top edge.
        outerY = Math.max(0.0F, Math.min(maxOuterY, outerY));

        float textX = outerX + padding * scale;
        float textY = outerY + padding * scale;

        // The pop happens in finally, so the translate and scale cannot carry over into later HUD
        // drawing if drawing throws.
        graphics.pose().pushMatrix();
        try {
            // Scaling after the translation scales about the text origin. This lets the fill and
            // text below use unscaled text units while the drawn box still measures scaledWidth by
            // scaledHeight.
            graphics.pose().translate(textX, textY);
            graphics.pose().scale(scale, scale);
            if (background) {
                // The fill is half-transparent black and extends padding units on every side of
                // the text.
                graphics.fill(-padding, -padding, textWidth + padding, TEXT_HEIGHT + padding, 0x80000000);
            }
            graphics.text(minecraft.font, Objects.requireNonNull(text, "text"), 0, 0, 0xffffffff, true);
        } finally {
            graphics.pose().popMatrix();
        }
    }

    /**
     * The key also covers the session and all-time seconds, so a change in either one rebuilds the
     * text even though only currentMillis is passed to the formatter.
     */
    private static Component getText(long currentMillis) {
        long currentSecond = currentMillis / 1000L;
        long sessionSecond = PlaytimeTracker.getSessionPlaytimeMillis() / 1000L;
        long totalSecond = PlaytimeStorage.getAllTimeMillis() / 1000L;
        String template = PlayedConfig.getHudTemplate();
        PlayedConfig.TimeFormatMode timeFormat = PlayedConfig.getTimeFormat();

        // Rebuild the text only when a shown value or the formatting changed
        if (cachedText == null
                || currentSecond != cachedCurrentSecond
                || sessionSecond != cachedSessionSecond
                || totalSecond != cachedTotalSecond
                || !Objects.equals(template, cachedTemplate)
                || timeFormat != cachedTimeFormat) {
            cachedCurrentSecond = currentSecond;
            cachedSessionSecond = sessionSecond;
            cachedTotalSecond = totalSecond;
            cachedTemplate = template;
            cachedTimeFormat = timeFormat;
            cachedText = Objects.requireNonNull(PlayedConfig.formatHudPlaytime(currentMillis), "text");
        }

        return cachedText;
    }
}
