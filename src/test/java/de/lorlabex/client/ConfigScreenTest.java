/*
 * Drives the config screen through console actions, checking that saved settings reach both
 * config.properties and the HUD, and that a value above a field's maximum is refused without
 * touching the file.
 */
package de.lorlabex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConfigScreenTest extends GameSession {
    @Test
    void savedSettingsReachTheFileAndTheHud() throws Exception {
        start("");
        play("config", "set Show Playtime HUD = true", "set HUD Position = BOTTOM_RIGHT", "set Time Format = CLOCK", "save");

        String file = Files.readString(gameDir.resolve("config/Played/config.properties"));
        assertTrue(file.contains("show_hud_playtime=true") && file.contains("hud_position=BOTTOM_RIGHT") && file.contains("time_format=CLOCK"), file);
        // A fresh world has no time yet, so CLOCK shows 0:00:00 at the bottom-right position.
        assertEquals(List.of("  text (368,226) ⏱ 0:00:00"), play("world Alpha"));
    }

    @Test
    void outOfRangeValueIsRefused() throws Exception {
        start("");
        Path file = gameDir.resolve("config/Played/config.properties");
        String before = Files.readString(file);

        List<String> screen = play("config", "set HUD Horizontal Offset = 5000", "save");
        assertTrue(screen.toString().contains("5000 is above the maximum 1000"), screen.toString());
        // The refused save leaves the file exactly as it was before.
        assertEquals(before, Files.readString(file));
    }
}
