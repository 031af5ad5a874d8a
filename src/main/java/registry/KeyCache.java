/*
 * Pairs a map from ClassKey to a list of classes with an atomic ClassKey slot.
 */
package registry;

import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import keys.ClassKey;

public final class KeyCache {
    public final ArrayMap<ClassKey, List<Class<?>>> cache = new ArrayMap<>();
    public final AtomicReference<ClassKey> key = new AtomicReference<>();

    public KeyCache() {
    }
}
