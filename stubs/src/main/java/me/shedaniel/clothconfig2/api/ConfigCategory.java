// Stand-in for Cloth Config's ConfigCategory: a named tab of entries.
package me.shedaniel.clothconfig2.api;

import java.util.List;

import net.minecraft.network.chat.Component;

public class ConfigCategory {
    final ConfigEntry<Void> group;

    ConfigCategory(Component name) {
        group = new ConfigEntry<>(name, List.of(), null, null);
    }

    public ConfigCategory addEntry(ConfigEntry<?> entry) {
        group.children.add(entry);
        return this;
    }
}
