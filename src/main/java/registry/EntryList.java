/*
 * Holds type and Encoder pairs in a list of Entry objects.
 */
package registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import codec.Encoder;

public final class EntryList {
    /**
     * Keeps Entry objects in insertion order.
     */
    public final ArrayList entries = new ArrayList();

    public static final class Entry<T> {
        public final Class<T> type;
        public final Encoder<T> encoder;

        public Entry(@NonNull Class<T> cls, @NonNull Encoder<T> encoder) {
            this.type = cls;
            this.encoder = encoder;
        }
    }

    public EntryList() {
    }
}
