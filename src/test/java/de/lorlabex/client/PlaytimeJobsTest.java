/*
 * Plays real timed sessions through the game and checks what PlaytimeStorage counted: paused and
 * AFK time left out, world and server times kept across a restart, the old config folder moved on
 * start, chat commands and the HUD. Because waits take real time, measured values are compared
 * with a 400 ms tolerance.
 */
package de.lorlabex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class PlaytimeJobsTest extends GameSession {
    private static void assertAbout(long expectedMillis, long millis) {
        // Real waits vary by scheduling, so exact milliseconds can't be expected.
        assertTrue(Math.abs(millis - expectedMillis) < 400, "about " + expectedMillis + " ms: " + millis);
    }

    @Test
    void startLoadsTheModAndMovesTheOldConfigFolder() throws Exception {
        // On start the config here is moved to config/Played and the old folder removed.
        Path oldFolder = gameDir.resolve("config/modauthor.example/Played");
        Files.createDirectories(oldFolder);
        Files.writeString(oldFolder.resolve("config.properties"), "sort_world_list=DOWN_UP\n");
        minecraft = Main.start(gameDir);

        assertFalse(Files.exists(oldFolder));
        assertTrue(Files.readString(gameDir.resolve("config/Played/config.properties")).contains("sort_world_list=DOWN_UP"));
        assertEquals(List.of("[chat] Total (All-Time): 0 seconds"), play("/played total"));
    }

    @Test
    void worldTimeCountsOnlyUnpausedAndIsKeptAcrossStarts() throws Exception {
        start("");
        // One second unpaused and one paused, so about 1000 ms count.
        play("world Alpha", "wait 1", "pause", "wait 1", "resume", "leave");
        long worldMillis = PlaytimeStorage.getWorldMillis(world("Alpha"));
        assertAbout(1000, worldMillis);
        assertTrue(Files.isRegularFile(world("Alpha").resolve("played.properties")));

        minecraft.stop();
        // After the restart the values come from disk; the all-time total equals the world time
        // because nothing else was played.
        minecraft = Main.start(gameDir);
        assertEquals(worldMillis, PlaytimeStorage.getWorldMillis(world("Alpha")));
        assertEquals(worldMillis, PlaytimeStorage.getAllTimeMillis());
    }

    @Test
    void serverTimeIsKeptByAddress() throws Exception {
        start("");
        // The address is given in mixed case; lookups by a different name or with a trailing space
        // still find it.
        play("server Hub MC.Example.org", "wait 1", "leave");
        minecraft.stop();
        minecraft = Main.start(gameDir);

        assertAbout(1000, PlaytimeStorage.getServerMillis("Other name", "mc.example.org "));
        assertEquals(PlaytimeStorage.getServerMillis("Hub", "MC.Example.org"), PlaytimeStorage.getAllTimeMillis());
    }

    @Test
    void afkTimeIsNotCountedUntilThePlayerMoves() throws Exception {
        start("pause_on_afk=true\nafk_timeout_seconds=1\n");
        play("world Alpha", "wait 2");
        // With a 1-second AFK timeout, only the first of the 2 waited seconds counts.
        assertAbout(1000, PlaytimeStorage.getWorldMillis(world("Alpha")));

        // Rejoined where the player stood still before: the timeout starts again
        play("leave", "world Alpha", "wait 0.5");
        // Rejoining starts the timeout again, so the half second adds up to about 1500.
        assertAbout(1500, PlaytimeStorage.getWorldMillis(world("Alpha")));

        play("move", "wait 1");
        // After moving, the next second counts again: about 2500.
        assertAbout(2500, PlaytimeStorage.getWorldMillis(world("Alpha")));
    }

    @Test
    void chatCommandsShowTheTimes() throws Exception {
        start("time_format=COMPACT\n");
        PlaytimeStorage.addPlaytime(world("Beta"), 5000);

        // COMPACT format is used in every line; Session is 0s since the 5 s were added straight to
        // storage, not played.
        assertEquals(List.of(
                "[chat] Playtime Stats:",
                "[chat] Session: 0s",
                "[chat] Current Server/World: 5s",
                "[chat] Total (All-Time): 5s"), play("/played"));
        // Joining Alpha makes the current entry Alpha's own 0s.
        assertEquals(List.of("[chat] Current Server/World: 0s"), play("world Alpha", "/played current"));
        assertEquals(List.of("[chat] Session: 0s"), play("/played session"));
        assertEquals("[chat] Unknown command: played nonsense", play("/played nonsense").get(0));
    }

    @Test
    void hudShowsTheTemplateAtTheChosenCorner() throws Exception {
        start("show_hud_playtime=true\nhud_position=BOTTOM_RIGHT\nshow_hud_background=true\nhud_template={current} of {total}\n");
        PlaytimeStorage.addPlaytime(world("Beta"), 5000);

        // "0 seconds of 5 seconds" is 22 characters, 132 units wide, in a 3-unit padded box 5 units from the corner
        assertEquals(List.of(
                "  fill (284,220)-(422,235) #80000000",
                "  text (287,223) 0 seconds of 5 seconds"), play("world Alpha"));
        // The HUD is not drawn while the game is paused.
        assertFalse(play("pause").contains("  text (287,223) 0 seconds of 5 seconds"));
    }
}
