/*
 * Handles the guide activity's result after a non-VIP share click. RESULT_OK runs the stored share
 * action with the clicked view. Any other code, including a cancel, asks AdDispatcher to load the
 * DetailHomeShare placement with the header's context. All three fields are fixed in the
 * constructor.
 */
package app.nav;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.ad.AdPlacement;
import app.ads.AdDispatcher;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public final class ShareResultCallback implements ActivityResultCallback {
    public final Function1 action;

    public final View view;
    public final HeaderLayout owner;

    public ShareResultCallback(View view, Function1 action, HeaderLayout owner) {
        this.action = action;
        this.view = view;
        this.owner = owner;
    }

    @Override
    public final void onActivityResult(Object output) {
        Function1 action = this.action;
        View view = this.view;
        HeaderLayout owner = this.owner;
        ActivityResult it = (ActivityResult) output;

        // These checks throw if any captured value is null, before any branch runs.
        Intrinsics.checkNotNullParameter(action, "$share");
        Intrinsics.checkNotNullParameter(view, "$view");
        Intrinsics.checkNotNullParameter(owner, "this$0");
        if (it.getResultCode() == Activity.RESULT_OK) {
            action.invoke(view);
        } else {
            AdDispatcher adDispatcher = AdDispatcher.INSTANCE;
            Context context = owner.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            AdDispatcher.loadAd(adDispatcher, context, AdPlacement.DetailHomeShare, false, true, 28);
        }
    }
}
