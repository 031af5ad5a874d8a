/*
 * Gson type token for Map<String, Object>, used to serialize the upload payload to JSON.
 */
package app.tracker;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class SdkMapTypeToken extends TypeToken<Map<String, Object>> {
    public SdkMapTypeToken() {
    }
}
