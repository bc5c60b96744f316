/*
 * Checks what the mod draws on the title, pause, world list, server list and edit screens. Times
 * are put straight into PlaytimeStorage after start, which has set up storage for this game
 * directory, and the frames printed by play are then compared line by line. startWithServers also
 * writes a servers.txt so sorting, moving and resetting servers can be checked against the file.
 */
package de.lorlabex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lorlabex.client.config.PlayedConfig;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class MenuJobsTest extends GameSession {
    private void startWithServers(String config) throws Exception {
        Files.createDirectories(gameDir);
        // Tab-separated name and address per line, Arena first, so moving entries shows in the
        // file's order.
        Files.writeString(gameDir.resolve("servers.txt"), "Arena\tarena.example.org\nHub\tmc.example.org\n");
        start(config);
        // Hub gets 2 s and Arena 1 s, so sorting by time puts them in a known order.
        PlaytimeStorage.addServerPlaytime("Hub", "mc.example.org", 2000);
        PlaytimeStorage.addServerPlaytime("Arena", "arena.example.org", 1000);
    }

    @Test
    void titleScreenShowsTotalAboveTheVersionTextOnceFadedIn() throws Exception {
        start("");
        PlaytimeStorage.addPlaytime(world("Alpha"), 4000);
        // Until the title screen is opened no frame shows the total; once open, the line sits 12
        // units above the version text (230 against 218).
        assertFalse(minecraft.extractFrame().toString().contains("Playtime"));

        List<String> frame = play("screen title");
        assertTrue(frame.contains("  text (2,230) Minecraft 26.1 (stand-in)"));
        assertTrue(frame.contains("  text (2,218) Playtime: 4 seconds"));
    }

    @Test
    void pauseMenuShowsTheCurrentWorldsTime() throws Exception {
        start("show_ingame_playtime=true\n");
        PlaytimeStorage.addPlaytime(world("Alpha"), 4000);
        PlaytimeStorage.addPlaytime(world("Beta"), 1000);

        // Only the current world's time is shown, Beta's 1 second, not the 5-second total.
        assertTrue(play("world Beta", "pause").contains("  text (2,229) Playtime: 1 second"));
    }

    @Test
    void worldListShowsSortedTimesInShorterFormsWhenLong() throws Exception {
        start("sort_world_list=DOWN_UP\n");
        Files.createDirectories(world("Alpha"));
        Files.createDirectories(world("Beta"));
        PlaytimeStorage.addPlaytime(world("Alpha"), 3_725_000);
        PlaytimeStorage.addPlaytime(world("Beta"), 1000);

        // DOWN_UP puts Beta's shorter time first; Alpha's 3_725_000 ms shows in the shorter "1h2m"
        // form, without its 5 seconds, while 1 second keeps the long form.
        assertEquals(List.of(
                "  text (177,15) Select World",
                "  text (140,35) Beta",
                "  text (327,35) ⏱ 1 second",
                "  text (140,71) Alpha",
                "  text (327,71) ⏱ 1h2m"), play("screen worlds"));
    }

    @Test
    void sortedServerListBlocksMovingAndOpensConfigOnDoubleClick() throws Exception {
        startWithServers("sort_server_list=UP_DOWN\n");
        List<String> list = play("screen servers");
        // Entries 1 to 3 of the frame are Hub's name, address and time, so UP_DOWN has put Hub
        // above Arena.
        assertEquals(List.of("  text (140,35) Hub", "  text (140,46) mc.example.org", "  text (327,35) ⏱ 2 seconds"), list.subList(1, 4));

        // The bottom of Hub's icon would move it down
        assertTrue(play("click 110 56").contains("  tooltip (110,56) Played sorting is active. / Double-click for config."));
        // The first click only shows the tooltip; servers.txt still lists Arena first.
        assertTrue(Files.readString(gameDir.resolve("servers.txt")).startsWith("Arena"));
        // A second click at the same point counts as a double-click and opens the config screen.
        assertEquals("  text (153,15) Played Configuration", play("click 110 56").get(0));

        play("set Sort Multiplayer List = DISABLED", "save");
        // With sorting off, the same click moves an entry and Hub becomes first both on screen and
        // in servers.txt.
        assertEquals("  text (140,35) Hub", play("click 110 56").get(1));
        assertTrue(Files.readString(gameDir.resolve("servers.txt")).startsWith("Hub"));
    }

    @Test
    void editWorldResetsAfterConfirming() throws Exception {
        start("");
        PlaytimeStorage.addPlaytime(world("Alpha"), 3000);

        // The button at 410,225 asks for confirmation before anything is reset.
        assertTrue(play("edit world Alpha", "click 410 225").contains("  text (93,70) Reset the saved playtime for this world?"));
        // Clicking 260,140 cancels, leaving 3000; clicking 160,140 confirms the reset to 0.
        play("click 260 140");
        assertEquals(3000, PlaytimeStorage.getWorldMillis(world("Alpha")));
        play("click 410 225", "click 160 140");
        assertEquals(0, PlaytimeStorage.getWorldMillis(world("Alpha")));

        PlayedConfig.setShowEditWorldResetButton(false);
        // With the setting off, the edit screen draws no playtime button.
        assertFalse(play("edit world Alpha").contains("  text (410,222) ⏱"));
    }

    @Test
    void editServerResetsAfterConfirming() throws Exception {
        startWithServers("");
        play("edit server Hub", "click 410 225", "click 160 140");
        assertEquals(0, PlaytimeStorage.getServerMillis("Hub", "mc.example.org"));
        // Resetting Hub leaves Arena's 1000 ms untouched.
        assertEquals(1000, PlaytimeStorage.getServerMillis("Arena", "arena.example.org"));
    }
}
