// Stand-in for Minecraft's WorldSelectionList: one row a world in the saves folder.
package net.minecraft.client.gui.screens.worldselection;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelSummary;

public class WorldSelectionList extends AbstractSelectionList<WorldSelectionList.Entry> {
    public WorldSelectionList(Minecraft minecraft, int width, int height, int top, int itemHeight) {
        super(minecraft, width, height, top, itemHeight);
        // Worlds are read at once here, where the game loads their summaries in the background.
        fillLevels(minecraft.getLevelSource().findLevelCandidates());
    }

    private void fillLevels(List<LevelSummary> levels) {
        clearEntries();
        levels.forEach(level -> addEntry(new WorldListEntry(level)));
    }

    public abstract static class Entry extends AbstractSelectionList.Entry {
    }

    public final class WorldListEntry extends Entry {
        private final Minecraft minecraft;
        final LevelSummary summary;

        WorldListEntry(LevelSummary summary) {
            this.minecraft = WorldSelectionList.this.minecraft;
            this.summary = summary;
        }

        @Override
        public void extractContent(GuiGraphicsExtractor context, int mouseX, int mouseY, boolean hovered, float delta) {
            context.text(minecraft.font, Component.literal(summary.getLevelId()), getContentX() + 35, getContentY() + 1, 0xFFFFFFFF, false);
        }
    }
}
