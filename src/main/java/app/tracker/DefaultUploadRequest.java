/*
 * Builds the HTTP request that uploads one batch of logs to the base server URL plus "stats".
 * getParams merges the server params, parses the batch content into a list of maps and attaches
 * the SDK extras as a nested map. It then serializes everything to JSON. Outside debug mode the
 * JSON is encrypted, Base64-encoded and sent as the single "s" parameter.
 */
package app.tracker;

import android.util.Base64;
import android.util.Log;

import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.utils.ServerSettings;
import http.HttpRequest;

public final class DefaultUploadRequest extends HttpRequest {
    public Gson gson;
    public final LogTracker.UploadTask task;
    public Type listType;

    public DefaultUploadRequest(LogTracker.UploadTask task) {
        // Resolves List<Map<String, Object>>, the shape used to parse a batch's content.
        this.listType = new ListTypeToken().getType();
        this.task = task;
        GsonBuilder builder = new GsonBuilder();
        Type treeType = new MapTypeToken().getType();
        // Every map inside the parsed list goes through this deserializer, so its keys come out
        // sorted and its values stay JSON elements.
        TreeMapDeserializer treeMapTypeAdapter = new TreeMapDeserializer();
        // registers the deserializer for the map type on the builder
        builder.registerTypeAdapter(treeType, treeMapTypeAdapter);
        this.gson = builder.create();
    }

    @Override
    public final int getTimeout() {
        return LogTracker.config.settings.connectTimeout;
    }

    @Override
    public final String getUrl() {
        // Each call also stores the URL in the shared static LogConfig.serverUrl.
        LogConfig.serverUrl = ServerSettings.baseUrl(LogTracker.config.settings.context) + "stats";
        return LogConfig.serverUrl;
    }

    @Override
    public final Map<String, String> getHeaders() {
        return task.le.server.getHeaders();
    }

    @Override
    public final HashMap getParams() {
        HashMap data = new HashMap();
        data.putAll(task.le.server.getParams());
        data.put("method", "batchLog");
        try
        {
            // When the content is not a JSON list, the catch below sends the raw content string
            // instead.
            List<Map<String, Object>> logList = (List<Map<String, Object>>) gson.fromJson(task.le.content, listType);
            data.put("batchLog", logList);
        } catch (Exception e) {
            data.put("batchLog", task.le.content);
        }

        Map<String, String> extra = task.le.params;
        // Extras are nested under "sdk"; ServerUploadRequest instead flattens them into
        // sdk_-prefixed keys.
        data.put("sdk", extra);

        String str = new Gson().toJson(data, new SdkMapTypeToken().getType());

        if (LogTracker.config.settings.debugLog) {
            Log.d("c", "logFullContent: " + str);
        }

        // outside debug mode the payload is DES-encrypted and Base64-encoded
        String sin = null;
        if (!LogTracker.config.settings.debugLog) {
            try {
                SecureRandom sr = new SecureRandom();
                DESKeySpec dks = new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes());

                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey key = keyFactory.generateSecret(dks);

                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(Cipher.ENCRYPT_MODE, key, sr);

                // Encrypts the UTF-8 bytes of the JSON; Base64.DEFAULT inserts line breaks into
                // the output.
                byte[] e = cipher.doFinal(str.getBytes("utf-8"));
                sin = Base64.encodeToString(e, Base64.DEFAULT);

                sin = new StringBuffer(sin).toString();
            } catch (Exception e) {
            }
        }


        HashMap<String, String> params = new HashMap<>();
        // encode=1 marks plain JSON, Base64-encoded outside debug mode and as-is in debug mode;
        // encode=0 marks the encrypted form.
        if (sin == null) {
            if (!LogTracker.config.settings.debugLog) {
                str = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
                str = new StringBuffer(str).toString();
            }
            params.put("s", str);
            params.put("encode", "1");
            params.put("sfv", "1.1");
        } else {
            params.put("s", sin);
            params.put("encode", "0");
            params.put("sfv", "1.1");
        }
        return params;
    }


}
