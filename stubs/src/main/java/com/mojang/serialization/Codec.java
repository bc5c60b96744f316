// Stand-in for DataFixerUpper's Codec: reads a value from data in any DynamicOps format.
package com.mojang.serialization;

import com.google.gson.JsonElement;

@FunctionalInterface
public interface Codec<A> {
    DataResult<A> decode(JsonElement json);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops.toJson(input));
    }
}
