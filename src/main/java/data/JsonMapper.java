package data;

import com.google.gson.Gson;

/** JSON text of the tracker's logs and servers, through Gson. */
public final class JsonMapper {
    private final Gson gson = new Gson();

    public String toJson(Object value, Class<?> type) {
        return gson.toJson(value, type);
    }

    public <T> T fromJson(Class<T> type, String json) {
        // Gson returns null for null or empty input instead of throwing.
        return gson.fromJson(json, type);
    }
}
