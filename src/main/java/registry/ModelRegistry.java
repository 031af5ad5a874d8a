/*
 * Groups model-to-resource Entry objects into named buckets and answers which resource classes can
 * be produced from a model class. getEntries creates buckets on demand, and getRegisteredTypes
 * walks them in the order their names were first requested. Both methods lock the instance.
 */
package registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import codec.Transcoder;

public final class ModelRegistry {
    /**
     * Bucket names in first-request order; the HashMap alone would not keep any order.
     */
    public final ArrayList keys = new ArrayList();
    public final HashMap entries = new HashMap();

    @NonNull
    public final synchronized List<Entry<?, ?>> getEntries(@NonNull String str) {
        if (!this.keys.contains(str)) {
            this.keys.add(str);
        }
        List<Entry<?, ?>> list = (List<Entry<?, ?>>) this.entries.get(str);
        if (list == null) {
            ArrayList arrayList = new ArrayList();
            this.entries.put(str, arrayList);
            return arrayList;
        }
        return list;
    }

    @NonNull
    public final synchronized ArrayList getRegisteredTypes(@NonNull Class cls, @NonNull Class cls2) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        Iterator it = this.keys.iterator();
        while (it.hasNext()) {
            List<Entry<?, ?>> list = (List<Entry<?, ?>>) this.entries.get((String) it.next());
            if (list != null) {
                Iterator<Entry<?, ?>> it2 = list.iterator();
                while (it2.hasNext()) {
                    Entry<?, ?> next = it2.next();
                    // Example: cls String and cls2 Object match an entry from CharSequence to
                    // Integer, so Integer is added once however many buckets contain it.
                    if (next.modelClass.isAssignableFrom(cls) && cls2.isAssignableFrom(next.resourceClass) && !arrayList.contains(next.resourceClass)) {
                        arrayList.add(next.resourceClass);
                    }
                }
            }
        }
        return arrayList;
    }

    public static final class Entry<T, R> {
        public final Class<T> modelClass;
        public final Class<R> resourceClass;
        public final Transcoder<T, R> factory;

        public Entry(@NonNull Class<T> cls, @NonNull Class<R> cls2, Transcoder<T, R> transcoder) {
            this.modelClass = cls;
            this.resourceClass = cls2;
            this.factory = transcoder;
        }
    }
}
