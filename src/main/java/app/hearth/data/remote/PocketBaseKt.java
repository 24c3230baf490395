/*
 * Lenient readers for PocketBase JSON fields: a missing key, a JSON null or a wrong-typed value
 * yields an empty string, false or an empty list instead of throwing.
 */
package app.hearth.data.remote;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public abstract class PocketBaseKt {
    public static final boolean bool(JsonObject jsonObject, String key) {
        jsonObject.getClass();
        // Only the exact text "true" counts, so a JSON true or the string "true" give true while
        // "True", 1 or a missing key give false.
        return str(jsonObject, key).equals("true");
    }

    public static final String str(JsonObject jsonObject, String key) {
        // Throws NullPointerException for a null object; the key itself may be absent.
        jsonObject.getClass();
        Object obj = jsonObject.get(key);
        JsonPrimitive jsonPrimitive = null;
        if (obj instanceof JsonPrimitive) {
            jsonPrimitive = (JsonPrimitive) obj;
        }
        // A JSON null is treated like a missing value
        String content = jsonPrimitive != null && !(jsonPrimitive instanceof JsonNull) ? jsonPrimitive.getContent() : null;
        // Non-string primitives come back as their text, so 42 reads as "42"; objects and arrays
        // under the key read as empty.
        return content == null ? "" : content;
    }

    public static final List strings(JsonObject jsonObject, String key) {
        jsonObject.getClass();
        Object obj = jsonObject.get(key);
        JsonArray jsonArray = null;
        if (obj instanceof JsonArray) {
            jsonArray = (JsonArray) obj;
        }
        List contents = null;
        if (jsonArray != null) {
            ArrayList arrayList = new ArrayList();
            for (JsonElement jsonElement : jsonArray) {
                JsonPrimitive jsonPrimitive = jsonElement instanceof JsonPrimitive ? (JsonPrimitive) jsonElement : null;
                // Null and non-primitive elements are dropped, so ["a", null, 3, {}] becomes ["a",
                // "3"].
                String content = jsonPrimitive != null && !(jsonPrimitive instanceof JsonNull) ? jsonPrimitive.getContent() : null;
                if (content != null) {
                    arrayList.add(content);
                }
            }
            contents = arrayList;
        }
        return contents == null ? EmptyList.INSTANCE : contents;
    }
}
