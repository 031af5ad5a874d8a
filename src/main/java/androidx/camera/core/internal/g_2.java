/*
 * One class adapts a captured object to many callback interfaces, with each method casting field c
 * to the type its callback needs and forwarding to it. The caller must therefore build each
 * instance with the object that matches the interface it will be used through, or the first call
 * fails with a ClassCastException. The longest method registers an analytics listener, trying a
 * second origin if the first fails, and on success moves queued handlers into a new receiver under
 * the lock of the deferred object. Another maps a billing result and its first purchase to success
 * or failure on a captured callback.
 */
package androidx.camera.core.internal;

import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import c5.u_2;

import com.android.billingclient.api.Purchase;
import com.applovin.exoplayer2.h.s_2;
import com.applovin.exoplayer2.m.m_2;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.kotlin.util.j_2;

import purchase.PurchaseCallback;

import vip.PeriodUtilsKt;
import vip.VipManager;

import x5.a_2;

public final class g_2 implements CallbackToFutureAdapter.Resolver, InputConnectionCompat.OnCommitContentListener, s_2.a_2, m_2.b_2.a_2, a_2.a_3, SuccessContinuation, c5.f_2 {
    // Object captured for whichever callback this instance serves.
    public final Object c;

    public g_2(Object obj) {
        this.c = obj;
    }

    @Override
    public final void a(x5.b_2 provider) {
        // Here c must be the d5.a_2 that holds queued handlers, and its monitor guards the swap
        // further down.
        d5.a_2 deferred = (d5.a_2) this.c;
        j_2 logger = j_2.c;
        logger.e("AnalyticsConnector now available.");
        a5.a_2 connector = (a5.a_2) provider.get();
        f5.e eventLogger = new f5.e(connector);
        d5.b_2 listener = new d5.b_2();
        // Registration tries origin "clx" first and falls back to "crash" only when that returns
        // null, and a non-null handle from either attempt counts as success.
        a5.b_2 handle = connector.g("clx", listener);
        if (handle == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null);
            }
            handle = connector.g("crash", listener);
            if (handle != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
            }
        }
        if (handle != null) {
            logger.e("Registered Firebase Analytics listener.");
            f5.d_2 receiver = new f5.d_2();
            f5.c_2 timedLogger = new f5.c_2(eventLogger, TimeUnit.MILLISECONDS);
            // Copying the queued handlers and replacing the receiver and logger under one lock
            // means code that also locks deferred sees either the old state or the new state,
            // never a mix.
            synchronized (deferred) {
                // Hand every handler queued so far to the new receiver.
                for (g5.a_2 handler : (ArrayList<g5.a_2>) deferred.c) {
                    receiver.a(handler);
                }
                // The listener and the deferred object share the same receiver and timed-logger
                // instances.
                listener.b = receiver;
                listener.a = timedLogger;
                deferred.b = receiver;
                deferred.a = timedLogger;
            }
        } else {
            // When both origins return null, nothing is wired up and only this log line records
            // it.
            logger.h("Could not register Firebase Analytics listener; a listener is already registered.", null);
        }
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return YuvToJpegProcessor.a((YuvToJpegProcessor) this.c, completer);
    }

    @Override
    public final Object b(u_2 container) {
        // The container is ignored, and the captured object is returned as is.
        return this.c;
    }

    public final void c(com.android.billingclient.api.e billingResult, List list) {
        Purchase purchase;
        PurchaseCallback callback = (PurchaseCallback) this.c;
        // Only the first purchase is examined, and an empty list leaves purchase null, which
        // counts as failure.
        if (list.isEmpty()) {
            purchase = null;
        } else {
            purchase = (Purchase) list.get(0);
        }
        // For example, a successful result with an empty list still calls onFailed. A null
        // callback is tolerated on both paths, but VipManager.onPurchaseSuccess runs on every
        // success regardless.
        if (!PeriodUtilsKt.isSuccess(billingResult) || purchase == null) {
            if (callback != null) {
                callback.onFailed(PeriodUtilsKt.getErrorMessage(billingResult));
            }
        } else {
            if (callback != null) {
                callback.onSuccess();
            }
            VipManager.onPurchaseSuccess();
        }
    }

    @Override
    public final s_2 createProgressiveMediaExtractor() {
        return com.applovin.exoplayer2.h.u_2.a_2.b((com.applovin.exoplayer2.e.l_2) this.c);
    }

    @Override
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle bundle) {
        return InputConnectionCompat.a((View) this.c, inputContentInfoCompat, flags, bundle);
    }

    @Override
    public final void onDefaultDisplayChanged(Display display) {
        m_2.a((m_2) this.c, display);
    }

    @Override
    public final Task then(Object obj) {
        // The continuation resolves to the response captured at construction, whatever result
        // arrives in obj.
        com.google.firebase.remoteconfig.internal.a_2.a_3 response = (com.google.firebase.remoteconfig.internal.a_2.a_3) this.c;
        f6.f_2 tokenResult = (f6.f_2) obj;
        int[] values = com.google.firebase.remoteconfig.internal.a_2.k;
        return Tasks.forResult(response);
    }
}
