/*
 * Turns a string into a hex string of its message digest, using one shared MessageDigest created
 * when the class loads. If no digest could be created, or the input is null or empty, the result
 * is an empty string.
 */
package media;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

    /**
     * Null when getInstance threw NoSuchAlgorithmException; digestHex checks for that.
     */
    public static final MessageDigest digest;
    public static final char[] hexChars = new char[0];

    static {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException unused) {
            messageDigest = null;
        }
        digest = messageDigest;
    }

    public static String digestHex(String str) {
        MessageDigest messageDigest = digest;
        if (messageDigest == null || TextUtils.isEmpty(str)) {
            return "";
        }
        byte[] bytes = str.getBytes(Charset.forName("UTF-8"));
        byte[] hash;
        // The shared digest instance is not thread-safe
        synchronized (HashUtils.class) {
            hash = messageDigest.digest(bytes);
        }
        // An empty digest gives null, not the empty string used for bad input.
        if (!(hash != null && hash.length != 0)) {
            return null;
        }
        // Each byte becomes two characters, the high half first.
        char[] chars = new char[hash.length << 1];
        int i = 0;
        for (byte value : hash) {
            int next = i + 1;
            char[] hex = hexChars;
            // Masking before the shift keeps negative bytes in range; for example, byte 0xA7 gives
            // the indices 10 and then 7.
            chars[i] = hex[(value & 240) >> 4];
            i = next + 1;
            chars[next] = hex[value & 15];
        }
        return new String(chars);
    }
}
