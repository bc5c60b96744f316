/*
 * Turns MiniMessage markup into a vanilla chat component by going through Adventure's JSON form,
 * so configured text can use MiniMessage tags.
 */
package de.lorlabex.client.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;

public final class MiniMessageUtil {

    /**
     * Both instances are stateless and shared by every call to parse.
     */
    private static final MiniMessage MINIMESSAGE = MiniMessage.miniMessage();
    private static final GsonComponentSerializer GSON = GsonComponentSerializer.gson();

    private MiniMessageUtil() {}

    public static Component parse(String input) {
        // Null or empty input returns an empty component without running the parser.
        if (input == null || input.isEmpty()) return Component.empty();
        try {
            // Adventure component -> JSON -> vanilla component; plain text if anything fails
            net.kyori.adventure.text.Component kyoriComponent = MINIMESSAGE.deserialize(input);
            String json = GSON.serialize(kyoriComponent);
            JsonElement jsonElement = JsonParser.parseString(json);
            // getOrThrow raises on a decode error, and the catch below turns that into the
            // literal-text fallback.
            return ComponentSerialization.CODEC
                    .parse(RegistryAccess.EMPTY.createSerializationContext(JsonOps.INSTANCE), jsonElement)
                    .getOrThrow();
        } catch (Exception e) {
            // The raw input, tags included, is shown unformatted.
            return Component.literal(input);
        }
    }
}
