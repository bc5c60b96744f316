/*
 * Adds a reset-playtime icon button to the world edit screen and routes its press through a
 * confirmation dialog. After the screen's own init finishes, the button goes in the bottom-right
 * corner if the config allows it. Pressing it swaps to a ConfirmScreen whose callback clears the
 * stored playtime for this world's root folder only when confirmed, then reopens this same edit
 * screen either way.
 */
package de.lorlabex.client.mixin;

import de.lorlabex.client.PlaytimeStorage;
import de.lorlabex.client.ResetPlaytimeIconButton;
import de.lorlabex.client.config.PlayedConfig;

import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.EditWorldScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EditWorldScreen.class)
public abstract class EditWorldScreenMixin extends Screen {
  /**
   * Gap in pixels kept between the icon and both the right and bottom screen edges.
   */
  private static final int PLAYED_ICON_MARGIN = 4;

  @Shadow @Final private LevelStorageSource.LevelStorageAccess levelAccess;

  protected EditWorldScreenMixin(final Component title) {
    super(title);
  }

  /**
   * Runs at the end of init, so the button is added after the screen's own widgets; x and y are
   * the width or height minus the icon size minus the margin, which leaves a 4-pixel gap on each
   * side.
   */
  @Inject(method = "init", at = @At("RETURN"))
  private void played$addResetPlaytimeButton(final CallbackInfo info) {
    if (!PlayedConfig.shouldShowEditWorldResetButton()) {
      return;
    }
    final int x = this.width - ResetPlaytimeIconButton.SIZE - PLAYED_ICON_MARGIN;
    final int y = this.height - ResetPlaytimeIconButton.SIZE - PLAYED_ICON_MARGIN;
    this.addRenderableWidget(
        new ResetPlaytimeIconButton(x, y, this::played$confirmResetPlaytime));
  }

  private void played$confirmResetPlaytime() {
    this.minecraft.gui.setScreen(
        new ConfirmScreen(
            confirmed -> {
              if (confirmed) {
                PlaytimeStorage.resetWorldPlaytime(this.levelAccess.getLevelPath(LevelResource.ROOT));
              }
              this.minecraft.gui.setScreen(this);
            },
            Component.literal("Reset Playtime"),
            Component.literal("Reset the saved playtime for this world?"),
            Component.literal("Reset"),
            Component.literal("Cancel")));
  }
}
