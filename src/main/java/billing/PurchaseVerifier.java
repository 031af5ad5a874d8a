/*
 * Posts the package name, the purchase's SKUs joined by "&" and its token to the backend through
 * GoogleApi, asynchronously. Any HTTP answer ends the call: 2xx reports success, anything else
 * reports the status code and message. Only a transport failure sends the same request again, with
 * retries lowered by one.
 */
package billing;

import android.content.Context;

import com.android.billingclient.api.Purchase;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vip.VipCallback;

/**
 * Sends a purchase to the app's backend; a network failure is tried again up to retries times.
 */
public final class PurchaseVerifier {
    public static void verify(Context context, GoogleApi api, Purchase purchase, VipCallback callback, int retries) {
        api.verify(context.getPackageName(), PeriodUtilsKt.purchaseKey(purchase), purchase.getPurchaseToken())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess();
                        } else {
                            callback.onFailed(response.code() + " " + response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // With retries 1 the request is made at most twice; at 0 the throwable's
                        // text goes to onFailed.
                        if (retries > 0) {
                            verify(context, api, purchase, callback, retries - 1);
                        } else {
                            callback.onFailed(t.toString());
                        }
                    }
                });
    }
}
