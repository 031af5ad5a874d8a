/*
 * Keeps a list of type and ResourceEncoder pairs and looks up an encoder for a class under the
 * instance lock.
 */
package registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import codec.ResourceEncoder;

public final class EncoderRegistry {
    /**
     * Holds Entry objects in insertion order; that order decides which entry a lookup finds.
     */
    public final ArrayList entries = new ArrayList();

    public static final class Entry<T> {
        public final ResourceEncoder<T> encoder;
        public final Class<T> type;

        public Entry(@NonNull Class<T> cls, @NonNull ResourceEncoder<T> encoder) {
            this.type = cls;
            this.encoder = encoder;
        }
    }

    public EncoderRegistry() {
    }

    @Nullable
    public final synchronized <Z> ResourceEncoder<Z> getEncoder(@NonNull Class<Z> cls) {
        int size = this.entries.size();
        for (int i = 0; i < size; i++) {
            Entry entry = (Entry) this.entries.get(i);
            // The first entry whose type is the class or one of its supertypes wins, e.g. an
            // Object entry matches String; null is returned when none match.
            if (entry.type.isAssignableFrom(cls)) {
                return entry.encoder;
            }
        }
        return null;
    }
}
