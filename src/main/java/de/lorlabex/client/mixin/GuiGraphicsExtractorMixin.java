package de.lorlabex.client.mixin;

import de.lorlabex.client.TitleScreenTextLayout;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiGraphicsExtractor.class)
public abstract class GuiGraphicsExtractorMixin {
  // Feeds the text drawn in a frame to the bottom-left layout of the title and pause screens
  @Inject(method = "text", at = @At("HEAD"))
  private void played$recordText(
      final Font font,
      final Component text,
      final int x,
      final int y,
      final int color,
      final boolean shadow,
      final CallbackInfo info) {
    TitleScreenTextLayout.recordText(x, y, color);
  }
}
