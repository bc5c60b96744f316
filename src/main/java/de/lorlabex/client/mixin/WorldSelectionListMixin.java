/*
 * Sorts the singleplayer world list by recorded playtime by replacing the levels argument of
 * fillLevels at its head. The caller's list is left as it was, and a sorted copy is passed on
 * instead.
 */
package de.lorlabex.client.mixin;

import de.lorlabex.client.PlaytimeStorage;
import de.lorlabex.client.config.PlayedConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;
import net.minecraft.world.level.storage.LevelSummary;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(WorldSelectionList.class)
public abstract class WorldSelectionListMixin {
  @ModifyVariable(
      method = "fillLevels",
      at = @At("HEAD"),
      argsOnly = true)
  private List<LevelSummary> played$sortWorldLevels(final List<LevelSummary> levels) {
    final PlayedConfig.SortMode sortMode = PlayedConfig.getSortWorldList();
    // When sorting is disabled or there are fewer than two worlds, the original list passes
    // through unchanged.
    if (sortMode == PlayedConfig.SortMode.DISABLED || levels.size() < 2) {
      return levels;
    }

    final List<LevelSummary> sortedLevels = new ArrayList<>(levels);
    Comparator<LevelSummary> comparator = Comparator.comparingLong(this::played$getWorldMillis);
    if (sortMode == PlayedConfig.SortMode.UP_DOWN) {
      comparator = comparator.reversed();
    }

    // UP_DOWN puts the most played world first. Ties fall back to LevelSummary's natural order,
    // which the reversal does not affect.
    sortedLevels.sort(comparator.thenComparing(Comparator.naturalOrder()));
    return sortedLevels;
  }

  /**
   * Playtime is keyed by the world's folder path, resolved from its level id through the client's
   * level source.
   */
  private long played$getWorldMillis(final LevelSummary levelSummary) {
    final Minecraft minecraft = Minecraft.getInstance();
    return PlaytimeStorage.getWorldMillis(minecraft.getLevelSource().getLevelPath(levelSummary.getLevelId()));
  }
}
