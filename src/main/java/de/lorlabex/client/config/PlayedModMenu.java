/*
 * Builds the Cloth Config settings screen that Mod Menu opens for this mod, with Tracking, Display
 * and Sorting & Formatting tabs. Mod Menu asks getModConfigScreenFactory for a factory, and its
 * lambda creates a fresh ConfigBuilder each time the screen opens. Three helper methods then fill
 * the tabs using one shared entry builder. Each entry starts from the current PlayedConfig getter
 * value and is wired to the matching PlayedConfig setter. On save, Cloth Config applies every
 * entry's save consumer and then runs PlayedConfig::save, so the setters update in-memory values
 * before they are written out.
 */
package de.lorlabex.client.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import me.shedaniel.clothconfig2.impl.builders.SubCategoryBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * Integration between Mod Menu and Cloth Config.
 */
public class PlayedModMenu implements ModMenuApi {

    /**
     * Mod Menu calls this to get a factory; the screen itself is only built when the factory is
     * invoked with the screen that should regain focus on close.
     */
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Everything below runs per opening, so each entry reads PlayedConfig's values at that
        // moment rather than values captured when the mod loaded.
        return parent -> {
            // The parent screen is where Cloth Config returns on close or save. The saving
            // runnable runs once per save, after the individual save consumers have pushed their
            // values.
            ConfigBuilder builder = ConfigBuilder.create()
                    .setParentScreen(parent)
                    .setTitle(Component.literal("Played Configuration").withStyle(ChatFormatting.LIGHT_PURPLE))
                    .setSavingRunnable(PlayedConfig::save);

            // Switches Cloth Config to its globalized layout, with the category side list starting
            // collapsed on the next line.
            builder.setGlobalized(true);
            builder.setGlobalizedExpanded(false);

            // A single entry builder is reused by all three helpers; it only creates entries and
            // holds no per-category state.
            ConfigEntryBuilder entryBuilder = builder.entryBuilder();
            // Categories are created in call order, so these three calls fix the tab order shown
            // to the user.
            addTrackingCategory(builder, entryBuilder);
            addDisplayCategory(builder, entryBuilder);
            addSortingCategory(builder, entryBuilder);

            return builder.build();
        };
    }

    /**
     * Fills the Tracking tab with two subcategories: where playtime is recorded, and whether idle
     * time is excluded.
     */
    private void addTrackingCategory(ConfigBuilder builder, ConfigEntryBuilder entryBuilder) {
        ConfigCategory category = builder.getOrCreateCategory(Component.literal("Tracking"));

        SubCategoryBuilder playtimeSubCategory = entryBuilder.startSubCategory(Component.literal("Playtime Tracking"))
                .setExpanded(true)
                .setTooltip(Component.literal("Choose where Played records playtime"));

        // The second argument is the value shown on open, while setDefaultValue is only what Cloth
        // Config's reset control restores. The setter runs only when the user saves.
        playtimeSubCategory.add(entryBuilder.startBooleanToggle(Component.literal("Singleplayer"), PlayedConfig.shouldTrackWorlds())
                .setDefaultValue(true)
                .setTooltip(Component.literal("Track playtime in singleplayer worlds"))
                .setSaveConsumer(PlayedConfig::setTrackWorlds)
                .build());

        playtimeSubCategory.add(entryBuilder.startBooleanToggle(Component.literal("Multiplayer"), PlayedConfig.shouldTrackServers())
                .setDefaultValue(true)
                .setTooltip(Component.literal("Track playtime on multiplayer servers"))
                .setSaveConsumer(PlayedConfig::setTrackServers)
                .build());

        // build is called after both toggles are added, so the subcategory is created with its
        // complete entry list before being placed in the tab.
        category.addEntry(playtimeSubCategory.build());

        SubCategoryBuilder afkSubCategory = entryBuilder.startSubCategory(Component.literal("AFK Detection"))
                .setExpanded(true)
                .setTooltip(Component.literal("Optionally exclude inactive time"));

        // Defaults to off, so idle time counts toward playtime unless the user opts in.
        afkSubCategory.add(entryBuilder.startBooleanToggle(Component.literal("Pause AFK Time"), PlayedConfig.shouldPauseOnAfk())
                .setDefaultValue(false)
                .setTooltip(Component.literal("Pause playtime tracking when AFK"))
                .setSaveConsumer(PlayedConfig::setPauseOnAfk)
                .build());

        // Default 900 seconds is 900 / 60 = 15 minutes. setMin(0) makes the field refuse negative
        // input, and with no setMax any non-negative int is accepted and passed to
        // setAfkTimeoutSeconds as typed.
        afkSubCategory.add(entryBuilder.startIntField(Component.literal("AFK Timeout (Seconds)"), PlayedConfig.getAfkTimeoutSeconds())
                .setDefaultValue(900)
                .setMin(0)
                .setTooltip(Component.literal("Seconds of inactivity before pausing playtime tracking"))
                .setSaveConsumer(PlayedConfig::setAfkTimeoutSeconds)
                .build());

        category.addEntry(afkSubCategory.build());
    }

    /**
     * Fills the Display tab with subcategories for the list labels, title and pause menus, the
     * in-game HUD and the reset buttons.
     */
    private void addDisplayCategory(ConfigBuilder builder, ConfigEntryBuilder entryBuilder) {
        ConfigCategory category = builder.getOrCreateCategory(Component.literal("Display"));

        SubCategoryBuilder listSubCategory = entryBuilder.startSubCategory(Component.literal("World & Server Lists"))
                .setExpanded(true)
                .setTooltip(Component.literal("Configure playtime shown next to worlds and servers"));

        listSubCategory.add(entryBuilder.startBooleanToggle(Component.literal("Show Singleplayer Playtime"), PlayedConfig.shouldShowWorldPlaytime())
                .setDefaultValue(true)
                .setTooltip(Component.literal("Show playtime in the singleplayer world list"))
                .setSaveConsumer(PlayedConfig::setShowWorldPlaytime)
                .build());

        listSubCategory.add(entryBuilder.startBooleanToggle(Component.literal("Show Multiplayer Playtime"), PlayedConfig.shouldShowServerPlaytime())
                .setDefaultValue(true)
                .setTooltip(Component.literal("Show playtime in the multiplayer server list"))
                .setSaveConsumer(PlayedConfig::setShowServerPlaytime)
                .build());

        // Off by default, so list playtime is drawn without a backing panel unless enabled.
        listSubCategory.add(entryBuilder.startBooleanToggle(Component.literal("List Background"), PlayedConfig.shouldShowListBackground())
                .setDefaultValue(false)
                .setTooltip(Component.literal("Show a translucent background behind list playtime"))
                .setSaveConsumer(PlayedConfig::setShowListBackground)
                .build());

        // The template is a free-form string passed to setListPrefix unchanged; nothing here
        // checks the placeholders or markup, so the tooltip's placeholder list is only guidance
        // for the user.
        listSubCategory.add(entryBuilder.startStrField(Component.literal("List Template"), PlayedConfig.getListPrefix())
                .setDefaultValue("<gradient:#a855f7:#ec4899>⏱ {time}</gradient>")
                .setTooltip(Component.literal("Supports {time}, {session}, {current}, and {total}"))
                .setSaveConsumer(PlayedConfig::setListPrefix)
                .build());

        category.addEntry(listSubCategory.build());

        SubCategoryBuilder menuSubCategory = entryBuilder.startSubCategory(Component.literal("Menus"))
                .setExpanded(true)
                .setTooltip(Component.literal("Configure title-screen and pause-menu playtime"));

        // The main-menu toggle and its template below are separate settings, so the template is
        // kept even while this toggle is off.
        menuSubCategory.add(entryBuilder.startBooleanToggle(Component.literal("Show Main Menu Playtime"), PlayedConfig.shouldShowTotalPlaytime())
                .setDefaultValue(true)
                .setTooltip(Component.literal("Show total playtime on the main menu"))
                .setSaveConsumer(PlayedConfig::setShowTotalPlaytime)
                .build());

        menuSubCategory.add(entryBuilder.startStrField(Component.literal("Main Menu Template"), PlayedConfig.getMainMenuPrefix())
                .setDefaultValue("<gradient:#a855f7:#ec4899>Playtime: {time}</gradient>")
                .setTooltip(Component.literal("Supports {time}, {session}, {current}, and {total}"))
                .setSaveConsumer(PlayedConfig::setMainMenuPrefix)
                .build());

        // Off by default, unlike the main-menu counterpart, so the pause menu shows nothing until
        // the user enables it.
        menuSubCategory.add(entryBuilder.startBooleanToggle(Component.literal("Show Pause Menu Playtime"), PlayedConfig.shouldShowIngamePlaytime())
                .setDefaultValue(false)
                .setTooltip(Component.literal("Show playtime on the pause menu"))
                .setSaveConsumer(PlayedConfig::setShowIngamePlaytime)
                .build());

        menuSubCategory.add(entryBuilder.startStrField(Component.literal("Pause Menu Template"), PlayedConfig.getPauseMenuPrefix())
                .setDefaultValue("<gradient:#a855f7:#ec4899>Playtime: {time}</gradient>")
                .setTooltip(Component.literal("Supports {time}, {session}, {current}, and {total}"))
                .setSaveConsumer(PlayedConfig::setPauseMenuPrefix)
                .build());

        category.addEntry(menuSubCategory.build());

        SubCategoryBuilder hudSubCategory = entryBuilder.startSubCategory(Component.literal("HUD"))
                .setExpanded(true)
                .setTooltip(Component.literal("Configure the optional in-game playtime HUD"));

        hudSubCategory.add(entryBuilder.startBooleanToggle(Component.literal("Show Playtime HUD"), PlayedConfig.shouldShowHudPlaytime())
                .setDefaultValue(false)
                .setTooltip(Component.literal("Show a small playtime display while playing"))
                .setSaveConsumer(PlayedConfig::setShowHudPlaytime)
                .build());

        hudSubCategory.add(entryBuilder.startBooleanToggle(Component.literal("HUD Background"), PlayedConfig.shouldShowHudBackground())
                .setDefaultValue(false)
                .setTooltip(Component.literal("Show a translucent background behind the HUD text"))
                .setSaveConsumer(PlayedConfig::setShowHudBackground)
                .build());

        // The enum selector cycles through every HudPosition constant, so adding a constant to
        // that enum makes it selectable here without other changes. TOP_LEFT is restored on reset.
        hudSubCategory.add(entryBuilder.startEnumSelector(Component.literal("HUD Position"), PlayedConfig.HudPosition.class, PlayedConfig.getHudPosition())
                .setDefaultValue(PlayedConfig.HudPosition.TOP_LEFT)
                .setTooltip(Component.literal("Choose the corner used as the HUD anchor"))
                .setSaveConsumer(PlayedConfig::setHudPosition)
                .build());

        // The slider limits the value to 50..200, so setHudScalePercent only receives values in
        // that range from this screen; 100 is the unscaled default.
        hudSubCategory.add(entryBuilder.startIntSlider(Component.literal("HUD Size (%)"), PlayedConfig.getHudScalePercent(), 50, 200)
                .setDefaultValue(100)
                .setTooltip(Component.literal("Scale the HUD between 50% and 200%"))
                .setSaveConsumer(PlayedConfig::setHudScalePercent)
                .build());

        // Bounded to 0..1000 so the offset can only move away from the chosen corner. Both offsets
        // default to 5, so with TOP_LEFT the HUD sits 5 in from the left and 5 down from the top.
        hudSubCategory.add(entryBuilder.startIntField(Component.literal("HUD Horizontal Offset"), PlayedConfig.getHudHorizontalOffset())
                .setDefaultValue(5)
                .setMin(0)
                .setMax(1000)
                .setTooltip(Component.literal("Horizontal distance from the selected corner"))
                .setSaveConsumer(PlayedConfig::setHudHorizontalOffset)
                .build());

        hudSubCategory.add(entryBuilder.startIntField(Component.literal("HUD Vertical Offset"), PlayedConfig.getHudVerticalOffset())
                .setDefaultValue(5)
                .setMin(0)
                .setMax(1000)
                .setTooltip(Component.literal("Vertical distance from the selected corner"))
                .setSaveConsumer(PlayedConfig::setHudVerticalOffset)
                .build());

        // Defaults to the {current} placeholder, while the list template defaults to {time}, so
        // the HUD and the lists can show different figures.
        hudSubCategory.add(entryBuilder.startStrField(Component.literal("HUD Template"), PlayedConfig.getHudTemplate())
                .setDefaultValue("<gradient:#a855f7:#ec4899>⏱ {current}</gradient>")
                .setTooltip(Component.literal("Supports {time}, {session}, {current}, and {total}"))
                .setSaveConsumer(PlayedConfig::setHudTemplate)
                .build());

        category.addEntry(hudSubCategory.build());

        // Both reset-button toggles default to on, so the buttons appear in the edit world and
        // edit server screens unless disabled here.
        SubCategoryBuilder resetSubCategory = entryBuilder.startSubCategory(Component.literal("Reset Buttons"))
                .setExpanded(true)
                .setTooltip(Component.literal("Configure per-world and per-server reset buttons"));

        resetSubCategory.add(entryBuilder.startBooleanToggle(Component.literal("Singleplayer Reset Button"), PlayedConfig.shouldShowEditWorldResetButton())
                .setDefaultValue(true)
                .setTooltip(Component.literal("Show the reset button in the edit world screen"))
                .setSaveConsumer(PlayedConfig::setShowEditWorldResetButton)
                .build());

        resetSubCategory.add(entryBuilder.startBooleanToggle(Component.literal("Multiplayer Reset Button"), PlayedConfig.shouldShowEditServerResetButton())
                .setDefaultValue(true)
                .setTooltip(Component.literal("Show the reset button in the edit server screen"))
                .setSaveConsumer(PlayedConfig::setShowEditServerResetButton)
                .build());

        category.addEntry(resetSubCategory.build());
    }

    /**
     * Fills the Sorting & Formatting tab with three enum selectors placed directly in the
     * category, without subcategories.
     */
    private void addSortingCategory(ConfigBuilder builder, ConfigEntryBuilder entryBuilder) {
        ConfigCategory category = builder.getOrCreateCategory(Component.literal("Sorting & Formatting"));

        // DISABLED is the reset value for both sort selectors, so the lists keep their normal
        // order until the user picks another SortMode.
        category.addEntry(entryBuilder.startEnumSelector(Component.literal("Sort Singleplayer List"), PlayedConfig.SortMode.class, PlayedConfig.getSortWorldList())
                .setDefaultValue(PlayedConfig.SortMode.DISABLED)
                .setTooltip(Component.literal("Sort the singleplayer world list by playtime"))
                .setSaveConsumer(PlayedConfig::setSortWorldList)
                .build());

        category.addEntry(entryBuilder.startEnumSelector(Component.literal("Sort Multiplayer List"), PlayedConfig.SortMode.class, PlayedConfig.getSortServerList())
                .setDefaultValue(PlayedConfig.SortMode.DISABLED)
                .setTooltip(Component.literal("Sort the multiplayer server list by playtime"))
                .setSaveConsumer(PlayedConfig::setSortServerList)
                .build());

        // Each TimeFormatMode constant is selectable; reset restores VERBOSE, and the chosen mode
        // is stored through setTimeFormat on save.
        category.addEntry(entryBuilder.startEnumSelector(Component.literal("Time Format"), PlayedConfig.TimeFormatMode.class, PlayedConfig.getTimeFormat())
                .setDefaultValue(PlayedConfig.TimeFormatMode.VERBOSE)
                .setTooltip(Component.literal("Format used to display playtime"))
                .setSaveConsumer(PlayedConfig::setTimeFormat)
                .build());
    }
}
