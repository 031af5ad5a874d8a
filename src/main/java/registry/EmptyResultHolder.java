/*
 * Holds a shared LoadPath with no decoders, built once when the class loads, together with a
 * per-instance map from ClassKey to LoadPath and an atomic ClassKey slot.
 */
package registry;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import keys.ClassKey;
import load.DecodePath;
import load.LoadPath;
import transcode.UnitTranscoder;

public final class EmptyResultHolder {

    public static final LoadPath<?, ?, ?> EMPTY_LOAD_PATH;
    /**
     * ArrayMap has no locking of its own, so access from several threads must be guarded by the
     * caller.
     */
    public final ArrayMap<ClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();
    public final AtomicReference<ClassKey> key = new AtomicReference<>();

    static {
        UnitTranscoder transcoder = new UnitTranscoder();
        List decoders = Collections.emptyList();
        DecodePath decodePath = new DecodePath(Object.class, Object.class, Object.class, decoders, transcoder, null);
        EMPTY_LOAD_PATH = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(decodePath), null);
    }

    public EmptyResultHolder() {
    }
}
