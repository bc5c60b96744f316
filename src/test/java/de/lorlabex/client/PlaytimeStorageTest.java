/*
 * Tests PlaytimeStorage directly against a temporary game directory: it merges paths to the same
 * world and addresses of the same server, survives repeated initialize calls that stand in for
 * restarts, falls back to the backup of a broken central file, resets single entries without
 * lowering the total, and formats times in all three styles.
 */
package de.lorlabex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lorlabex.client.PlaytimeStorage.TimeFormat;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlaytimeStorageTest {
    @TempDir
    Path gameDir;

    @Test
    void oneEntryPerWorldAndServerSurvivesARestart() throws Exception {
        Path world = gameDir.resolve("saves").resolve("X");
        PlaytimeStorage.initialize(gameDir);
        PlaytimeStorage.addPlaytime(world, 1_000L);
        // "X/." normalizes to the same world, so both amounts land in one entry: 3000.
        PlaytimeStorage.addPlaytime(world.resolve("."), 2_000L);
        PlaytimeStorage.addServerPlaytime("Example", "mc.example.org", 5_000L);
        // A relative path to the same directory still saves that world's file.
        PlaytimeStorage.save(Path.of("").toAbsolutePath().relativize(world));

        assertTrue(Files.isRegularFile(world.resolve("played.properties")));
        // The second pass runs after initialize has dropped the caches, so it checks the values
        // read back from disk.
        for (int run = 0; run < 2; run++) {
            assertEquals(3_000L, PlaytimeStorage.getWorldMillis(world.toAbsolutePath().normalize()));
            assertEquals(5_000L, PlaytimeStorage.getServerMillis("Renamed", " MC.Example.org "));
            // 1000 + 2000 from the world plus 5000 from the server gives 8000.
            assertEquals(8_000L, PlaytimeStorage.getAllTimeMillis());
            PlaytimeStorage.initialize(gameDir);
        }

        // A world made anew where a deleted one was does not take over its time
        PlaytimeStorage.getWorldMillis(world);
        Files.delete(world.resolve("played.properties"));
        assertEquals(0L, PlaytimeStorage.getWorldMillis(world));
    }

    @Test
    void brokenCentralFileIsRecoveredFromBackup() throws Exception {
        PlaytimeStorage.initialize(gameDir);
        PlaytimeStorage.addServerPlaytime("Example", "mc.example.org", 1_000L);
        PlaytimeStorage.saveCentral();
        PlaytimeStorage.addServerPlaytime("Example", "mc.example.org", 1_000L);
        PlaytimeStorage.saveCentral();
        Files.writeString(gameDir.resolve("config/Played/playtime.properties"), "all_time=\\uZZZZ\n");

        PlaytimeStorage.initialize(gameDir);
        assertEquals(1_000L, PlaytimeStorage.getAllTimeMillis());
        assertEquals(1_000L, PlaytimeStorage.getServerMillis("Example", "mc.example.org"));
    }

    @Test
    void resetsClearOneEntryButNotTheTotal() {
        Path world = gameDir.resolve("saves").resolve("X");
        PlaytimeStorage.initialize(gameDir);
        PlaytimeStorage.addPlaytime(world, 1_000L);
        PlaytimeStorage.addServerPlaytime("Example", "mc.example.org", 2_000L);
        PlaytimeStorage.save(world);
        // The "." path reaches the same world entry that was saved.
        PlaytimeStorage.resetWorldPlaytime(world.resolve("."));
        PlaytimeStorage.resetServerPlaytime("Example", " MC.Example.org ");

        PlaytimeStorage.initialize(gameDir);
        assertEquals(0L, PlaytimeStorage.getWorldMillis(world));
        assertEquals(0L, PlaytimeStorage.getServerMillis("Example", "mc.example.org"));
        // The total keeps 1000 + 2000 although both entries were reset.
        assertEquals(3_000L, PlaytimeStorage.getAllTimeMillis());
    }

    @Test
    void formatsEachStyle() {
        // 93_784_000 ms is 93784 s: 86400 + 7200 + 180 + 4, so 1 day 2 hours 3 minutes 4 seconds.
        long[] millis = {0L, 59_000L, 3_725_000L, 93_784_000L};
        String[][] expected = {
                {"0 seconds", "59 seconds", "1 hour 2 minutes 5 seconds", "1 day 2 hours 3 minutes 4 seconds"},
                {"0s", "59s", "1h 2m 5s", "1d 2h 3m 4s"},
                {"0:00:00", "0:00:59", "1:02:05", "26:03:04"}
        };
        for (TimeFormat format : TimeFormat.values()) {
            for (int i = 0; i < millis.length; i++) {
                // The rows of expected follow the enum order VERBOSE, COMPACT, CLOCK.
                assertEquals(expected[format.ordinal()][i], PlaytimeStorage.format(millis[i], format));
            }
        }
        // A negative time clamps to zero.
        assertEquals("0s", PlaytimeStorage.format(-5_000L, TimeFormat.COMPACT));
    }
}
