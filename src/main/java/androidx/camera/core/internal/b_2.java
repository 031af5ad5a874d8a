/*
 * One class implements several unrelated callback interfaces, and the int given to the constructor
 * picks the branch that the multi-way methods take, so one class can act as an extractor factory,
 * a bundle deserializer and more. Most other methods ignore that mode and forward straight to a
 * static helper. The JsonReader method fills a builder from named fields and returns what the
 * builder makes. d(boolean) does work only when passed true, setting a flag and calling a static
 * method under a guard.
 */
package androidx.camera.core.internal;

import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.lifecycle.MutableLiveData;

import billing.PurchaseUpdateListener;

import com.applovin.exoplayer2.ab;
import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.az;
import com.applovin.exoplayer2.e.b0_2;
import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.e.l_2;
import com.applovin.exoplayer2.o_2;
import com.facebook.internal.m_2;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import j5.a0_2;
import j5.n_2;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import k5.a_2;

import vip.VipManager;

import w1.i_2;

public final class b_2 implements Preview.SurfaceProvider, Interpolator, com.applovin.exoplayer2.g_2.a_2, l_2, m_2.a_2, a_2.a_3, SuccessContinuation, PurchaseUpdateListener {
    // Selects the behaviour of methods shared by several of the implemented interfaces.
    public final int c;

    /**
     * The mode is fixed at construction and never checked, so an unknown value takes the default
     * branch in every switch.
     */
    public b_2(int mode) {
        this.c = mode;
    }

    @Override
    public final h_2[] createExtractors() {
        // Only mode 5 selects the first extractor set, and every other mode, including those used
        // by fromBundle, gets the default set.
        switch (c) {
            case 5:
                return com.applovin.exoplayer2.e.g.e.e();
            default:
                return com.applovin.exoplayer2.e.i.e.b();
        }
    }

    @Override
    public final float getInterpolation(float value) {
        return Transition.b(value);
    }

    @Override
    public final Task then(Object obj) {
        com.google.firebase.remoteconfig.internal.a_2.a_3 response = (com.google.firebase.remoteconfig.internal.a_2.a_3) obj;
        return Tasks.forResult(null);
    }

    @Override
    public final com.applovin.exoplayer2.g_2 fromBundle(Bundle bundle) {
        // Each listed mode maps to one type's bundle factory; for example an instance built with 4
        // routes to az.c(bundle), while mode 5 or 0 falls through to o_2.b(bundle).
        switch (c) {
            case 2:
                return ab.e.b(bundle);
            case 3:
                return an.a_2.b(bundle);
            case 4:
                return az.c(bundle);
            case 7:
                return com.applovin.exoplayer2.j.c_2.e.b(bundle);
            case 8:
                return com.applovin.exoplayer2.m.b_2.b(bundle);
            default:
                return o_2.b(bundle);
        }
    }

    @Override
    public final void onPurchasesUpdated(com.android.billingclient.api.e billingResult, List list) {
        MutableLiveData<Boolean> vipState = VipManager.vipState;
    }

    @Override
    public final void onSurfaceRequested(SurfaceRequest surfaceRequest) {
        // The surface request is handed whole to CameraUseCaseAdapter.a, with no handling added
        // here.
        CameraUseCaseAdapter.a(surfaceRequest);
    }

    @Override
    public final Object c(JsonReader jsonReader) throws IOException {
        t5.d_2 jsonEncoder = a_2.a;
        n_2.a_2 builder = new n_2.a_2();
        // The loop reads keys in any order until the object ends, and builder fields for keys that
        // never appear are left untouched.
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            switch (nextName) {
                case "name":
                    String name = jsonReader.nextString();
                    // A null name fails at once with a NullPointerException instead of being
                    // stored.
                    if (name == null) {
                        throw new NullPointerException("Null name");
                    }
                    builder.c = name;
                    break;
                case "size":
                    builder.b = jsonReader.nextLong();
                    break;
                case "uuid":
                    // The uuid arrives as Base64 text, and the decoded bytes become a string using
                    // the charset held in a0_2.a.
                    byte[] decode = Base64.decode(jsonReader.nextString(), 2);
                    builder.d = new String(decode, a0_2.a);
                    break;
                case "baseAddress":
                    builder.a = jsonReader.nextLong();
                    break;
                default:
                    // Unknown keys are skipped whole, so extra fields, even nested objects or
                    // arrays, do not break parsing.
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // For example, {"name":"x","size":4} sets only c and b before builder.a() produces the
        // result.
        return builder.a();
    }

    @Override
    public final h_2[] a(Uri uri, Map map) {
        switch (c) {
            case 5:
                return b0_2.a(this, uri, map);
            default:
                return b0_2.a(this, uri, map);
        }
    }

    @Override
    public final void d(boolean enabled) {
        if (!enabled) {
            return;
        }
        i_2 instance = i_2.a;
        // The body runs only when i2.a_2.b reports false for i_2. Flag b is set to true before
        // i_2.a() runs, so it stays set even if that call throws, and any throwable goes to
        // i2.a_2.a instead of reaching the caller.
        if (!i2.a_2.b(i_2.class)) {
            try {
                i_2.b.set(true);
                i_2.a();
            } catch (Throwable throwable) {
                i2.a_2.a(i_2.class, throwable);
            }
        }
    }
}
