/*
 * Maps PocketBase record JSON onto Note and ShoppingList models through the lenient PocketBaseKt
 * readers, parses timestamp fields to epoch milliseconds, and serializes ingredient lists back to
 * JSON.
 */
package app.hearth.data.remote;

import app.hearth.data.model.Ingredient;
import app.hearth.data.model.Note;
import app.hearth.data.model.ShoppingList;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.text.StringsKt;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;

public abstract class RecordsKt {
    public static final long time(JsonObject jsonObject, String key) {
        Object result;
        jsonObject.getClass();
        String value = PocketBaseKt.str(jsonObject, key);
        // Blank or missing times short-circuit to 0, the same value used for unparseable ones.
        if (StringsKt.isBlank(value)) {
            return 0L;
        }
        try {
            // Instant.parse expects a 'T' between date and time
            String normalized = StringsKt.trim(value).toString();
            normalized = normalized.replace(' ', 'T');
            // Instant.parse also needs a zone such as a trailing Z; a value without one throws and
            // falls through to 0.
            result = Long.valueOf(Instant.parse(normalized).toEpochMilli());
        } catch (Throwable e) {
            // Any failure is captured rather than rethrown, so callers never see a parse
            // exception.
            result = e;
        }
        Object millis = 0L;
        if (!(result instanceof Throwable)) {
            millis = result;
        }
        return ((Number) millis).longValue();
    }

    public static final JsonArray toJson(List list) {
        list.getClass();
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Ingredient ingredient = (Ingredient) it.next();
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            // Each ingredient becomes one object with "quantity" then "name"; list order is kept
            // in the resulting array.
            linkedHashMap.put("quantity", JsonElementKt.JsonPrimitive(ingredient.getQuantity()));
            linkedHashMap.put("name", JsonElementKt.JsonPrimitive(ingredient.getName()));
            arrayList.add(new JsonObject(linkedHashMap));
        }
        return new JsonArray(arrayList);
    }

    public static final Note toNote(JsonObject jsonObject) {
        jsonObject.getClass();
        // The record's "owner" and "updated" keys feed ownerId and updatedAt; absent fields give
        // empty strings, false flags and time 0.
        return new Note(PocketBaseKt.str(jsonObject, "id"), PocketBaseKt.str(jsonObject, "title"), PocketBaseKt.str(jsonObject, "body"), PocketBaseKt.str(jsonObject, "owner"), PocketBaseKt.bool(jsonObject, "shared"), PocketBaseKt.bool(jsonObject, "pinned"), time(jsonObject, "updated"));
    }

    public static final ShoppingList toShoppingList(JsonObject jsonObject) {
        jsonObject.getClass();
        // Arguments are id, name, owner, shared flag and updated time, read the same lenient way
        // as for notes.
        return new ShoppingList(PocketBaseKt.str(jsonObject, "id"), PocketBaseKt.str(jsonObject, "name"), PocketBaseKt.str(jsonObject, "owner"), PocketBaseKt.bool(jsonObject, "shared"), time(jsonObject, "updated"));
    }
}
