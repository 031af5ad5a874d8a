/*
 * One callback object that holds an owner object and a kind code and implements many unrelated
 * callback interfaces. Each interface method casts the owner to the type it needs, so an instance
 * only works for the interfaces that match its owner. Only attachCompleter reads the kind. The
 * loadRuleFile path reads a tensor file, renames the tensors, builds ModelWeights, and then loads
 * or downloads a rule file for each task spec. The other methods forward to the owner, group
 * cursor rows into a map, filter SKU details, or copy a Task's outcome into a
 * TaskCompletionSource.
 */
package androidx.camera.camera2.internal.compat.workaround;

import analytics.BundleDispatcher;
import analytics.BundleListener;

import android.database.Cursor;
import android.os.Bundle;

import androidx.camera.camera2.internal.f1_2;
import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import billing.BillingClientHolder;
import billing.PeriodUtilsKt;

import callbacks.SkuDetailsCallback;

import com.android.billingclient.api.SkuDetails;
import com.anythink.basead.ui.d_2;
import com.applovin.exoplayer2.c.i_2;
import com.applovin.exoplayer2.l.p;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import concurrency.BackgroundExecutors;

import download.FileDownloadTask;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import model.ModelFiles;
import model.ModelManager;
import model.ModelWeights;
import model.RuleFileCallback;
import model.Tensor;

import app.kotlin.util.k_2;

import org.json.JSONArray;
import org.json.JSONObject;

import persistence.DatabaseHelper;
import persistence.EventStore;

import safety.CrashGuard;

import lambdas.DeferredActionRunnable;

import text.CharsetConstants;

import transport.EventFormat;

/**
 * If a method is called on an instance whose owner is of another type, it throws
 * ClassCastException.
 */
public final class a_2 implements CallbackToFutureAdapter.Resolver, p.a_2, com.applovin.exoplayer2.e.a_2.d_2, i_2.a_2, FileDownloadTask.Callback, EventStore.Function, EventStore.Producer, BundleListener, Continuation, SkuDetailsCallback {
    /**
     * A kind code that only attachCompleter reads: 0 picks WaitForRepeatingRequestStart, and any
     * other value picks Camera2CameraControl.
     */
    public final int c;
    /**
     * The owner's runtime type decides which of the interface methods can run on this instance.
     */
    public final Object d;

    public a_2(Object owner, int kind) {
        this.c = kind;
        this.d = owner;
    }

    @Override
    public final Object produce() {
        return ((DatabaseHelper) this.d).getWritableDatabase();
    }

    /**
     * The owner is a map from row id to a set of key/value pairs, and it is filled in place; the
     * method always returns null. For example, rows (7,a,1) and (7,b,2) give 7 -> {(a,1),(b,2)}.
     */
    @Override
    public final Object apply(Object obj) {
        Map map = (Map) this.d;
        Cursor cursor = (Cursor) obj;
        EventFormat format = EventStore.defaultFormat;
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            Set set = (Set) map.get(Long.valueOf(id));
            // The first row for an id creates that id's set.
            if (set == null) {
                set = new HashSet();
                map.put(Long.valueOf(id), set);
            }
            set.add(new EventStore.KeyValue(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.c) {
            case 0:
                return WaitForRepeatingRequestStart.a((WaitForRepeatingRequestStart) this.d, completer);
            default:
                return Camera2CameraControl.f((Camera2CameraControl) this.d, completer);
        }
    }

    /**
     * The owner is the list of task specs; each one gets a rule file only if the weights file
     * parses and renames fully.
     */
    @Override
    public final void loadRuleFile(File file) {
        List slaves = (List) this.d;
        k_2.f(slaves, "$slaves");
        k_2.f(file, "file");
        HashMap keyMapping = ModelWeights.keyMapping;
        ModelFiles modelFiles = ModelFiles.INSTANCE;
        HashMap tensors = null;
        // Parsing is skipped while ModelFiles is marked as crashing, which leaves tensors null.
        if (!CrashGuard.isCrashing(ModelFiles.class)) {
            try {
                // Layout: 4-byte little-endian header length, JSON of tensor shapes, then float data.
                InputStream inputStream = new FileInputStream(file);
                // available() serves as the file size, and the whole file is read into memory at
                // once.
                int available = inputStream.available();
                DataInputStream dataInputStream = new DataInputStream(inputStream);
                byte[] bytes = new byte[available];
                dataInputStream.readFully(bytes);
                dataInputStream.close();
                // A file shorter than the 4-byte header gives no tensors.
                if (available >= 4) {
                    ByteBuffer header = ByteBuffer.wrap(bytes, 0, 4);
                    header.order(ByteOrder.LITTLE_ENDIAN);
                    int jsonLength = header.getInt();
                    // For example, a header value of 20 puts the JSON at bytes 4 to 23 and the
                    // float data from byte 24.
                    int dataStart = jsonLength + 4;
                    // If the JSON is cut short, tensors stays null.
                    if (available >= dataStart) {
                        JSONObject jsonObject = new JSONObject(new String(bytes, 4, jsonLength, CharsetConstants.DEFAULT));
                        JSONArray names = jsonObject.names();
                        int length = names.length();
                        String[] keys = new String[length];
                        for (int index = 0; index < length; index++) {
                            keys[index] = names.getString(index);
                        }
                        // Tensors are read in sorted key order, so the float blocks in the file
                        // must follow that order.
                        if (length > 1) {
                            Arrays.sort(keys);
                        }
                        HashMap parsed = new HashMap();
                        int offset = dataStart;
                        int keyIndex = 0;
                        while (true) {
                            // Tensors are set only after every key is read.
                            if (keyIndex >= length) {
                                tensors = parsed;
                                break;
                            }
                            String key = keys[keyIndex];
                            keyIndex++;
                            if (key != null) {
                                JSONArray shapeArray = jsonObject.getJSONArray(key);
                                int rank = shapeArray.length();
                                int[] shape = new int[rank];
                                // The element count is the product of the dimensions; shape [2,3]
                                // gives 6 floats, which is 24 bytes.
                                int count = 1;
                                for (int dim = 0; dim < rank; dim++) {
                                    shape[dim] = shapeArray.getInt(dim);
                                    count *= shape[dim];
                                }
                                int byteCount = 4 * count;
                                int end = offset + byteCount;
                                // A tensor that runs past the end of the file stops parsing, and
                                // tensors stays null, so a file with part of its data gives
                                // nothing.
                                if (end > available) {
                                    break;
                                }
                                ByteBuffer data = ByteBuffer.wrap(bytes, offset, byteCount);
                                data.order(ByteOrder.LITTLE_ENDIAN);
                                Tensor tensor = new Tensor(shape);
                                // Copies count little-endian floats into the tensor's backing
                                // array.
                                data.asFloatBuffer().get(tensor.data, 0, count);
                                parsed.put(key, tensor);
                                offset = end;
                            }
                        }
                    }
                }
            } catch (Exception unused) {
            } catch (Throwable th) {
                // An ordinary Exception is ignored and leaves tensors null; any other Throwable is
                // also reported to CrashGuard for ModelFiles.
                CrashGuard.handleThrowable(ModelFiles.class, th);
            }
        }
        HashMap renamed = null;
        if (tensors != null) {
            renamed = new HashMap();
            Map mapping;
            if (!CrashGuard.isCrashing(ModelWeights.class)) {
                try {
                    mapping = ModelWeights.keyMapping;
                } catch (Throwable th) {
                    CrashGuard.handleThrowable(ModelWeights.class, th);
                    mapping = null;
                }
            } else {
                mapping = null;
            }
            // Renames keys that appear in the mapping; a mapped null value, or no mapping (its class
            // crashing), discards the whole set.
            for (Map.Entry entry : (Set<Map.Entry>) tensors.entrySet()) {
                String key = (String) entry.getKey();
                // Keys that are not in the mapping keep their names; with mapping {"w1":"dense"},
                // key w1 becomes dense and key b stays b.
                if (mapping == null || mapping.containsKey(entry.getKey())) {
                    key = mapping == null ? null : (String) mapping.get(entry.getKey());
                    if (key == null) {
                        renamed = null;
                        break;
                    }
                }
                renamed.put(key, entry.getValue());
            }
        }
        ModelWeights weights = null;
        if (renamed != null) {
            // If the constructor fails, no task spec is handled.
            try {
                weights = new ModelWeights(renamed);
            } catch (Exception unused) {
                weights = null;
            }
        }
        if (weights != null) {
            Iterator<ModelManager.TaskSpec> it = slaves.iterator();
            while (it.hasNext()) {
                ModelManager.TaskSpec next = it.next();
                StringBuilder sb = new StringBuilder();
                sb.append(next.useCase);
                sb.append('_');
                // The name starts with useCase and an underscore, and f1_2.a finishes it from the
                // version and "_rule".
                String fileName = f1_2.a(sb, next.version, "_rule");
                String ruleUrl = next.ruleUrl;
                RuleFileCallback callback = new RuleFileCallback(next, weights);
                File ruleFile = new File(ModelFiles.getDirectory(), fileName);
                // With no URL, the local path goes to the callback even if the file does not
                // exist; otherwise a missing file is downloaded first and then handed to the same
                // callback.
                if (ruleUrl == null || ruleFile.exists()) {
                    callback.loadRuleFile(ruleFile);
                } else {
                    new FileDownloadTask(ruleUrl, ruleFile, callback).execute(new String[0]);
                }
            }
        }
    }

    @Override
    public final void invoke(Object obj) {
        com.applovin.exoplayer2.a.a_2.I((com.applovin.exoplayer2.a.b_2.a_2) this.d, (com.applovin.exoplayer2.a.b_2) obj);
    }

    @Override
    public final void onBundle(Bundle bundle) {
        ((BundleDispatcher) this.d).listener.deliver(bundle);
    }

    /**
     * The owner is a BillingClientHolder. On success, the result keeps the configured SKU id
     * order, and ids with no match are left out; on failure, a different task is posted to the UI
     * thread.
     */
    @Override
    public final void onSkuDetailsResponse(com.android.billingclient.api.e result, List list) {
        BillingClientHolder billingClientHolder = (BillingClientHolder) this.d;
        k_2.f(billingClientHolder, "this$0");
        k_2.f(result, "result");
        if (PeriodUtilsKt.isSuccess(result)) {
            Iterable<String> skuIds = billingClientHolder.skuSource.getSkuIds();
            ArrayList arrayList = new ArrayList();
            for (String sku : skuIds) {
                SkuDetails skuDetails = null;
                // A null details list gives an empty result, not an error.
                if (list != null) {
                    Iterator it = list.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            Object next = it.next();
                            // Only the first details entry whose a() matches the id under k_2.a is
                            // kept.
                            if (k_2.a(((SkuDetails) next).a(), sku)) {
                                skuDetails = (SkuDetails) next;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    SkuDetails found = skuDetails;
                    if (found != null) {
                        arrayList.add(found);
                    }
                }
            }
            // The filtered list is handed to the UI thread through a deferred action of kind 5.
            billingClientHolder.activity.runOnUiThread(new DeferredActionRunnable(billingClientHolder, arrayList, 5));
            return;
        }
        billingClientHolder.activity.runOnUiThread(new d_2(billingClientHolder, 2));
    }

    @Override
    public final void releaseOutputBuffer(i_2 outputBuffer) {
        ((com.applovin.exoplayer2.i.d_2) this.d).a((com.applovin.exoplayer2.i.k_2) outputBuffer);
    }

    /**
     * Copies the task's outcome into the owning TaskCompletionSource, using the try-set methods so
     * that a source that is already complete stays as it is.
     */
    @Override
    public final Object then(Task task) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.d;
        ExecutorService executorService = BackgroundExecutors.executor;
        if (task.isSuccessful()) {
            taskCompletionSource.trySetResult(task.getResult());
            return null;
        }
        Exception exception = task.getException();
        // A failed task is expected to carry an exception; if it is null, requireNonNull throws
        // here instead of failing the source.
        Objects.requireNonNull(exception);
        taskCompletionSource.trySetException(exception);
        return null;
    }

    @Override
    public final long timeUsToTargetTime(long timeUs) {
        return ((com.applovin.exoplayer2.e.p) this.d).a(timeUs);
    }
}
