package app.tracker;

import java.util.Map;

class SdkMapTypeToken extends o6.a_2<Map<String, Object>> {
    public SdkMapTypeToken() {
    }
}
