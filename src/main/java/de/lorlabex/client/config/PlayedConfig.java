/*
 * Keeps the client's playtime tracking and display settings in static fields, stores them in a
 * properties file under the game's config directory, and turns the text templates into chat
 * components. initialize must run first because it sets configFile. Until then, load and save
 * return without doing anything. After it, load reads the file, or a backup copy of it, and save
 * rewrites it. Each setter normalises null or out-of-range input the same way load does and then
 * calls save, so the file follows every change. The format methods fill the {time}, {session},
 * {current} and {total} placeholders with values from PlaytimeTracker and PlaytimeStorage before
 * passing the text to MiniMessageUtil.parse.
 */
package de.lorlabex.client.config;

import de.lorlabex.Played;
import de.lorlabex.client.AtomicFileWriter;
import de.lorlabex.client.PlaytimeStorage;
import de.lorlabex.client.PlaytimeTracker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.NonNull;

public final class PlayedConfig {
	private static final String MOD_FOLDER = "Played";
	private static final String FILE_NAME = "config.properties";

	private static final String KEY_TRACK_WORLDS = "track_worlds";
	private static final String KEY_TRACK_SERVERS = "track_servers";
	private static final String KEY_SHOW_WORLD_PLAYTIME = "show_world_playtime";
	private static final String KEY_SHOW_SERVER_PLAYTIME = "show_server_playtime";
	private static final String KEY_SHOW_TOTAL_PLAYTIME = "show_total_playtime";
	private static final String KEY_SHOW_INGAME_PLAYTIME = "show_ingame_playtime";
	private static final String KEY_SHOW_HUD_PLAYTIME = "show_hud_playtime";
	private static final String KEY_SHOW_HUD_BACKGROUND = "show_hud_background";
	private static final String KEY_HUD_POSITION = "hud_position";
	private static final String KEY_HUD_TEMPLATE = "hud_template";
	private static final String KEY_HUD_SCALE_PERCENT = "hud_scale_percent";
	private static final String KEY_HUD_HORIZONTAL_OFFSET = "hud_horizontal_offset";
	private static final String KEY_HUD_VERTICAL_OFFSET = "hud_vertical_offset";
	private static final String KEY_SHOW_LIST_BACKGROUND = "show_list_background";
	private static final String KEY_SHOW_EDIT_WORLD_RESET_BUTTON = "show_edit_world_reset_button";
	private static final String KEY_SHOW_EDIT_SERVER_RESET_BUTTON = "show_edit_server_reset_button";
	private static final String KEY_SORT_WORLD_LIST = "sort_world_list";
	private static final String KEY_SORT_SERVER_LIST = "sort_server_list";
	private static final String KEY_TIME_FORMAT = "time_format";
	private static final String KEY_LIST_PREFIX = "list_prefix";
	private static final String KEY_MAIN_MENU_PREFIX = "main_menu_prefix";
	private static final String KEY_PAUSE_MENU_PREFIX = "pause_menu_prefix";
	private static final String KEY_PAUSE_ON_AFK = "pause_on_afk";
	private static final String KEY_AFK_TIMEOUT_SECONDS = "afk_timeout_seconds";

	/**
	 * Set only by initialize. While it is null, load and save return early, so settings live in
	 * memory only and keep their defaults.
	 */
	private static Path configFile;

	/**
	 * These initialisers are the defaults, and reset assigns the same values again, so a changed
	 * default must be changed in both places. load also uses the current values as fallbacks for
	 * missing or malformed keys.
	 */
	private static boolean trackWorlds = true;
	private static boolean trackServers = true;
	private static boolean showWorldPlaytime = true;
	private static boolean showServerPlaytime = true;
	private static boolean showTotalPlaytime = true;
	private static boolean showIngamePlaytime = false;
	private static boolean showHudPlaytime = false;
	private static boolean showHudBackground = false;
	private static HudPosition hudPosition = HudPosition.TOP_LEFT;
	private static String hudTemplate = "<gradient:#a855f7:#ec4899>⏱ {current}</gradient>";
	private static int hudScalePercent = 100;
	private static int hudHorizontalOffset = 5;
	private static int hudVerticalOffset = 5;
	private static boolean showListBackground = false;
	private static boolean showEditWorldResetButton = true;
	private static boolean showEditServerResetButton = true;
	private static SortMode sortWorldList = SortMode.DISABLED;
	private static SortMode sortServerList = SortMode.DISABLED;
	private static TimeFormatMode timeFormat = TimeFormatMode.VERBOSE;
	private static String listPrefix = "<gradient:#a855f7:#ec4899>⏱ {time}</gradient>";
	private static String mainMenuPrefix = "<gradient:#a855f7:#ec4899>Playtime: {time}</gradient>";
	private static String pauseMenuPrefix = "<gradient:#a855f7:#ec4899>Playtime: {time}</gradient>";
	private static boolean pauseOnAfk = false;
	private static int afkTimeoutSeconds = 900;

	private PlayedConfig() {}

	/**
	 * Moves a legacy config directory into place if needed, points configFile at the new location,
	 * then loads and immediately saves.
	 */
	public static synchronized void initialize(Path gameDirectory) {
		Path configDirectory = gameDirectory.resolve("config").resolve(MOD_FOLDER);
		// Legacy location. It is only used as a migration source and never read directly.
		Path oldConfigDirectory = gameDirectory.resolve("config").resolve("modauthor.example").resolve("Played");

		// Move the config out of the legacy directory if it has not been moved yet
		if (Files.isDirectory(oldConfigDirectory) && !Files.exists(configDirectory)) {
			try {
				// Files.move does not create missing parent directories, so the config directory
				// above the target is created first.
				Files.createDirectories(configDirectory.getParent());
				Files.move(oldConfigDirectory, configDirectory);
				try {
					// deleteIfExists throws for a non-empty directory, so the legacy parent is
					// removed only when the move left it empty. That failure is ignored because
					// the migration itself already succeeded.
					Files.deleteIfExists(oldConfigDirectory.getParent());
				} catch (IOException ignored) {}
				Played.LOGGER.info("Migrated config from {} to {}", oldConfigDirectory, configDirectory);
			} catch (IOException exception) {
				Played.LOGGER.warn("Failed to migrate config", exception);
			}
		}

		configFile = configDirectory.resolve(FILE_NAME);
		// Calling load and then save writes back the merged state. Keys missing from the file get
		// their default values written, and a config recovered from the backup is rewritten into
		// the main file.
		load();
		save();
		Played.LOGGER.info("Config initialized at {}", configFile);
	}

	/**
	 * Overlays file values onto the current fields rather than onto the defaults, so calling load
	 * again keeps in-memory values for any key the file lacks.
	 */
	public static synchronized void load() {
		if (configFile == null || !Files.isRegularFile(configFile)) {
			Played.LOGGER.info("No config file found yet.");
			return;
		}

		Properties properties = readProperties(configFile);
		// readProperties returns null on a read or parse failure. In that case the path
		// AtomicFileWriter.backupFile gives for configFile is tried instead.
		if (properties == null) {
			Path backupFile = AtomicFileWriter.backupFile(configFile);
			properties = readProperties(backupFile);
			if (properties == null) {
				// If both files are unreadable, every field keeps its current value and nothing is
				// logged beyond the read warnings.
				return;
			}
			Played.LOGGER.warn("Recovered config from backup {}", backupFile);
		}
		// Each read passes the current value as the fallback, so a missing or malformed entry
		// changes nothing. If a RuntimeException stops the sequence partway through, the fields
		// already assigned keep their new values.
		try {
			trackWorlds = readBoolean(properties, KEY_TRACK_WORLDS, trackWorlds);
			trackServers = readBoolean(properties, KEY_TRACK_SERVERS, trackServers);
			showWorldPlaytime = readBoolean(properties, KEY_SHOW_WORLD_PLAYTIME, showWorldPlaytime);
			showServerPlaytime = readBoolean(properties, KEY_SHOW_SERVER_PLAYTIME, showServerPlaytime);
			showTotalPlaytime = readBoolean(properties, KEY_SHOW_TOTAL_PLAYTIME, showTotalPlaytime);
			showIngamePlaytime = readBoolean(properties, KEY_SHOW_INGAME_PLAYTIME, showIngamePlaytime);
			showHudPlaytime = readBoolean(properties, KEY_SHOW_HUD_PLAYTIME, showHudPlaytime);
			showHudBackground = readBoolean(properties, KEY_SHOW_HUD_BACKGROUND, showHudBackground);
			hudPosition = readHudPosition(properties, KEY_HUD_POSITION, hudPosition);
			// String settings are taken verbatim, with no check for placeholders or markup.
			hudTemplate = properties.getProperty(KEY_HUD_TEMPLATE, hudTemplate);
			// Out-of-range numbers are clamped rather than rejected. For example, 300 becomes 200
			// and 10 becomes 50, while "abc" keeps the current value.
			hudScalePercent = clamp(readInt(properties, KEY_HUD_SCALE_PERCENT, hudScalePercent), 50, 200);
			hudHorizontalOffset = clamp(readInt(properties, KEY_HUD_HORIZONTAL_OFFSET, hudHorizontalOffset), 0, 1000);
			hudVerticalOffset = clamp(readInt(properties, KEY_HUD_VERTICAL_OFFSET, hudVerticalOffset), 0, 1000);
			showListBackground = readBoolean(properties, KEY_SHOW_LIST_BACKGROUND, showListBackground);
			showEditWorldResetButton = readBoolean(properties, KEY_SHOW_EDIT_WORLD_RESET_BUTTON, showEditWorldResetButton);
			showEditServerResetButton = readBoolean(properties, KEY_SHOW_EDIT_SERVER_RESET_BUTTON, showEditServerResetButton);
			sortWorldList = readSortMode(properties, KEY_SORT_WORLD_LIST, sortWorldList);
			sortServerList = readSortMode(properties, KEY_SORT_SERVER_LIST, sortServerList);
			timeFormat = readTimeFormatMode(properties, KEY_TIME_FORMAT, timeFormat);
			listPrefix = properties.getProperty(KEY_LIST_PREFIX, listPrefix);
			mainMenuPrefix = properties.getProperty(KEY_MAIN_MENU_PREFIX, mainMenuPrefix);
			pauseMenuPrefix = properties.getProperty(KEY_PAUSE_MENU_PREFIX, pauseMenuPrefix);
			pauseOnAfk = readBoolean(properties, KEY_PAUSE_ON_AFK, pauseOnAfk);
			// Negative timeouts become 0. No upper bound is applied.
			afkTimeoutSeconds = Math.max(0, readInt(properties, KEY_AFK_TIMEOUT_SECONDS, afkTimeoutSeconds));

			// Upgrade plain prefixes to the gradient defaults
			if ("⏱ {time}".equals(listPrefix)) {
				listPrefix = "<gradient:#a855f7:#ec4899>⏱ {time}</gradient>";
			}

			if ("Playtime: {time}".equals(mainMenuPrefix)) {
				mainMenuPrefix = "<gradient:#a855f7:#ec4899>Playtime: {time}</gradient>";
			}

			if ("Playtime: {time}".equals(pauseMenuPrefix)) {
				pauseMenuPrefix = "<gradient:#a855f7:#ec4899>Playtime: {time}</gradient>";
			}

			Played.LOGGER.info("Config loaded from {}", configFile);
		} catch (RuntimeException exception) {
			Played.LOGGER.warn("Could not apply config file {}", configFile, exception);
		}
	}

	public static Properties readProperties(Path file) {
		Properties properties = new Properties();
		try (InputStream inputStream = Files.newInputStream(file)) {
			properties.load(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
			return properties;
		} catch (IOException | IllegalArgumentException exception) {
			Played.LOGGER.warn("Could not read config file {}", file, exception);
			return null;
		}
	}

	/**
	 * Writes every setting, not just the changed one, so the file always holds the full current
	 * state.
	 */
	public static synchronized void save() {
		if (configFile == null) {
			return;
		}

		Properties properties = new Properties();
		properties.setProperty(KEY_TRACK_WORLDS, Boolean.toString(trackWorlds));
		properties.setProperty(KEY_TRACK_SERVERS, Boolean.toString(trackServers));
		properties.setProperty(KEY_SHOW_WORLD_PLAYTIME, Boolean.toString(showWorldPlaytime));
		properties.setProperty(KEY_SHOW_SERVER_PLAYTIME, Boolean.toString(showServerPlaytime));
		properties.setProperty(KEY_SHOW_TOTAL_PLAYTIME, Boolean.toString(showTotalPlaytime));
		properties.setProperty(KEY_SHOW_INGAME_PLAYTIME, Boolean.toString(showIngamePlaytime));
		properties.setProperty(KEY_SHOW_HUD_PLAYTIME, Boolean.toString(showHudPlaytime));
		properties.setProperty(KEY_SHOW_HUD_BACKGROUND, Boolean.toString(showHudBackground));
		properties.setProperty(KEY_HUD_POSITION, hudPosition.name());
		properties.setProperty(KEY_HUD_TEMPLATE, hudTemplate);
		properties.setProperty(KEY_HUD_SCALE_PERCENT, Integer.toString(hudScalePercent));
		properties.setProperty(KEY_HUD_HORIZONTAL_OFFSET, Integer.toString(hudHorizontalOffset));
		properties.setProperty(KEY_HUD_VERTICAL_OFFSET, Integer.toString(hudVerticalOffset));
		properties.setProperty(KEY_SHOW_LIST_BACKGROUND, Boolean.toString(showListBackground));
		properties.setProperty(KEY_SHOW_EDIT_WORLD_RESET_BUTTON, Boolean.toString(showEditWorldResetButton));
		properties.setProperty(KEY_SHOW_EDIT_SERVER_RESET_BUTTON, Boolean.toString(showEditServerResetButton));
		properties.setProperty(KEY_SORT_WORLD_LIST, sortWorldList.name());
		properties.setProperty(KEY_SORT_SERVER_LIST, sortServerList.name());
		properties.setProperty(KEY_TIME_FORMAT, timeFormat.name());
		properties.setProperty(KEY_LIST_PREFIX, listPrefix);
		properties.setProperty(KEY_MAIN_MENU_PREFIX, mainMenuPrefix);
		properties.setProperty(KEY_PAUSE_MENU_PREFIX, pauseMenuPrefix);
		properties.setProperty(KEY_PAUSE_ON_AFK, Boolean.toString(pauseOnAfk));
		properties.setProperty(KEY_AFK_TIMEOUT_SECONDS, Integer.toString(afkTimeoutSeconds));

		try {
			// The file contents are built in memory first and handed to AtomicFileWriter as one
			// byte array. On an IOException only a warning is logged, and the in-memory values
			// stay as set.
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			properties.store(outputStream, "Played Config");
			AtomicFileWriter.write(configFile, outputStream.toByteArray());
		} catch (IOException exception) {
			Played.LOGGER.warn("Could not write config file {}", configFile, exception);
		}
	}

	/**
	 * Restores the defaults from the field initialisers and saves once, rather than going through
	 * the setters, which would save on every call.
	 */
	public static synchronized void reset() {
		trackWorlds = true;
		trackServers = true;
		showWorldPlaytime = true;
		showServerPlaytime = true;
		showTotalPlaytime = true;
		showIngamePlaytime = false;
		showHudPlaytime = false;
		showHudBackground = false;
		hudPosition = HudPosition.TOP_LEFT;
		hudTemplate = "<gradient:#a855f7:#ec4899>⏱ {current}</gradient>";
		hudScalePercent = 100;
		hudHorizontalOffset = 5;
		hudVerticalOffset = 5;
		showListBackground = false;
		showEditWorldResetButton = true;
		showEditServerResetButton = true;
		sortWorldList = SortMode.DISABLED;
		sortServerList = SortMode.DISABLED;
		timeFormat = TimeFormatMode.VERBOSE;
		listPrefix = "<gradient:#a855f7:#ec4899>⏱ {time}</gradient>";
		mainMenuPrefix = "<gradient:#a855f7:#ec4899>Playtime: {time}</gradient>";
		pauseMenuPrefix = "<gradient:#a855f7:#ec4899>Playtime: {time}</gradient>";
		pauseOnAfk = false;
		afkTimeoutSeconds = 900;
		save();
		Played.LOGGER.info("Config reset to defaults.");
	}

	public static boolean shouldTrackWorlds() {
		return trackWorlds;
	}

	/**
	 * Like every setter here, this rewrites the whole file through save on each call. Changing
	 * many settings in a row means one write per change.
	 */
	public static void setTrackWorlds(boolean trackWorlds) {
		PlayedConfig.trackWorlds = trackWorlds;
		save();
	}

	public static boolean shouldTrackServers() {
		return trackServers;
	}

	public static void setTrackServers(boolean trackServers) {
		PlayedConfig.trackServers = trackServers;
		save();
	}

	public static boolean shouldShowWorldPlaytime() {
		return showWorldPlaytime;
	}

	public static void setShowWorldPlaytime(boolean showWorldPlaytime) {
		PlayedConfig.showWorldPlaytime = showWorldPlaytime;
		save();
	}

	public static boolean shouldShowServerPlaytime() {
		return showServerPlaytime;
	}

	public static void setShowServerPlaytime(boolean showServerPlaytime) {
		PlayedConfig.showServerPlaytime = showServerPlaytime;
		save();
	}

	public static boolean shouldShowTotalPlaytime() {
		return showTotalPlaytime;
	}

	public static void setShowTotalPlaytime(boolean showTotalPlaytime) {
		PlayedConfig.showTotalPlaytime = showTotalPlaytime;
		save();
	}

	public static boolean shouldShowIngamePlaytime() {
		return showIngamePlaytime;
	}

	public static void setShowIngamePlaytime(boolean showIngamePlaytime) {
		PlayedConfig.showIngamePlaytime = showIngamePlaytime;
		save();
	}

	public static boolean shouldShowHudPlaytime() {
		return showHudPlaytime;
	}

	public static void setShowHudPlaytime(boolean showHudPlaytime) {
		PlayedConfig.showHudPlaytime = showHudPlaytime;
		save();
	}

	public static boolean shouldShowHudBackground() {
		return showHudBackground;
	}

	public static void setShowHudBackground(boolean showHudBackground) {
		PlayedConfig.showHudBackground = showHudBackground;
		save();
	}

	public static HudPosition getHudPosition() {
		return hudPosition;
	}

	public static void setHudPosition(HudPosition hudPosition) {
		// A null position falls back to TOP_LEFT, the default, so getHudPosition never returns
		// null and save can always call name().
		PlayedConfig.hudPosition = hudPosition == null ? HudPosition.TOP_LEFT : hudPosition;
		save();
	}

	public static String getHudTemplate() {
		return hudTemplate;
	}

	public static void setHudTemplate(String hudTemplate) {
		// A null template is stored as an empty string. formatTemplate then finds no placeholder
		// and the HUD shows only the formatted time.
		PlayedConfig.hudTemplate = hudTemplate == null ? "" : hudTemplate;
		save();
	}

	public static int getHudScalePercent() {
		return hudScalePercent;
	}

	public static void setHudScalePercent(int hudScalePercent) {
		// Uses the same 50 to 200 range as load, so a value set here survives a save and load
		// round trip unchanged.
		PlayedConfig.hudScalePercent = clamp(hudScalePercent, 50, 200);
		save();
	}

	public static int getHudHorizontalOffset() {
		return hudHorizontalOffset;
	}

	public static void setHudHorizontalOffset(int hudHorizontalOffset) {
		// Same 0 to 1000 range as load applies to both offsets.
		PlayedConfig.hudHorizontalOffset = clamp(hudHorizontalOffset, 0, 1000);
		save();
	}

	public static int getHudVerticalOffset() {
		return hudVerticalOffset;
	}

	public static void setHudVerticalOffset(int hudVerticalOffset) {
		PlayedConfig.hudVerticalOffset = clamp(hudVerticalOffset, 0, 1000);
		save();
	}

	public static boolean shouldShowListBackground() {
		return showListBackground;
	}

	public static void setShowListBackground(boolean showListBackground) {
		PlayedConfig.showListBackground = showListBackground;
		save();
	}

	public static boolean shouldShowEditWorldResetButton() {
		return showEditWorldResetButton;
	}

	public static void setShowEditWorldResetButton(boolean showEditWorldResetButton) {
		PlayedConfig.showEditWorldResetButton = showEditWorldResetButton;
		save();
	}

	public static boolean shouldShowEditServerResetButton() {
		return showEditServerResetButton;
	}

	public static void setShowEditServerResetButton(boolean showEditServerResetButton) {
		PlayedConfig.showEditServerResetButton = showEditServerResetButton;
		save();
	}

	public static SortMode getSortWorldList() {
		return sortWorldList;
	}

	public static void setSortWorldList(SortMode sortWorldList) {
		// A null sort mode falls back to DISABLED, which keeps save's name() call valid.
		PlayedConfig.sortWorldList = sortWorldList == null ? SortMode.DISABLED : sortWorldList;
		save();
	}

	public static SortMode getSortServerList() {
		return sortServerList;
	}

	public static void setSortServerList(SortMode sortServerList) {
		PlayedConfig.sortServerList = sortServerList == null ? SortMode.DISABLED : sortServerList;
		save();
	}

	public static TimeFormatMode getTimeFormat() {
		return timeFormat;
	}

	public static void setTimeFormat(TimeFormatMode timeFormat) {
		// A null format falls back to VERBOSE. formatTime relies on timeFormat being non-null.
		PlayedConfig.timeFormat = timeFormat == null ? TimeFormatMode.VERBOSE : timeFormat;
		save();
	}

	public static String getListPrefix() {
		return listPrefix;
	}

	public static void setListPrefix(String listPrefix) {
		// Null becomes an empty string, which formatTemplate treats as a template without
		// placeholders.
		PlayedConfig.listPrefix = listPrefix == null ? "" : listPrefix;
		save();
	}

	public static String getMainMenuPrefix() {
		return mainMenuPrefix;
	}

	public static void setMainMenuPrefix(String mainMenuPrefix) {
		PlayedConfig.mainMenuPrefix = mainMenuPrefix == null ? "" : mainMenuPrefix;
		save();
	}

	public static String getPauseMenuPrefix() {
		return pauseMenuPrefix;
	}

	public static void setPauseMenuPrefix(String pauseMenuPrefix) {
		PlayedConfig.pauseMenuPrefix = pauseMenuPrefix == null ? "" : pauseMenuPrefix;
		save();
	}

	public static boolean shouldPauseOnAfk() {
		return pauseOnAfk;
	}

	public static void setPauseOnAfk(boolean pauseOnAfk) {
		PlayedConfig.pauseOnAfk = pauseOnAfk;
		save();
	}

	public static int getAfkTimeoutSeconds() {
		return afkTimeoutSeconds;
	}

	public static void setAfkTimeoutSeconds(int afkTimeoutSeconds) {
		// Matches load: negative values become 0, and there is no upper limit.
		PlayedConfig.afkTimeoutSeconds = Math.max(0, afkTimeoutSeconds);
		save();
	}

	/**
	 * The caller passes an already formatted time string for {time}. The other placeholders are
	 * filled from live tracker values by formatPlaytime.
	 */
	public static Component formatListPlaytime(String formattedTime) {
		return MiniMessageUtil.parse(formatPlaytime(listPrefix, formattedTime));
	}

	/**
	 * Formatting style follows the configured TimeFormatMode through its mapped PlaytimeStorage
	 * format.
	 */
	public static String formatTime(long millis) {
		return PlaytimeStorage.format(millis, timeFormat.storageFormat());
	}

	public static Component formatMainMenuPlaytime(String formattedTime) {
		return MiniMessageUtil.parse(formatPlaytime(mainMenuPrefix, formattedTime));
	}

	public static Component formatPauseMenuPlaytime(String formattedTime) {
		return MiniMessageUtil.parse(formatPlaytime(pauseMenuPrefix, formattedTime));
	}

	/**
	 * Unlike the other format methods, this takes raw milliseconds and formats them itself, so
	 * {time} in the HUD template uses the configured time format.
	 */
	public static Component formatHudPlaytime(long millis) {
		return MiniMessageUtil.parse(formatPlaytime(hudTemplate, formatTime(millis)));
	}

	/**
	 * Matching is trimmed and case-insensitive, so " TRUE " gives true. Values such as "yes" or
	 * "1" give the fallback rather than false.
	 */
	private static boolean readBoolean(Properties properties, String key, boolean fallback) {
		String value = properties.getProperty(key);
		if (value == null) {
			return fallback;
		}

		String normalized = value.trim();
		if ("true".equalsIgnoreCase(normalized)) {
			return true;
		}

		if ("false".equalsIgnoreCase(normalized)) {
			return false;
		}

		return fallback;
	}

	/**
	 * Surrounding spaces are trimmed, so " 42 " gives 42. Decimals such as "4.5" and values beyond
	 * int range throw NumberFormatException and give the fallback.
	 */
	private static int readInt(Properties properties, String key, int fallback) {
		String value = properties.getProperty(key);
		if (value == null) {
			return fallback;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException exception) {
			return fallback;
		}
	}

	/**
	 * Expects min to be no greater than max. For example, clamp(-3, 0, 1000) gives 0 and
	 * clamp(1500, 0, 1000) gives 1000.
	 */
	private static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	/**
	 * Accepts the constant names case-insensitively, so "up_down" gives UP_DOWN. The display
	 * labels such as "Descending" are not accepted and give the fallback.
	 */
	private static SortMode readSortMode(Properties properties, String key, SortMode fallback) {
		String value = properties.getProperty(key);
		if (value == null) {
			return fallback;
		}
		try {
			return SortMode.valueOf(value.trim().toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException exception) {
			return fallback;
		}
	}

	/**
	 * Same parsing rule as readSortMode: only constant names are accepted, and labels like "Clock"
	 * work only because they match the constant name ignoring case.
	 */
	private static TimeFormatMode readTimeFormatMode(Properties properties, String key, TimeFormatMode fallback) {
		String value = properties.getProperty(key);
		if (value == null) {
			return fallback;
		}
		try {
			return TimeFormatMode.valueOf(value.trim().toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException exception) {
			return fallback;
		}
	}

	/**
	 * Positions are stored by name(), so renaming a constant makes older files fall back to the
	 * current position.
	 */
	private static HudPosition readHudPosition(Properties properties, String key, HudPosition fallback) {
		String value = properties.getProperty(key);
		if (value == null) {
			return fallback;
		}
		try {
			return HudPosition.valueOf(value.trim().toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException exception) {
			return fallback;
		}
	}

	/**
	 * Collects the live values for the extra placeholders on each call. They are formatted even
	 * when the template does not use them.
	 */
	private static String formatPlaytime(String template, String formattedTime) {
		Minecraft client = Minecraft.getInstance();
		// With no client instance, {current} falls back to a formatted zero instead of querying
		// the tracker.
		long currentMillis = client == null ? 0L : PlaytimeTracker.getActivePlaytimeMillis(client);

		return formatTemplate(
				template,
				formattedTime,
				formatTime(PlaytimeTracker.getSessionPlaytimeMillis()),
				formatTime(currentMillis),
				formatTime(PlaytimeStorage.getAllTimeMillis())
		);
	}

	/**
	 * Package-private and free of game state, so it can be called directly with plain strings.
	 * With template "{session} / {total}", session "1h" and total "5h", it returns "1h / 5h". Null
	 * arguments become empty strings.
	 */
	static String formatTemplate(String template, String formattedTime, String session, String current, String total) {
		String safeTemplate = template == null ? "" : template;
		String safeTime = formattedTime == null ? "" : formattedTime;
		boolean containsPlaceholder = safeTemplate.contains("{time}")
				|| safeTemplate.contains("{session}")
				|| safeTemplate.contains("{current}")
				|| safeTemplate.contains("{total}");
		if (containsPlaceholder) {
			// The replacements run in order, starting with {time}, and each replaces every
			// occurrence, so a placeholder used twice is filled twice.
			return safeTemplate
					.replace("{time}", safeTime)
					.replace("{session}", session == null ? "" : session)
					.replace("{current}", current == null ? "" : current)
					.replace("{total}", total == null ? "" : total);
		}
		// Without placeholders the time is appended to the template
		return safeTemplate + safeTime;
	}

	/**
	 * Corner of the screen for the HUD text. The constant names are what the config file stores.
	 */
	public enum HudPosition {
		TOP_LEFT,
		TOP_RIGHT,
		BOTTOM_LEFT,
		BOTTOM_RIGHT
	}

	/**
	 * Order of the world and server lists. The constants are stored by name, and next() steps
	 * through them in declaration order.
	 */
	public enum SortMode {
		DISABLED("Disabled"),
		UP_DOWN("Descending"),
		DOWN_UP("Ascending");

		/**
		 * Display text for the mode. It is not accepted when parsing the config file.
		 */
		private final @NonNull String label;

		SortMode(@NonNull String label) {
			this.label = label;
		}

		public @NonNull String label() {
			return label;
		}

		public SortMode next() {
			SortMode[] values = SortMode.values();
			// Wraps around at the end. DOWN_UP has ordinal 2, (2 + 1) % 3 = 0, so it goes back to
			// DISABLED.
			return values[(ordinal() + 1) % values.length];
		}
	}

	/**
	 * Pairs each display label with the PlaytimeStorage format that formatTime passes on.
	 */
	public enum TimeFormatMode {
		VERBOSE("Verbose", PlaytimeStorage.TimeFormat.VERBOSE),
		COMPACT("Compact", PlaytimeStorage.TimeFormat.COMPACT),
		CLOCK("Clock", PlaytimeStorage.TimeFormat.CLOCK);

		private final @NonNull String label;
		private final PlaytimeStorage.TimeFormat storageFormat;

		TimeFormatMode(@NonNull String label, PlaytimeStorage.TimeFormat storageFormat) {
			this.label = label;
			this.storageFormat = storageFormat;
		}

		public @NonNull String label() {
			return label;
		}

		public PlaytimeStorage.TimeFormat storageFormat() {
			return storageFormat;
		}

		public TimeFormatMode next() {
			TimeFormatMode[] values = TimeFormatMode.values();
			// Cycles VERBOSE, COMPACT, CLOCK and then back to VERBOSE, using the same modulo wrap
			// as SortMode.next.
			return values[(ordinal() + 1) % values.length];
		}
	}
}
