/*
 * Gson type token for a list of string-keyed maps, used to parse a batch's content.
 */
package app.tracker;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class ListTypeToken extends TypeToken<List<Map<String, Object>>> {
    public ListTypeToken() {
    }
}
