// Stand-in for Minecraft's Minecraft: the client with its worlds, servers, screens, ticks and chat; no rendering and no network.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.Util;
import net.minecraft.world.level.storage.LevelStorageSource;

public class Minecraft {
    private static final long DOUBLE_CLICK_MILLIS = 500L;
    private static Minecraft instance;

    public final Path gameDirectory;
    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public LocalPlayer player;
    public ClientLevel level;
    private final Window window = new Window();
    private final LevelStorageSource levelSource;
    private final CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
    private final List<String> chat = new ArrayList<>();
    private IntegratedServer singleplayerServer;
    private ServerData currentServer;
    private int mouseX;
    private int mouseY;
    private long lastClickMillis;

    public Minecraft(Path gameDirectory) {
        instance = this;
        this.gameDirectory = gameDirectory;
        this.levelSource = new LevelStorageSource(gameDirectory.resolve("saves"));
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public LevelStorageSource getLevelSource() {
        return levelSource;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    // Only a singleplayer world stops while the pause menu is open
    public boolean isPaused() {
        // Only PauseScreen counts in this stub, while in Minecraft any screen whose
        // isPauseScreen() is true pauses a singleplayer world that is not open to LAN.
        return singleplayerServer != null && gui.screen() instanceof PauseScreen;
    }

    public void execute(Runnable task) {
        // The task runs at once on the calling thread, while Minecraft queues a task sent from
        // another thread for the client thread.
        task.run();
    }

    public void registerCommands() {
        ClientCommandRegistrationCallback.EVENT.listeners().forEach(callback -> callback.register(commands, RegistryAccess.EMPTY));
    }

    public void joinWorld(String name) {
        disconnect();
        Path worldDirectory = levelSource.getLevelPath(name);
        try {
            Files.createDirectories(worldDirectory);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        singleplayerServer = new IntegratedServer(worldDirectory);
        enterLevel();
    }

    public void joinServer(String name, String address) {
        disconnect();
        ServerList servers = new ServerList(this);
        servers.load();
        currentServer = servers.get(name);
        if (currentServer == null) {
            currentServer = new ServerData(name, address);
            servers.add(currentServer);
            servers.save();
        }
        enterLevel();
    }

    private void enterLevel() {
        level = new ClientLevel();
        player = new LocalPlayer();
        gui.setScreen(null);
    }

    public void disconnect() {
        if (level == null) {
            return;
        }
        // The handler argument is null here, while Fabric API passes the connection's packet
        // listener.
        ClientPlayConnectionEvents.DISCONNECT.listeners().forEach(listener -> listener.onPlayDisconnect(null, this));
        level = null;
        player = null;
        singleplayerServer = null;
        currentServer = null;
        gui.setScreen(new TitleScreen());
    }

    public void tick() {
        // Only END_CLIENT_TICK listeners run in this stub, while Fabric API also runs
        // START_CLIENT_TICK listeners at the start of each client tick.
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(this));
    }

    public void stop() {
        disconnect();
        ClientLifecycleEvents.CLIENT_STOPPING.listeners().forEach(listener -> listener.onClientStopping(this));
    }

    public void sendCommand(String command) {
        try {
            commands.execute(command, message -> chat.add(message.getString()));
        } catch (CommandSyntaxException exception) {
            chat.add("§c" + exception.getMessage());
        }
    }

    public void click(int x, int y) {
        long now = Util.getMillis();
        boolean doubleClick = now - lastClickMillis <= DOUBLE_CLICK_MILLIS;
        lastClickMillis = now;
        mouseX = x;
        mouseY = y;
        if (gui.screen() != null) {
            gui.screen().mouseClicked(new MouseButtonEvent(x, y), doubleClick);
        }
    }

    public List<String> extractFrame() {
        GuiGraphicsExtractor context = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        gui.extractRenderState(context, mouseX, mouseY);
        return context.drawn();
    }

    // The chat lines since the last call
    public List<String> takeChat() {
        List<String> lines = List.copyOf(chat);
        chat.clear();
        return lines;
    }
}
