/*
 * Tests how PlayedConfig reads its file: values out of range are clamped, unknown ones fall back
 * to defaults, enum names are read in any case and under any default locale, a broken file is
 * recovered from its .bak backup, and templates fill placeholders. Each test starts from defaults
 * and resets afterwards, because the settings live in static state.
 */
package de.lorlabex.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayedConfigTest {
    /**
     * Expected list prefix after the plain prefix written in the file has been upgraded.
     */
    private static final String GRADIENT_LIST_PREFIX = "<gradient:#a855f7:#ec4899>⏱ {time}</gradient>";

    @TempDir
    Path gameDir;

    private Path configFile;

    @BeforeEach
    void startFromDefaults() {
        PlayedConfig.initialize(gameDir);
        // initialize points PlayedConfig at this directory; reset then clears values left by
        // earlier tests.
        PlayedConfig.reset();
        configFile = gameDir.resolve("config/Played/config.properties");
    }

    @AfterEach
    void leaveDefaultsForOtherTests() {
        PlayedConfig.reset();
    }

    @Test
    void badValuesAreClampedOrFallBackAndPlainPrefixesUpgraded() throws Exception {
        Files.writeString(configFile, String.join("\n",
                "hud_scale_percent=500",
                "afk_timeout_seconds=-3",
                "time_format=clock",
                "hud_position=nowhere",
                "list_prefix=\\u23F1 {time}"));

        PlayedConfig.initialize(gameDir);
        // 500 is clamped to the maximum 200, -3 to 0, lowercase "clock" is accepted and the
        // unknown "nowhere" falls back to TOP_LEFT.
        assertEquals(200, PlayedConfig.getHudScalePercent());
        assertEquals(0, PlayedConfig.getAfkTimeoutSeconds());
        assertEquals(PlayedConfig.TimeFormatMode.CLOCK, PlayedConfig.getTimeFormat());
        assertEquals(PlayedConfig.HudPosition.TOP_LEFT, PlayedConfig.getHudPosition());
        assertEquals(GRADIENT_LIST_PREFIX, PlayedConfig.getListPrefix());
    }

    @Test
    void handWrittenValuesAreReadAsWrittenInAnyLocale() throws Exception {
        // A trailing space after the number, a lowercase enum name and a non-ASCII prefix must all
        // read back as written.
        Files.writeString(configFile, "hud_horizontal_offset=40 \nhud_position=top_right\nmain_menu_prefix=Spielzeit für {time}\n");
        Locale locale = Locale.getDefault();
        // Under the Turkish locale "i" and "I" change case differently, so case-folding that
        // depends on the default locale would break "top_right".
        Locale.setDefault(Locale.forLanguageTag("tr-TR"));
        try {
            PlayedConfig.initialize(gameDir);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(40, PlayedConfig.getHudHorizontalOffset());
        assertEquals(PlayedConfig.HudPosition.TOP_RIGHT, PlayedConfig.getHudPosition());
        assertEquals("Spielzeit für {time}", PlayedConfig.getMainMenuPrefix());
    }

    @Test
    void brokenFileIsRecoveredFromBackup() throws Exception {
        Files.writeString(configFile, "hud_scale_percent=\\uZZZZ\n");
        // The backup sits beside the file under the same name plus .bak.
        Files.writeString(configFile.resolveSibling("config.properties.bak"), "hud_scale_percent=150\n");

        PlayedConfig.initialize(gameDir);
        assertEquals(150, PlayedConfig.getHudScalePercent());
    }

    @Test
    void templatesFillPlaceholdersOrAppendTheTime() {
        assertEquals("1s | 2s | 3s | 4s",
                PlayedConfig.formatTemplate("{time} | {session} | {current} | {total}", "1s", "2s", "3s", "4s"));
        // A template without placeholders gets the time appended.
        assertEquals("Played: 1s", PlayedConfig.formatTemplate("Played: ", "1s", "2s", "3s", "4s"));
    }
}
