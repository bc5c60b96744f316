// Stand-in for Cloth Config's config screen: lists every entry as "Label: value", edits them by label and saves them.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    private final Screen parent;
    private final Runnable savingRunnable;
    private final List<ConfigEntry<?>> categories;
    private String message;

    ClothConfigScreen(Component title, Screen parent, Runnable savingRunnable, List<ConfigEntry<?>> categories) {
        super(title);
        this.parent = parent;
        this.savingRunnable = savingRunnable;
        this.categories = categories;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        super.extractRenderState(context, mouseX, mouseY, delta);
        int y = 30;
        for (ConfigEntry<?> category : categories) {
            y = extractEntry(context, category, 10, y);
        }
        if (message != null) {
            context.text(font, Component.literal(message), 10, y, 0xFFFF5555, true);
        }
    }

    private int extractEntry(GuiGraphicsExtractor context, ConfigEntry<?> entry, int x, int y) {
        // Every category and every nested group is listed at once in this stub, while Cloth Config
        // shows one category tab at a time, with collapsible sub-categories.
        String line = entry.label.getString() + (entry.children == null ? ": " + entry.value : "");
        context.text(font, Component.literal(line), x, y, 0xFFFFFFFF, true);
        y += 10;
        if (entry.error != null) {
            context.text(font, Component.literal(entry.error), x, y, 0xFFFF5555, true);
            y += 10;
        }
        if (entry.children != null) {
            for (ConfigEntry<?> child : entry.children) {
                y = extractEntry(context, child, x + 8, y);
            }
        }
        return y;
    }

    private List<ConfigEntry<?>> fields() {
        List<ConfigEntry<?>> fields = new ArrayList<>();
        categories.forEach(category -> category.collectFields(fields));
        return fields;
    }

    public void set(String label, String value) {
        message = "No setting named \"" + label + "\"";
        for (ConfigEntry<?> field : fields()) {
            if (field.label.getString().equalsIgnoreCase(label.trim())) {
                message = null;
                field.set(value);
                return;
            }
        }
    }

    public void save() {
        List<ConfigEntry<?>> fields = fields();
        if (fields.stream().anyMatch(field -> field.error != null)) {
            message = "Not saved: fix the errors above";
            return;
        }
        fields.forEach(ConfigEntry::save);
        savingRunnable.run();
        Minecraft.getInstance().gui.setScreen(parent);
    }
}
