// Stand-in for Cloth Config's ConfigBuilder: collects title, parent, categories and saving runnable into a config screen.
package me.shedaniel.clothconfig2.api;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigBuilder {
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();
    private Screen parent;
    private Component title;
    private Runnable savingRunnable;

    private ConfigBuilder() {
    }

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    public ConfigBuilder setParentScreen(Screen parent) {
        this.parent = parent;
        return this;
    }

    public ConfigBuilder setTitle(Component title) {
        this.title = title;
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    /**
     * Both globalized flags are ignored here, while in Cloth Config they put the categories in a
     * side list and set whether that list starts expanded.
     */
    public ConfigBuilder setGlobalized(boolean globalized) {
        return this;
    }

    public ConfigBuilder setGlobalizedExpanded(boolean expanded) {
        return this;
    }

    public ConfigEntryBuilder entryBuilder() {
        return new ConfigEntryBuilder();
    }

    public ConfigCategory getOrCreateCategory(Component name) {
        return categories.computeIfAbsent(name.getString(), key -> new ConfigCategory(name));
    }

    public ClothConfigScreen build() {
        return new ClothConfigScreen(title, parent, savingRunnable, categories.values().stream().<ConfigEntry<?>>map(category -> category.group).toList());
    }
}
