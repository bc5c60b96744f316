/*
 * Draws the all-time playtime in the bottom-left corner of the title screen, fading and sliding in
 * along with the title screen's own fade. It follows the same TitleScreenTextLayout protocol as
 * the pause screen: the frame is begun at the head of each render pass and ended on every exit of
 * the return injection.
 */
package de.lorlabex.client.mixin;

import de.lorlabex.client.PlaytimeStorage;
import de.lorlabex.client.TitleScreenTextLayout;
import de.lorlabex.client.config.PlayedConfig;

import java.util.Objects;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = TitleScreen.class, priority = 100)
public abstract class TitleScreenMixin extends Screen {
  @Shadow private boolean fading;
  @Shadow private long fadeInStart;

  protected TitleScreenMixin(final Component title) {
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
  private void played$renderAllTime(
      final GuiGraphicsExtractor context,
      final int mouseX,
      final int mouseY,
      final float delta,
      final CallbackInfo info) {
    if (!PlayedConfig.shouldShowTotalPlaytime()) {
      TitleScreenTextLayout.endFrame();
      return;
    }
    final Component text =
        PlayedConfig.formatMainMenuPlaytime(PlayedConfig.formatTime(PlaytimeStorage.getAllTimeMillis()));
    final float alpha = this.played$getTitleAlpha();
    final int y = TitleScreenTextLayout.nextBottomLeftY();
    // The text starts up to 10 pixels left of x 2 and moves right as alpha rises. At alpha 0.5, x
    // is 2 - 5 = -3.
    final int x = 2 + (int) ((1.0F - alpha) * -10.0F);
    final int alphaInt = (int) (alpha * 255.0F);
    // A fully transparent label is skipped, but its row was already requested above, so the frame
    // is still ended.
    if (alphaInt <= 0) {
      TitleScreenTextLayout.endFrame();
      return;
    }
    final int color = ARGB.color(alphaInt, 255, 255, 255);
    context.text(this.font, Objects.requireNonNull(text), x, y, color, true);
    TitleScreenTextLayout.endFrame();
  }

  private float played$getTitleAlpha() {
    if (!this.fading) {
      return 1.0F;
    }

    // Only the second half of the 2000 ms fade shows the label. After 1500 ms the progress is
    // 0.75, which maps to alpha 0.5. Anything up to 1000 ms maps to 0.
    float fadeProgress = (Util.getMillis() - this.fadeInStart) / 2000.0F;
    fadeProgress = Mth.clamp(fadeProgress, 0.0F, 1.0F);
    return Mth.clampedMap(fadeProgress, 0.5F, 1.0F, 0.0F, 1.0F);
  }
}
