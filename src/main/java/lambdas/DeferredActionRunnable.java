/*
 * Carries a subject, an argument and a kind, and on run performs the one deferred action that kind
 * selects. It casts subject and argument to that action's types. Kinds 3 and 4 first consult
 * CrashGuard and route any thrown error back to it, while the other kinds call straight through.
 * The default branch advances a rating pager.
 */
package lambdas;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.view.CameraController;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.applovin.exoplayer2.c.e;
import com.applovin.exoplayer2.m.n_2;
import com.facebook.appevents.l_2;
import com.facebook.internal.g0_2;

import crashguard.CrashGuard;

import eventutil.ActivityParams;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.kotlin.util.Intrinsics;

import billing.BillingClientHolder;

import ondevice.OnDeviceEventSender;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.ApiRequest;
import sdk.SdkCore;
import sdk.SdkException;

import youdao.pdf.cam.scanner.free.subscription.ui.RatingPagerAdapter;

public final class DeferredActionRunnable implements Runnable {
    public final int kind;
    public final Object subject;
    public final Object argument;

    /**
     * Argument order is (subject, argument, kind), and any kind above 5 reaches the default
     * branch.
     */
    public DeferredActionRunnable(Object subject, Object argument, int kind) {
        this.kind = kind;
        this.subject = subject;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Camera2CameraControl.a((Camera2CameraControl) this.subject, (CallbackToFutureAdapter.Completer) this.argument);
                return;
            case 1:
                CameraController.d((CameraController) this.subject, (CameraSelector) this.argument);
                return;
            case 2:
                n_2.a_2.e((n_2.a_2) this.subject, (e) this.argument);
                return;
            case 3: {
                Context context = (Context) this.subject;
                String applicationId = (String) this.argument;
                SdkCore sdk = SdkCore.INSTANCE;
                Intrinsics.checkNotNullParameter(applicationId, "$applicationId");
                SdkCore sdkInstance = SdkCore.INSTANCE;
                Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
                // The whole install ping is skipped while CrashGuard reports the SDK instance as
                // crashing.
                if (!CrashGuard.isObjectCrashing(sdkInstance)) {
                    try {
                        try {
                            com.facebook.internal.a_2 defaultIdentifiers = com.facebook.internal.a_2.f;
                            com.facebook.internal.a_2 identifiers = com.facebook.internal.a_2.a_3.a(context);
                            SharedPreferences sharedPreferences = context.getSharedPreferences("com.facebook.sdk.attributionTracking", 0);
                            // The preference key is "ping" followed by the application id, so app
                            // id 123 reads "ping123". A missing key reads as 0.
                            String pingKey = Intrinsics.stringPlus("ping", applicationId);
                            long lastPing = sharedPreferences.getLong(pingKey, 0);
                            JSONObject publishParams;
                            try {
                                HashMap activityTypes = ActivityParams.activityTypeNames;
                                publishParams = ActivityParams.build(ActivityParams.ActivityType.MOBILE_INSTALL_EVENT, identifiers, l_2.a(context), SdkCore.getLimitEventAndDataUsage(context), context);
                            } catch (JSONException exception) {
                                // A JSON failure is wrapped in SdkException, which the outer catch
                                // swallows like any other Exception.
                                throw new SdkException("An error occurred while publishing install.", exception);
                            }
                            // For app id 123 the request path becomes "123/activities".
                            String format = String.format("%s/activities", Arrays.copyOf(new Object[]{applicationId}, 1));
                            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
                            SdkCore.settings.getClass();
                            String tag = ApiRequest.TAG;
                            ApiRequest request = ApiRequest.Companion.newPostRequest(null, format, publishParams, null);
                            // Because && short-circuits, the POST runs only when no ping time is
                            // stored. The time is saved only after a response without error. A
                            // failed attempt is therefore tried again on a later run, while a
                            // recorded one is not sent again while the key remains.
                            if (lastPing == 0 && request.executeAndWait().error == null) {
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                edit.putLong(pingKey, System.currentTimeMillis());
                                edit.apply();
                            }
                        } catch (Exception ignored) {
                            g0_2 logger = g0_2.a;
                        }
                    } catch (Throwable throwable) {
                        // Throwables that are not Exceptions escape the inner catch and are
                        // reported to CrashGuard against the SDK instance.
                        CrashGuard.handleThrowable(sdkInstance, throwable);
                    }
                }
                return;
            }
            case 4: {
                String eventName = (String) this.subject;
                Bundle bundle = (Bundle) this.argument;
                OnDeviceEventSender sender = OnDeviceEventSender.INSTANCE;
                if (!CrashGuard.isObjectCrashing(OnDeviceEventSender.class)) {
                    try {
                        Intrinsics.checkNotNullParameter(eventName, "$eventName");
                        Intrinsics.checkNotNullParameter(bundle, "$parameters");
                        Context appContext = SdkCore.getApplicationContext();
                        // Uses the SDK's application context rather than any activity context.
                        // Failures are reported to CrashGuard keyed by the OnDeviceEventSender
                        // class.
                        new com.facebook.appevents.n_2(appContext, null).d(bundle, eventName);
                    } catch (Throwable throwable) {
                        CrashGuard.handleThrowable(OnDeviceEventSender.class, throwable);
                    }
                }
                return;
            }
            case 5: {
                BillingClientHolder billingClientHolder = (BillingClientHolder) this.subject;
                List list = (List) this.argument;
                Intrinsics.checkNotNullParameter(billingClientHolder, "this$0");
                Intrinsics.checkNotNullParameter(list, "$details");
                // Hands the details list to the holder's billing client.
                billingClientHolder.billingClient.handleSkuDetailsResponse(list);
                return;
            }
            default: {
                ViewPager2 viewPager2 = (ViewPager2) this.subject;
                RatingPagerAdapter ratingPagerAdapter = (RatingPagerAdapter) this.argument;
                Intrinsics.checkNotNullParameter(viewPager2, "$this_viewPager2");
                Intrinsics.checkNotNullParameter(ratingPagerAdapter, "$pagerAdapter");
                // Advances one page with smooth scrolling and wraps to the first. With 3 items and
                // current page 2, (2+1) % 3 gives 0. An item count of 0 makes the modulo throw
                // ArithmeticException, so the adapter needs at least one page.
                viewPager2.setCurrentItem((viewPager2.getCurrentItem() + 1) % ratingPagerAdapter.getItemCount(), true);
                return;
            }
        }
    }
}
