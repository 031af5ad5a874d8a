/*
 * Gson type token for Map<String, Object>, under which DefaultUploadRequest registers
 * TreeMapDeserializer.
 */
package app.tracker;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<String, Object>> {
    public MapTypeToken() {
    }
}
