/*
 * Base for game-level tests: each test gets a fresh temporary game directory, writes its config
 * file, starts the game with Main.start and drives it with text actions through Main.act. After
 * each test the game is stopped and PlayedConfig reset, so settings don't leak into later tests.
 */
package de.lorlabex.client;

import de.lorlabex.client.config.PlayedConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

// Starts the game stand-in as its Main does and plays console actions in it
abstract class GameSession {
    @TempDir
    Path gameDir;
    Minecraft minecraft;

    void start(String config) throws IOException {
        Path configFile = gameDir.resolve("config/Played/config.properties");
        Files.createDirectories(configFile.getParent());
        // Overwrites any config file, so each test starts from exactly the text it passes.
        Files.writeString(configFile, config);
        minecraft = Main.start(gameDir);
    }

    // Answers what the last action printed
    List<String> play(String... actions) throws InterruptedException {
        // With no actions the answer is an empty list.
        List<String> output = List.of();
        for (String action : actions) {
            output = Main.act(minecraft, action);
        }
        return output;
    }

    Path world(String name) {
        return gameDir.resolve("saves").resolve(name);
    }

    @AfterEach
    void quit() {
        if (minecraft != null) {
            minecraft.stop();
        }
        // PlayedConfig keeps its settings in static state, so it must be reset between tests.
        PlayedConfig.reset();
    }
}
