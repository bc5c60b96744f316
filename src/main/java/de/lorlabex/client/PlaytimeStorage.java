/*
 * Keeps playtime totals in memory and in properties files: each world directory holds a
 * played.properties with its own milliseconds, and one central file under config/Played holds the
 * all-time total and one entry per server address. Call initialize first to set the central file's
 * path; without it, central counts stay in memory and saveCentral writes nothing. The central
 * properties load lazily on first use and stay cached until initialize clears them. World times
 * are read from disk on first query, raised by addPlaytime and written by save, and every added
 * amount also raises the all-time total. Every public method except format is synchronized on the
 * class, so the shared maps are touched under one lock.
 */
package de.lorlabex.client;

import de.lorlabex.Played;
import de.lorlabex.client.config.PlayedConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public final class PlaytimeStorage {
    private static final String WORLD_FILE_NAME = "played.properties";
    private static final String CENTRAL_FILE_NAME = "playtime.properties";
    private static final String KEY_PLAYTIME = "playtime";
    private static final String KEY_ALL_TIME = "all_time";
    private static final String SERVER_KEY_PREFIX = "server.";

    /**
     * Cached world totals keyed by absolute, normalized directory, so "saves/X", "saves/X/." and a
     * relative path to it share one entry.
     */
    private static final Map<Path, Long> worldMillis = new HashMap<>();
    // Worlds whose counted time is not in their file yet
    private static final Set<Path> unsavedWorlds = new HashSet<>();
    private static Path centralFile;
    /**
     * Null until central() first loads it; initialize sets it back to null so the next use reads
     * the file again.
     */
    private static Properties central;

    private PlaytimeStorage() {
    }

    public static synchronized void initialize(Path gameDir) {
        centralFile = gameDir.resolve("config").resolve("Played").resolve(CENTRAL_FILE_NAME);
        // Dropping all cached state makes every later read come from disk, as after a restart.
        central = null;
        worldMillis.clear();
        unsavedWorlds.clear();
    }

    public static synchronized long getAllTimeMillis() {
        return readLong(central(), KEY_ALL_TIME);
    }

    public static synchronized long getWorldMillis(Path worldDir) {
        Path directory = normalize(worldDir);
        Path file = directory.resolve(WORLD_FILE_NAME);
        // A world made anew under a deleted world's name has no file: the cached time was the deleted world's
        if (!unsavedWorlds.contains(directory) && !Files.isRegularFile(file)) {
            worldMillis.remove(directory);
        }
        // On first query the world's file is read; a missing file gives an empty Properties, so
        // the time starts at 0.
        return worldMillis.computeIfAbsent(directory, world -> readLong(read(file), KEY_PLAYTIME));
    }

    public static synchronized long getServerMillis(String name, String ip) {
        return ip == null ? 0L : readLong(central(), serverKey(ip));
    }

    public static synchronized void addPlaytime(Path worldDir, long millis) {
        if (millis > 0L) {
            Path directory = normalize(worldDir);
            // getWorldMillis runs first so a stored but not yet cached value is loaded before
            // adding: with 3000 on disk, adding 1000 gives 4000, not 1000.
            worldMillis.put(directory, getWorldMillis(directory) + millis);
            unsavedWorlds.add(directory);
            addAllTime(millis);
        }
    }

    public static synchronized void addServerPlaytime(String name, String address, long millis) {
        if (millis > 0L && address != null) {
            // The key comes only from the address, so the name is ignored: " MC.Example.org " and
            // "mc.example.org" both add to server.mc.example.org.
            central().setProperty(serverKey(address), Long.toString(getServerMillis(name, address) + millis));
            addAllTime(millis);
        }
    }

    public static synchronized void save(Path worldDir) {
        Path directory = normalize(worldDir);
        Long millis = worldMillis.get(directory);
        // A world that was never read has nothing new to write
        if (millis != null) {
            Properties properties = new Properties();
            properties.setProperty(KEY_PLAYTIME, Long.toString(millis));
            Path file = directory.resolve(WORLD_FILE_NAME);
            write(file, properties);
            // write logs and swallows an IOException, so the world stays marked unsaved unless its
            // file exists afterwards.
            if (Files.isRegularFile(file)) {
                unsavedWorlds.remove(directory);
            }
        }
        // The central file is written even when the world was never read.
        saveCentral();
    }

    public static synchronized void saveCentral() {
        if (centralFile != null && central != null) {
            write(centralFile, central);
        }
    }

    public static synchronized void resetWorldPlaytime(Path worldDir) {
        // Storing 0 rather than removing the entry makes save write a file with playtime=0; the
        // all-time total keeps its value.
        worldMillis.put(normalize(worldDir), 0L);
        save(worldDir);
    }

    public static synchronized void resetServerPlaytime(String name, String ip) {
        if (ip != null) {
            // Without the key, readLong falls back to 0 for this server.
            central().remove(serverKey(ip));
            saveCentral();
        }
    }

    public static String format(long millis, TimeFormat format) {
        // Negative input clamps to 0 and milliseconds are dropped: 3_725_000 gives 3725 s, so 1
        // hour, 2 minutes, 5 seconds.
        long totalSeconds = Math.max(0L, millis) / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = totalSeconds / 60L % 60L;
        long seconds = totalSeconds % 60L;
        if (format == TimeFormat.CLOCK) {
            // Hours are not split into days here: 93_784_000 ms gives "26:03:04".
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds);
        }

        boolean compact = format == TimeFormat.COMPACT;
        long[] values = {hours / 24L, hours % 24L, minutes, seconds};
        String[] units = compact ? new String[] {"d", "h", "m", "s"} : new String[] {" day", " hour", " minute", " second"};
        StringBuilder builder = new StringBuilder();
        // For 3_660_000 verbose output is "1 hour 1 minute": the zero day and second values are
        // skipped and a value of 1 takes no plural s.
        for (int i = 0; i < values.length; i++) {
            // Zero units are left out, except the seconds of an empty result
            if (values[i] == 0L && (i < values.length - 1 || builder.length() > 0)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(values[i]).append(units[i]);
            // Only the verbose units take a plural; compact units stay single letters.
            if (!compact && values[i] != 1L) {
                builder.append('s');
            }
        }
        return builder.toString();
    }

    private static void addAllTime(long millis) {
        // Called from synchronized methods only, so the read and the write of the total happen
        // under the same lock.
        central().setProperty(KEY_ALL_TIME, Long.toString(getAllTimeMillis() + millis));
    }

    private static Properties central() {
        if (central == null) {
            // Without initialize this is an empty, memory-only Properties.
            central = centralFile == null ? new Properties() : read(centralFile);
        }
        return central;
    }

    private static Properties read(Path file) {
        if (!Files.isRegularFile(file)) {
            return new Properties();
        }

        // A null from readProperties counts as unreadable and the backup next to the file is
        // tried; if both fail, the counts start from 0.
        Properties properties = PlayedConfig.readProperties(file);
        if (properties == null) {
            Path backupFile = AtomicFileWriter.backupFile(file);
            properties = PlayedConfig.readProperties(backupFile);
            if (properties == null) {
                return new Properties();
            }
            Played.LOGGER.warn("Recovered playtime from backup {}", backupFile);
        }
        return properties;
    }

    private static void write(Path file, Properties properties) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The whole content is built in memory and handed to AtomicFileWriter in one call.
            properties.store(outputStream, "Played Playtime");
            AtomicFileWriter.write(file, outputStream.toByteArray());
        } catch (IOException exception) {
            Played.LOGGER.warn("Could not write playtime file {}", file, exception);
        }
    }

    private static long readLong(Properties properties, String key) {
        try {
            // A missing key reads as "0", a negative value becomes 0 and text that is not a number
            // gives 0.
            return Math.max(0L, Long.parseLong(properties.getProperty(key, "0").trim()));
        } catch (NumberFormatException exception) {
            return 0L;
        }
    }

    private static Path normalize(Path worldDir) {
        return worldDir.toAbsolutePath().normalize();
    }

    private static String serverKey(String address) {
        // Locale.ROOT keeps the lowercased key the same under any default locale.
        return SERVER_KEY_PREFIX + address.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * PlaytimeStorageTest indexes its expected strings by ordinal, so reordering these constants
     * changes that test.
     */
    public enum TimeFormat { VERBOSE, COMPACT, CLOCK }
}
