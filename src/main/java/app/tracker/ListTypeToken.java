package app.tracker;

import java.util.List;
import java.util.Map;

class ListTypeToken extends o6.a_2<List<Map<String, Object>>> {
    public ListTypeToken() {
    }
}
