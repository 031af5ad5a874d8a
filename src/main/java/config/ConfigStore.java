/*
 * Reads the key/value pairs of an XML resource once into a map and answers lookups from it. The
 * parser tracks the current tag name: the text inside a key element is remembered, and the text of
 * the next value element is stored under it. The single instance is built lazily, under the class
 * lock, from the application context held elsewhere.
 */
package config;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.HashMap;
import java.util.Map;

import media.AppContextHolder;

import org.xmlpull.v1.XmlPullParser;

import youdao.pdf.cam.scanner.free.R;

/**
 * The app's config: the key/value entries of res/xml/config_defaults.xml. A missing key reads as an
 * empty string or 0.
 */
public final class ConfigStore {
    private static ConfigStore instance;
    private final Map<String, String> values = new HashMap<>();

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore(AppContextHolder.appContext);
        }
        return instance;
    }

    private ConfigStore(Context context) {
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.config_defaults)) {
            String tag = null, key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    values.put(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    // Clearing the tag at every end tag keeps the whitespace text between elements
                    // from being read as a key or a value.
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("config_defaults", e);
        }
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            // A missing key comes back as an empty string, which fails to parse, so it also yields
            // 0.
            return 0L;
        }
    }
}
