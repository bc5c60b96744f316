/*
 * Draws the current session playtime in the bottom-left corner of the pause screen, over a
 * translucent box with a thin stripe on its left edge. The head injection opens a
 * TitleScreenTextLayout frame sized to the screen height. The return injection takes a row from
 * that frame and closes it, so the two wrap each render pass and every exit path ends the frame.
 */
package de.lorlabex.client.mixin;

import de.lorlabex.client.PlaytimeTracker;
import de.lorlabex.client.TitleScreenTextLayout;
import de.lorlabex.client.config.PlayedConfig;

import java.util.Objects;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PauseScreen.class, priority = 100)
public abstract class GameMenuScreenMixin extends Screen {
  protected GameMenuScreenMixin(final Component title) {
    super(title);
  }

  @Inject(
      method = "extractRenderState",
      at = @At("HEAD"))
  private void played$beginTextLayout(
      final GuiGraphicsExtractor context,
      final int mouseX,
      final int mouseY,
      final float delta,
      final CallbackInfo info) {
    TitleScreenTextLayout.beginFrame(this.height);
  }

  @Inject(
      method = "extractRenderState",
      at = @At("RETURN"))
  private void played$renderIngamePlaytime(
      final GuiGraphicsExtractor context,
      final int mouseX,
      final int mouseY,
      final float delta,
      final CallbackInfo info) {
    // The frame is ended even when nothing is drawn, which keeps it paired with the beginFrame
    // call made at the head.
    if (!PlayedConfig.shouldShowIngamePlaytime() || this.minecraft == null) {
      TitleScreenTextLayout.endFrame();
      return;
    }

    final long millis = PlaytimeTracker.getCurrentPlaytimeMillis(this.minecraft);
    final Component text =
        PlayedConfig.formatPauseMenuPlaytime(PlayedConfig.formatTime(millis));
    final int y = TitleScreenTextLayout.nextBottomLeftY();
    final int textWidth = this.font.width(Objects.requireNonNull(text));
    final int textHeight = 9;
    final int padding = 3;
    // The box extends padding beyond the text on every side. With text at x 2 and padding 3, the
    // left edge is -1, which is clamped to 0 when filled. A 50-wide text at y 200 gives a box from
    // (0,197) to (55,212).
    final int bgX1 = 2 - padding;
    final int bgY1 = y - padding;
    final int bgX2 = 2 + textWidth + padding;
    final int bgY2 = y + textHeight + padding;

    context.fill(Math.max(0, bgX1), bgY1, bgX2, bgY2, 0x80000000);
    // This one-pixel-wide opaque stripe runs down the clamped left edge of the box.
    context.fill(Math.max(0, bgX1), bgY1, Math.max(0, bgX1) + 1, bgY2, 0xFFFFD700);
    context.text(this.font, Objects.requireNonNull(text), 2, y, 0xFFFFFFFF, true);
    TitleScreenTextLayout.endFrame();
  }
}
