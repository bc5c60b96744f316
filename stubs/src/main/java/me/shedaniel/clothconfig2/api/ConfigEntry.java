// Stand-in for Cloth Config's entries and field builders: a setting (value, default, save consumer, int bounds) or a group.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class ConfigEntry<T> {
    final Component label;
    final List<ConfigEntry<?>> children;
    private final Function<String, T> parser;
    private Consumer<T> saveConsumer;
    private Integer min;
    private Integer max;
    T value;
    T defaultValue;
    String error;

    // A group when children is not null, else a field read from text by parser
    public ConfigEntry(Component label, List<ConfigEntry<?>> children, T value, Function<String, T> parser) {
        this.label = label;
        this.children = children == null ? null : new ArrayList<>(children);
        this.value = value;
        this.parser = parser;
    }

    public ConfigEntry<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    /**
     * The tooltip is dropped in this stub, while Cloth Config shows it when the entry is hovered.
     */
    public ConfigEntry<T> setTooltip(Component tooltip) {
        return this;
    }

    public ConfigEntry<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public ConfigEntry<T> setMin(int min) {
        this.min = min;
        return this;
    }

    public ConfigEntry<T> setMax(int max) {
        this.max = max;
        return this;
    }

    public ConfigEntry<T> build() {
        check();
        return this;
    }

    void collectFields(List<ConfigEntry<?>> fields) {
        if (children == null) {
            fields.add(this);
        } else {
            children.forEach(child -> child.collectFields(fields));
        }
    }

    void set(String text) {
        try {
            value = parser.apply(text);
            check();
        } catch (RuntimeException e) {
            error = label.getString() + ": \"" + text + "\" is not a valid value";
        }
    }

    private void check() {
        int number = value instanceof Integer integer ? integer : 0;
        error = min != null && number < min ? label.getString() + ": " + number + " is below the minimum " + min
                : max != null && number > max ? label.getString() + ": " + number + " is above the maximum " + max
                : null;
    }

    void save() {
        if (saveConsumer != null) {
            saveConsumer.accept(value);
        }
    }
}
