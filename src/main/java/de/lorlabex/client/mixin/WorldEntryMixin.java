/*
 * Draws each world's stored playtime in the singleplayer world list, beside the list's scrollbar,
 * after the row's own content has been drawn. The stored milliseconds are looked up by the world's
 * folder path on every frame. The label placement is recomputed only when the whole-second value,
 * the scaled screen width or the scrollbar presence changes, and the text sits on an optional
 * translucent backdrop.
 */
package de.lorlabex.client.mixin;

import de.lorlabex.client.ListPlaytimeLayout;
import de.lorlabex.client.PlaytimeStorage;
import de.lorlabex.client.config.PlayedConfig;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;
import net.minecraft.world.level.storage.LevelSummary;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WorldSelectionList.WorldListEntry.class)
public abstract class WorldEntryMixin extends WorldSelectionList.Entry {
  /**
   * A null cached placement forces the first computation; after that, all four fields are replaced
   * together whenever any key differs from the current frame.
   */
  private long played$cachedSeconds = -1;
  private int played$cachedScreenWidth = -1;
  private boolean played$cachedHasScrollbar = false;
  private ListPlaytimeLayout.Placement played$cachedPlacement = null;

  @Shadow @Final private Minecraft minecraft;
  @Shadow @Final LevelSummary summary;
  // Synthetic reference to the enclosing list, shadowed by its bytecode name
  @Shadow @Final WorldSelectionList this$0;

  @Inject(method = "extractContent", at = @At("RETURN"))
  private void played$renderWorldPlaytime(
      final GuiGraphicsExtractor context,
      final int mouseX,
      final int mouseY,
      final boolean hovered,
      final float tickDelta,
      final CallbackInfo info) {
    if (!PlayedConfig.shouldShowWorldPlaytime()) {
      return;
    }
    // The path is built from the level source and this entry's level id, so it names the world's
    // own folder.
    final long millis = PlaytimeStorage.getWorldMillis(this.minecraft.getLevelSource().getLevelPath(this.summary.getLevelId()));
    final long seconds = millis / 1000L;
    final int screenWidth = this.minecraft.getWindow().getGuiScaledWidth();
    final boolean hasScrollbar = this.this$0.maxScrollAmount() > 0;

    if (this.played$cachedSeconds != seconds
        || this.played$cachedScreenWidth != screenWidth
        || this.played$cachedHasScrollbar != hasScrollbar
        || this.played$cachedPlacement == null) {
      this.played$cachedSeconds = seconds;
      this.played$cachedScreenWidth = screenWidth;
      this.played$cachedHasScrollbar = hasScrollbar;
      this.played$cachedPlacement =
          ListPlaytimeLayout.nextToScrollbar(
              this.minecraft.font,
              millis,
              this.this$0.getRowRight(),
              this.this$0.scrollbarWidth(),
              hasScrollbar,
              screenWidth);
    }
    final ListPlaytimeLayout.Placement placement = this.played$cachedPlacement;
    final int textWidth = this.minecraft.font.width(Objects.requireNonNull(placement.text()));
    final int textHeight = 9;
    // The backdrop reaches 4 pixels past the text on each side, and from 1 pixel above the content
    // top to 1 pixel below a fixed 9-pixel text line; a 50-pixel label at x 200 covers x 196 to
    // 254.
    final int bgX1 = placement.x() - 4;
    final int bgY1 = this.getContentY() - 1;
    final int bgX2 = placement.x() + textWidth + 4;
    final int bgY2 = this.getContentY() + textHeight + 1;

    if (PlayedConfig.shouldShowListBackground()) {
      context.fill(bgX1, bgY1, bgX2, bgY2, 0x60000000);
    }
    context.text(
        this.minecraft.font,
        Objects.requireNonNull(placement.text()),
        placement.x(),
        this.getContentY() + 1,
        0xFFDDDDDD,
        true);
  }
}
