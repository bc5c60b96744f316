// Stand-in for Cloth Config's SubCategoryBuilder: a labelled group of entries inside a category.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigEntry;

import net.minecraft.network.chat.Component;

public class SubCategoryBuilder {
    private final Component label;
    private final List<ConfigEntry<?>> entries = new ArrayList<>();

    public SubCategoryBuilder(Component label) {
        this.label = label;
    }

    /**
     * The expanded flag and the tooltip are ignored here, while Cloth Config uses them for the
     * group's start state and hover text.
     */
    public SubCategoryBuilder setExpanded(boolean expanded) {
        return this;
    }

    public SubCategoryBuilder setTooltip(Component tooltip) {
        return this;
    }

    public SubCategoryBuilder add(ConfigEntry<?> entry) {
        entries.add(entry);
        return this;
    }

    public ConfigEntry<Void> build() {
        return new ConfigEntry<>(label, entries, null, null);
    }
}
