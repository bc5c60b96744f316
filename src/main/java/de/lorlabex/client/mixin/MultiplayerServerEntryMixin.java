/*
 * Extends each online server row in the multiplayer list with two behaviours. While a server sort
 * mode is active, it blocks manual reordering: swaps are cancelled, clicks on the move arrows are
 * consumed and show a short tooltip, and two such clicks close together open the mod's config
 * screen. It also draws the server's stored playtime next to the list's scrollbar and caches the
 * computed placement between frames.
 */
package de.lorlabex.client.mixin;

import de.lorlabex.client.ListPlaytimeLayout;
import de.lorlabex.client.PlaytimeStorage;
import de.lorlabex.client.config.PlayedConfig;
import de.lorlabex.client.config.PlayedModMenu;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.SelectableEntry;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.multiplayer.ServerSelectionList;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;

import org.jspecify.annotations.NonNull;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerSelectionList.OnlineServerEntry.class)
public abstract class MultiplayerServerEntryMixin extends ServerSelectionList.Entry
    implements SelectableEntry {
  /**
   * Size passed to the quarter checks that locate the move arrows.
   */
  private static final int MOVE_BUTTON_SIZE = 32;
  private static final long OPEN_CONFIG_DOUBLE_CLICK_MILLIS = 500L;
  private static final long SORTING_PREVENTS_REORDER_TOOLTIP_MILLIS = 1800L;
  private static final @NonNull List<Component> SORTING_PREVENTS_REORDER_TOOLTIP = List.of(
      Component.literal("Played sorting is active."),
      Component.literal("Double-click for config."));
  /**
   * End time for the tooltip; 0 means no tooltip is pending.
   */
  private long played$showReorderTooltipUntilMillis;
  /**
   * Time of the last consumed arrow click, used to spot a second click within the double-click
   * window; it stays 0 until a click is recorded.
   */
  private long played$lastBlockedMoveClickMillis;
  private int played$reorderTooltipX;
  private int played$reorderTooltipY;
  /**
   * Placement cache for the playtime label, reused while the whole-second value, the scaled screen
   * width and the scrollbar presence stay the same; a null placement forces the first computation.
   */
  private long played$cachedSeconds = -1;
  private int played$cachedScreenWidth = -1;
  private boolean played$cachedHasScrollbar = false;
  private ListPlaytimeLayout.Placement played$cachedPlacement = null;

  @Shadow @Final private Minecraft minecraft;
  @Shadow @Final private JoinMultiplayerScreen screen;
  @Shadow @Final private ServerData serverData;
  // Synthetic reference to the enclosing list, shadowed by its bytecode name
  @Shadow @Final ServerSelectionList this$0;

  /**
   * Cancelling at the head stops every reorder through this entry whenever sorting is not
   * DISABLED, whether it comes from an arrow or from any other caller of swap, so the sorted order
   * is not overwritten.
   */
  @Inject(method = "swap", at = @At("HEAD"), cancellable = true)
  private void played$preventManualReorderWhileSorted(
      final int fromIndex,
      final int toIndex,
      final CallbackInfo info) {
    if (PlayedConfig.getSortServerList() != PlayedConfig.SortMode.DISABLED) {
      info.cancel();
    }
  }

  @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
  private void played$showSortingReorderTooltipOnClick(
      final MouseButtonEvent event,
      final boolean doubleClick,
      final CallbackInfoReturnable<Boolean> info) {
    if (PlayedConfig.getSortServerList() == PlayedConfig.SortMode.DISABLED) {
      this.played$clearReorderTooltip();
      return;
    }

    final int index = this.this$0.children().indexOf(this);
    if (index < 0) {
      this.played$clearReorderTooltip();
      return;
    }

    final int relativeMouseX = (int) event.x() - this.getContentX();
    final int relativeMouseY = (int) event.y() - this.getContentY();
    // Example: a blocked click at 10000 ms keeps the tooltip until 11800 ms. Another click at
    // 10400 ms is 400 ms later, within 500, so the config screen opens with the multiplayer screen
    // as its parent. Setting the return value cancels the normal click.
    if (this.played$isMouseOverMoveButton(index, relativeMouseX, relativeMouseY)) {
      final long currentMillis = Util.getMillis();
      if (currentMillis - this.played$lastBlockedMoveClickMillis <= OPEN_CONFIG_DOUBLE_CLICK_MILLIS) {
        // Clearing first also resets the last-click time, so a third quick click starts a new pair
        // instead of opening another screen.
        this.played$clearReorderTooltip();
        this.minecraft.gui.setScreen(new PlayedModMenu().getModConfigScreenFactory().create(this.screen));
        info.setReturnValue(true);
        return;
      }
      this.played$lastBlockedMoveClickMillis = currentMillis;
      this.played$showReorderTooltipUntilMillis = currentMillis + SORTING_PREVENTS_REORDER_TOOLTIP_MILLIS;
      this.played$reorderTooltipX = (int) event.x();
      this.played$reorderTooltipY = (int) event.y();
      info.setReturnValue(true);
    }
  }

  @Inject(method = "extractContent", at = @At("RETURN"))
  private void played$renderSortingReorderTooltip(
      final GuiGraphicsExtractor context,
      final int mouseX,
      final int mouseY,
      final boolean hovered,
      final float tickDelta,
      final CallbackInfo info) {
    if (PlayedConfig.getSortServerList() == PlayedConfig.SortMode.DISABLED) {
      this.played$clearReorderTooltip();
      return;
    }

    final long currentMillis = Util.getMillis();
    // Once the display time has passed, clearing also drops the last-click time, so a click after
    // the tooltip has vanished is not paired with an older one.
    if (currentMillis > this.played$showReorderTooltipUntilMillis) {
      this.played$clearReorderTooltip();
      return;
    }
    // The tooltip shows only while the mouse is over this row, but it stays at the click position.
    if (this.played$showReorderTooltipUntilMillis > 0L && this.isMouseOver(mouseX, mouseY)) {
      context.setComponentTooltipForNextFrame(
          this.minecraft.font,
          SORTING_PREVENTS_REORDER_TOOLTIP,
          this.played$reorderTooltipX,
          this.played$reorderTooltipY);
    }
  }

  private boolean played$isMouseOverMoveButton(
      final int index,
      final int relativeMouseX,
      final int relativeMouseY) {
    // Up is offered for every row except the first, and down for every row except the last; with
    // three servers, index 2 checks only the top-left quarter.
    final int serverCount = this.screen.getServers().size();
    return (index > 0 && mouseOverTopLeftQuarter(relativeMouseX, relativeMouseY, MOVE_BUTTON_SIZE))
        || (index < serverCount - 1
            && mouseOverBottomLeftQuarter(relativeMouseX, relativeMouseY, MOVE_BUTTON_SIZE));
  }

  private void played$clearReorderTooltip() {
    this.played$showReorderTooltipUntilMillis = 0L;
    this.played$lastBlockedMoveClickMillis = 0L;
  }

  @Inject(method = "extractContent", at = @At("RETURN"))
  private void played$renderServerPlaytime(
      final GuiGraphicsExtractor context,
      final int mouseX,
      final int mouseY,
      final boolean hovered,
      final float tickDelta,
      final CallbackInfo info) {
    if (!PlayedConfig.shouldShowServerPlaytime()) {
      return;
    }
    // The cache key uses whole seconds, so the layout is recomputed at most about once per second,
    // or sooner if the width or scrollbar state changes.
    final long millis = PlaytimeStorage.getServerMillis(this.serverData.name, this.serverData.ip);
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
    // Example: a label at x 300, 40 pixels wide, in a row whose content starts at y 50 gets a
    // backdrop from (296, 49) to (344, 60), with 4 pixels of padding at each side and 1 above and
    // below a 9-pixel line.
    final int textHeight = 9;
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
