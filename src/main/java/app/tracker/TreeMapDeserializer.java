/*
 * Gson deserializer that copies a JSON object into a TreeMap, so keys come out in sorted string
 * order. For example, {"b":1,"a":"x"} gives {a, b}, and each value is kept as its raw JsonElement.
 */
package app.tracker;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public final class TreeMapDeserializer implements JsonDeserializer<TreeMap<String, Object>> {
    public TreeMapDeserializer() {
    }

    @Override
    public final TreeMap<String, Object> deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {

        TreeMap<String, Object> map = new TreeMap<>();
        // A non-object element makes getAsJsonObject throw IllegalStateException.
        for (Object item : element.getAsJsonObject().entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            map.put((String) entry.getKey(), entry.getValue());
        }

        return map;
    }
}
