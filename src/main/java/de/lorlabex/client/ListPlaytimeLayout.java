/*
 * Chooses the playtime text to draw beside a list row and the x position to draw it at. It builds
 * several variants of the same time, ordered by preference, and returns the first whose width fits
 * between the row's start position and the screen's right padding. If none fits, the bare
 * single-unit form is right-aligned against the screen edge instead.
 */
package de.lorlabex.client;

import de.lorlabex.client.config.PlayedConfig;

import java.util.Objects;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public final class ListPlaytimeLayout {
    private static final int SCREEN_PADDING = 4;
    private static final int ENTRY_GAP = 4;
    private static final int SCROLLBAR_GAP = 8;

    public record Placement(Component text, int x) {
    }

    private ListPlaytimeLayout() {
    }

    public static Placement nextToScrollbar(
            Font font,
            long millis,
            int rowRight,
            int scrollbarWidth,
            boolean hasScrollbar,
            int screenWidth
    ) {
        // With a scrollbar the text starts two scrollbar widths plus 8 past the row; for example,
        // rowRight 300 and scrollbarWidth 6 give 320. Without one it starts 4 past the row, at
        // 304.
        int textX = rowRight + (hasScrollbar ? scrollbarWidth * 2 + SCROLLBAR_GAP : SCREEN_PADDING);
        int right = screenWidth - SCREEN_PADDING;
        // This is clamped to 0, so a start position beyond the right padding leaves only
        // zero-width text able to fit.
        int availableWidth = Math.max(0, right - textX);

        // Use the longest variant that still fits next to the list
        for (Component text : candidates(millis)) {
            int width = font.width(Objects.requireNonNull(text, "text"));
            if (width <= availableWidth) {
                return new Placement(text, textX);
            }
        }

        // When nothing fits, the shortest form is right-aligned and clamped to x 4, so it can run
        // off the right edge but not the left one. With screenWidth 100 and a width of 20, x
        // becomes 96 - 20 = 76.
        Component text = Component.literal(Objects.requireNonNull(shortestCandidate(millis)));
        int fallbackX = Math.max(SCREEN_PADDING, right - font.width(Objects.requireNonNull(text, "text")));
        return new Placement(text, fallbackX);
    }

    /**
     * The order is the order of preference, because the loop takes the first entry that fits: the
     * templated full format, the templated compact form, the templated single unit, and then the
     * compact and single-unit strings without the template.
     */
    private static Component[] candidates(long millis) {
        String formatted = PlayedConfig.formatTime(millis);
        String compact = compact(millis, false);
        String shortest = compact(millis, true);

        return new Component[]{
                Objects.requireNonNull(PlayedConfig.formatListPlaytime(formatted), "formatted"),
                Objects.requireNonNull(PlayedConfig.formatListPlaytime(compact), "compact"),
                Objects.requireNonNull(PlayedConfig.formatListPlaytime(shortest), "shortest"),
                Component.literal(Objects.requireNonNull(compact)),
                Component.literal(Objects.requireNonNull(shortest))
        };
    }

    private static String shortestCandidate(long millis) {
        return compact(millis, true);
    }

    /**
     * Splits the time into days, hours, minutes and seconds and keeps the largest nonzero unit
     * plus the next one, or the largest unit alone. For example, 90,061,000 ms is 90,061 s, which
     * gives 1 d, 1 h, 1 m and 1 s, so the result is "1d1h" or "1d". Negative input is clamped and
     * gives "0s", and under a minute both modes give only seconds.
     */
    private static String compact(long millis, boolean singleUnit) {
        long seconds = Math.max(0L, millis / 1000L);
        long minutes = seconds / 60L;
        long hours = minutes / 60L;
        long days = hours / 24L;

        seconds %= 60L;
        minutes %= 60L;
        hours %= 24L;

        if (days > 0L) {
            return singleUnit ? days + "d" : days + "d" + hours + "h";
        }
        if (hours > 0L) {
            return singleUnit ? hours + "h" : hours + "h" + minutes + "m";
        }
        if (minutes > 0L) {
            return singleUnit ? minutes + "m" : minutes + "m" + seconds + "s";
        }
        return seconds + "s";
    }
}
