// Stand-in for Fabric API's HudElementRegistry: the HUD layers in drawing order; the game's chat is drawn as chat lines, not here.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final List<Identifier> IDS = new ArrayList<>();
    private static final List<HudElement> ELEMENTS = new ArrayList<>();

    private HudElementRegistry() {
    }

    public static void attachElementBefore(Identifier before, Identifier id, HudElement element) {
        int index = IDS.indexOf(before);
        IDS.add(index, id);
        ELEMENTS.add(index, element);
    }

    // Called by the game stand-in at start; extractAll then draws the layers every frame
    public static void reset() {
        IDS.clear();
        ELEMENTS.clear();
        IDS.add(VanillaHudElements.CHAT);
        ELEMENTS.add((context, deltaTracker) -> {
        });
    }

    public static void extractAll(GuiGraphicsExtractor context, DeltaTracker deltaTracker) {
        ELEMENTS.forEach(element -> element.extractRenderState(context, deltaTracker));
    }
}
