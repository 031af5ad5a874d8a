package app.tracker;

import java.util.Map;

class MapTypeToken extends o6.a_2<Map<String, Object>> {
    public MapTypeToken() {
    }
}
