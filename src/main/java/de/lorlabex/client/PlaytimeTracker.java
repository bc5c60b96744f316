/*
 * Called every client tick, this accumulates playtime into PlaytimeStorage for the singleplayer
 * world or the multiplayer server currently in use, each only when its tracking option is enabled.
 * The state is kept in static fields: the current target, tick and save timestamps, a session
 * counter, and the tracking and paused flags. The first tick on a new target flushes the old data
 * and starts counting afresh. Later ticks add elapsed milliseconds and save every 15 seconds.
 * Pausing the game, having no target, or going AFK flushes once and stops time from accruing.
 * stop() flushes and clears the session.
 */
package de.lorlabex.client;

import de.lorlabex.Played;
import de.lorlabex.client.config.PlayedConfig;

import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.level.storage.LevelResource;

public final class PlaytimeTracker {
    /**
     * This is the interval between periodic saves, 15 seconds, compared in nanoseconds.
     */
    private static final long SAVE_INTERVAL_MILLIS = 15_000L;

    private static Path currentWorldDirectory;
    private static String currentServerAddress;
    private static long lastTickNanos;
    private static long lastSaveNanos;
    private static long sessionMillis;
    private static boolean tracking;
    private static boolean paused;
    /**
     * These hold the last seen position and rotation, used to detect AFK.
     */
    private static double lastX;
    private static double lastY;
    private static double lastZ;
    private static float lastXRot;
    private static float lastYRot;
    private static long lastActivityNanos;

    private PlaytimeTracker() {
    }

    public static void tick(Minecraft client) {
        // At most one of the two values is non-null, because the world lookup requires an
        // integrated server and the server lookup rejects one.
        Path worldDirectory = PlayedConfig.shouldTrackWorlds() ? getCurrentWorldDirectory(client) : null;
        ServerData serverInfo = PlayedConfig.shouldTrackServers() ? getCurrentServer(client) : null;
        if ((worldDirectory == null && serverInfo == null) || client.isPaused()) {
            pause();
            return;
        }

        long nowNanos = System.nanoTime();
        boolean isAfk = false;
        LocalPlayer player = client.player;
        if (PlayedConfig.shouldPauseOnAfk() && player != null) {
            double x = player.getX();
            double y = player.getY();
            double z = player.getZ();
            float xRot = player.getXRot();
            float yRot = player.getYRot();

            // Any exact change in position or rotation counts as activity and resets the AFK
            // timer.
            if (x != lastX
                    || y != lastY
                    || z != lastZ
                    || xRot != lastXRot
                    || yRot != lastYRot) {
                lastX = x;
                lastY = y;
                lastZ = z;
                lastXRot = xRot;
                lastYRot = yRot;
                lastActivityNanos = nowNanos;
            }

            // This check only runs while tracking. Starting a target resets lastActivityNanos, so
            // a new session never begins as AFK. A timeout of 300 s means 300,000,000,000 ns
            // without movement.
            if (tracking && nowNanos - lastActivityNanos > PlayedConfig.getAfkTimeoutSeconds() * 1_000_000_000L) {
                isAfk = true;
            }
        }

        if (isAfk) {
            pause();
            return;
        }
        if (worldDirectory != null) {
            tickWorld(worldDirectory, nowNanos);
        } else {
            tickServer(serverInfo, nowNanos);
        }
    }

    /**
     * Saves the world's own storage when a world is current, and otherwise saves the central
     * storage that holds server times.
     */
    public static void flush() {
        if (currentWorldDirectory != null) {
            PlaytimeStorage.save(currentWorldDirectory);
        } else {
            PlaytimeStorage.saveCentral();
        }
    }

    public static void stop() {
        flush();
        currentWorldDirectory = null;
        currentServerAddress = null;
        lastTickNanos = 0L;
        lastSaveNanos = 0L;
        sessionMillis = 0L;
        tracking = false;
        paused = false;
    }

    public static long getSessionPlaytimeMillis() {
        return sessionMillis;
    }

    /**
     * Unlike getActivePlaytimeMillis, this falls back to the all-time total when there is no world
     * or server. Neither method checks the tracking options.
     */
    public static long getCurrentPlaytimeMillis(Minecraft client) {
        Path worldDirectory = getCurrentWorldDirectory(client);
        if (worldDirectory != null) {
            return PlaytimeStorage.getWorldMillis(worldDirectory);
        }

        ServerData serverInfo = getCurrentServer(client);
        if (serverInfo != null) {
            return PlaytimeStorage.getServerMillis(serverInfo.name, serverInfo.ip);
        }

        return PlaytimeStorage.getAllTimeMillis();
    }

    public static long getActivePlaytimeMillis(Minecraft client) {
        Path worldDirectory = getCurrentWorldDirectory(client);
        if (worldDirectory != null) {
            return PlaytimeStorage.getWorldMillis(worldDirectory);
        }

        ServerData serverInfo = getCurrentServer(client);
        if (serverInfo != null) {
            return PlaytimeStorage.getServerMillis(serverInfo.name, serverInfo.ip);
        }

        return 0L;
    }

    /**
     * A fresh start happens when not tracking, when the world differs, or when the previous target
     * was a server. A paused session keeps tracking set, so it resumes here without resetting.
     */
    private static void tickWorld(Path worldDirectory, long nowNanos) {
        if (!tracking || currentWorldDirectory == null || !worldDirectory.equals(currentWorldDirectory)) {
            flush();
            currentWorldDirectory = worldDirectory;
            currentServerAddress = null;
            lastTickNanos = nowNanos;
            lastSaveNanos = nowNanos;
            sessionMillis = 0L;
            lastActivityNanos = nowNanos;
            tracking = true;
            paused = false;
            PlaytimeStorage.getWorldMillis(worldDirectory);
            Played.LOGGER.info("Started world playtime tracking for {}", worldDirectory);
            return;
        }

        paused = false;
        // For example, 52.7 ms since the last tick adds 52 ms, and lastTickNanos moves forward by
        // exactly 52,000,000 ns.
        long elapsedMillis = (nowNanos - lastTickNanos) / 1_000_000L;
        // Advance by whole milliseconds only so the sub-millisecond remainder carries over
        lastTickNanos += elapsedMillis * 1_000_000L;
        sessionMillis += elapsedMillis;
        PlaytimeStorage.addPlaytime(worldDirectory, elapsedMillis);
        // The interval is measured from the start of tracking or from the last periodic save.
        if (nowNanos - lastSaveNanos >= SAVE_INTERVAL_MILLIS * 1_000_000L) {
            PlaytimeStorage.save(worldDirectory);
            lastSaveNanos = nowNanos;
        }
    }

    private static void tickServer(ServerData serverInfo, long nowNanos) {
        // The address is trimmed and lower-cased before comparison, so differences in case or
        // surrounding spaces do not start a new session.
        String serverAddress = normalizeServerAddress(serverInfo.ip);
        if (!tracking || currentServerAddress == null || !serverAddress.equals(currentServerAddress)) {
            flush();
            currentWorldDirectory = null;
            currentServerAddress = serverAddress;
            lastTickNanos = nowNanos;
            lastSaveNanos = nowNanos;
            sessionMillis = 0L;
            lastActivityNanos = nowNanos;
            tracking = true;
            paused = false;
            PlaytimeStorage.getServerMillis(serverInfo.name, serverInfo.ip);
            Played.LOGGER.info("Started server playtime tracking for {}", serverInfo.ip);
            return;
        }

        paused = false;
        long elapsedMillis = (nowNanos - lastTickNanos) / 1_000_000L;
        lastTickNanos += elapsedMillis * 1_000_000L;
        sessionMillis += elapsedMillis;
        PlaytimeStorage.addServerPlaytime(serverInfo.name, serverAddress, elapsedMillis);
        if (nowNanos - lastSaveNanos >= SAVE_INTERVAL_MILLIS * 1_000_000L) {
            PlaytimeStorage.saveCentral();
            lastSaveNanos = nowNanos;
        }
    }

    /**
     * Flushes only on the first paused tick. lastTickNanos is refreshed on every paused tick, so
     * the first tick after resuming adds only the time since the pause ended. Nothing happens when
     * not tracking.
     */
    private static void pause() {
        if (tracking) {
            if (!paused) {
                flush();
                paused = true;
            }
            lastTickNanos = System.nanoTime();
        }
    }

    /**
     * Returns a path only in singleplayer with a loaded level and player. The path is made
     * absolute and normalized so the same world compares equal from tick to tick.
     */
    private static Path getCurrentWorldDirectory(Minecraft client) {
        IntegratedServer server = client.getSingleplayerServer();
        if (client.level == null
                || client.player == null
                || !client.hasSingleplayerServer()
                || server == null) {
            return null;
        }

        return server.getWorldPath(LevelResource.ROOT).toAbsolutePath().normalize();
    }

    /**
     * Returns server data only outside singleplayer, and treats a missing or blank address as no
     * server.
     */
    private static ServerData getCurrentServer(Minecraft client) {
        if (client.level == null
                || client.player == null
                || client.hasSingleplayerServer()) {
            return null;
        }

        ServerData serverInfo = client.getCurrentServer();
        return serverInfo != null && serverInfo.ip != null && !serverInfo.ip.isBlank() ? serverInfo : null;
    }

    private static String normalizeServerAddress(String serverAddress) {
        return serverAddress.trim().toLowerCase(Locale.ROOT);
    }
}
