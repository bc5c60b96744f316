// Stand-in for Minecraft's Main: starts the game stand-in, loads the mods as Fabric Loader does, then plays one console action a line.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.api.ClothConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.ManageServerScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.EditWorldScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.multiplayer.ServerList;

public final class Main {
    private static final int TICKS_PER_SECOND = 20;

    private Main() {
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        // The game directory is read only from the first two arguments here; the game's launcher
        // accepts --gameDir anywhere among its options.
        Path gameDirectory = Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : ".");
        Minecraft minecraft = start(gameDirectory);
        minecraft.extractFrame().forEach(System.out::println);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null && !line.trim().equals("quit")) {
            try {
                act(minecraft, line.trim()).forEach(System.out::println);
            } catch (RuntimeException exception) {
                System.out.println("Cannot do \"" + line + "\" now: " + exception);
            }
        }
        minecraft.stop();
    }

    public static Minecraft start(Path gameDirectory) {
        Event.clearAll();
        HudElementRegistry.reset();
        FabricLoader.getInstance().setGameDir(gameDirectory);
        Minecraft minecraft = new Minecraft(FabricLoader.getInstance().getGameDir());
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        minecraft.registerCommands();
        minecraft.gui.setScreen(new TitleScreen(true));
        return minecraft;
    }

    // Plays one action and answers the chat lines it gave and what the frame after it drew
    public static List<String> act(Minecraft minecraft, String line) throws InterruptedException {
        String[] words = line.split(" ");
        List<String> output = new ArrayList<>();
        switch (words[0]) {
            case "world" -> minecraft.joinWorld(line.substring(6));
            case "server" -> minecraft.joinServer(words[1], words[2]);
            case "wait" -> {
                // A tick at both ends of the waited time
                for (int tick = 0; tick <= Double.parseDouble(words[1]) * TICKS_PER_SECOND; tick++) {
                    Thread.sleep(tick == 0 ? 0L : 1000L / TICKS_PER_SECOND);
                    minecraft.tick();
                    minecraft.extractFrame();
                }
            }
            case "move" -> minecraft.player.moveAndTurn();
            case "pause" -> minecraft.gui.setScreen(new PauseScreen());
            case "resume" -> minecraft.gui.setScreen(null);
            case "leave" -> minecraft.disconnect();
            case "screen" -> minecraft.gui.setScreen(switch (words[1]) {
                case "worlds" -> new SelectWorldScreen();
                case "servers" -> new JoinMultiplayerScreen();
                default -> new TitleScreen();
            });
            case "edit" -> {
                String name = line.substring(words[0].length() + words[1].length() + 2);
                if (words[1].equals("world")) {
                    minecraft.gui.setScreen(new EditWorldScreen(minecraft.getLevelSource().createAccess(name)));
                } else {
                    ServerList servers = new ServerList(minecraft);
                    servers.load();
                    minecraft.gui.setScreen(new ManageServerScreen(servers.get(name)));
                }
            }
            case "click" -> minecraft.click(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
            case "config" -> minecraft.gui.setScreen(FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0)
                    .getModConfigScreenFactory().create(minecraft.gui.screen()));
            case "set" -> {
                String[] assignment = line.substring(4).split("=", 2);
                ((ClothConfigScreen) minecraft.gui.screen()).set(assignment[0].trim(), assignment[1].trim());
            }
            case "save" -> ((ClothConfigScreen) minecraft.gui.screen()).save();
            default -> {
                if (line.startsWith("/")) {
                    minecraft.sendCommand(line.substring(1));
                } else if (!line.isEmpty()) {
                    output.add("Unknown action: " + line);
                }
            }
        }
        minecraft.takeChat().forEach(chatLine -> output.add("[chat] " + chatLine.replaceAll("§.", "")));
        minecraft.extractFrame().forEach(drawn -> output.add("  " + drawn));
        return output;
    }
}
