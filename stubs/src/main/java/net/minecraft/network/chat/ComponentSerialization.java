// Stand-in for Minecraft's ComponentSerialization: JSON text ("text" with nested "extra", or a plain string) to a Component; styles are dropped.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class ComponentSerialization {
    public static final Codec<Component> CODEC = json -> {
        try {
            return DataResult.success(read(json));
        } catch (RuntimeException e) {
            return DataResult.error("Not a text component: " + json);
        }
    };

    private ComponentSerialization() {
    }

    // Gson's getAs... calls throw on any other shape
    private static MutableComponent read(JsonElement json) {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
            return Component.literal(json.getAsString());
        }
        JsonObject object = json.getAsJsonObject();
        MutableComponent component = Component.literal(object.getAsJsonPrimitive("text").getAsString());
        if (object.has("extra")) {
            object.getAsJsonArray("extra").forEach(part -> component.append(read(part)));
        }
        return component;
    }
}
