// Stand-in for Cloth Config's ConfigEntryBuilder: starts sub-categories and fields (toggle, int field and slider, text, enum).
package me.shedaniel.clothconfig2.api;

import java.util.Locale;

import me.shedaniel.clothconfig2.impl.builders.SubCategoryBuilder;

import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    ConfigEntryBuilder() {
    }

    public SubCategoryBuilder startSubCategory(Component label) {
        return new SubCategoryBuilder(label);
    }

    public ConfigEntry<Boolean> startBooleanToggle(Component label, boolean value) {
        return new ConfigEntry<>(label, null, value, text -> switch (text.trim().toLowerCase(Locale.ROOT)) {
            case "true" -> true;
            case "false" -> false;
            default -> throw new IllegalArgumentException(text);
        });
    }

    public ConfigEntry<Integer> startIntField(Component label, int value) {
        return new ConfigEntry<>(label, null, value, text -> Integer.parseInt(text.trim()));
    }

    /**
     * Cloth Config returns a separate slider builder; this stub returns an int field with its min
     * and max set, filled in from typed text.
     */
    public ConfigEntry<Integer> startIntSlider(Component label, int value, int min, int max) {
        return startIntField(label, value).setMin(min).setMax(max);
    }

    public ConfigEntry<String> startStrField(Component label, String value) {
        return new ConfigEntry<>(label, null, value, text -> text);
    }

    public <E extends Enum<E>> ConfigEntry<E> startEnumSelector(Component label, Class<E> type, E value) {
        return new ConfigEntry<>(label, null, value, text -> Enum.valueOf(type, text.trim().toUpperCase(Locale.ROOT)));
    }
}
