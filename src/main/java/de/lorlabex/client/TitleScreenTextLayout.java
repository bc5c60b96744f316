/*
 * Records the rows of text drawn near the screen's bottom-left corner during a frame, so that
 * other text can be placed in the lowest free row. beginFrame clears the records and enables
 * recording, recordText adds rows only while enabled, and endFrame stops recording.
 * nextBottomLeftY uses whatever rows were last recorded.
 */
package de.lorlabex.client;

import java.util.ArrayList;
import java.util.List;

public final class TitleScreenTextLayout {
    private static final int LEFT_EDGE_MAX_X = 8;
    private static final int BOTTOM_AREA_HEIGHT = 96;
    private static final int LINE_HEIGHT = 11;
    private static final int TEXT_HEIGHT = 9;
    private static final int BOTTOM_PADDING = 2;
    private static final List<Integer> OCCUPIED_ROWS = new ArrayList<>();

    private static boolean active;
    private static int screenHeight;

    private TitleScreenTextLayout() {
    }

    public static void beginFrame(int height) {
        screenHeight = height;
        OCCUPIED_ROWS.clear();
        active = true;
    }

    public static void endFrame() {
        active = false;
    }

    // Remembers visible text drawn near the bottom-left corner during the frame
    public static void recordText(int x, int y, int color) {
        // A row counts only if its x is at most 8, it lies within the bottom 96 px, and its
        // colour's alpha byte is nonzero.
        if (!active || x > LEFT_EDGE_MAX_X || y < screenHeight - BOTTOM_AREA_HEIGHT || (color >>> 24 & 0xff) == 0) {
            return;
        }

        OCCUPIED_ROWS.add(y);
    }

    /**
     * Starts at the lowest line and steps up 11 px while it overlaps a recorded row. With height
     * 240 it starts at 229, and moves to 218 if 229 is taken. The result is never below 2.
     */
    public static int nextBottomLeftY() {
        int y = screenHeight - TEXT_HEIGHT - BOTTOM_PADDING;
        while (isOccupied(y)) {
            y -= LINE_HEIGHT;
        }

        return Math.max(BOTTOM_PADDING, y);
    }

    private static boolean isOccupied(int y) {
        for (int occupiedY : OCCUPIED_ROWS) {
            // Rows overlap when their tops are less than one text height, 9 px, apart.
            if (Math.abs(occupiedY - y) < TEXT_HEIGHT) {
                return true;
            }
        }

        return false;
    }
}
