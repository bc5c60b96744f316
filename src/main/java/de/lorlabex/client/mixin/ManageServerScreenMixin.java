/*
 * Adds a reset-playtime icon button to the bottom-right corner of the server edit screen and asks
 * for confirmation before clearing the saved playtime stored for that server's name and address.
 * The confirmation dialog returns to this same screen whether or not the reset was confirmed.
 */
package de.lorlabex.client.mixin;

import de.lorlabex.client.PlaytimeStorage;
import de.lorlabex.client.ResetPlaytimeIconButton;
import de.lorlabex.client.config.PlayedConfig;

import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.ManageServerScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ManageServerScreen.class)
public abstract class ManageServerScreenMixin extends Screen {
  private static final int PLAYED_ICON_MARGIN = 4;

  @Shadow @Final private ServerData serverData;

  protected ManageServerScreenMixin(final Component title) {
    super(title);
  }

  @Inject(method = "init", at = @At("RETURN"))
  private void played$addResetPlaytimeButton(final CallbackInfo info) {
    // The button is left out when the config disables it or the server's address is blank, because
    // the reset is keyed by name and address; the address is read only once, when init runs.
    if (!PlayedConfig.shouldShowEditServerResetButton() || this.serverData.ip.isBlank()) {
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
                PlaytimeStorage.resetServerPlaytime(this.serverData.name, this.serverData.ip);
              }
              // Reopens this screen after either answer, so the user lands back on the edit form.
              this.minecraft.gui.setScreen(this);
            },
            Component.literal("Reset Playtime"),
            Component.literal("Reset the saved playtime for this server?"),
            Component.literal("Reset"),
            Component.literal("Cancel")));
  }
}
