// Stand-in for DataFixerUpper's DynamicOps: a data format that codecs read, seen here as JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface DynamicOps<T> {
    JsonElement toJson(T input);
}
