/*
 * Click function for the batch save action whose behaviour depends on the first entry of the
 * layout's pendingSteps deque. When that entry is 2000 the activity finishes with result code 1002
 * and the header title as the folder name. Otherwise VIP users start the multi-image view model
 * task, and other users may be sent to the VIP guide screen.
 */
package app.coloredit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.editor.results.ImageEditResultCallback;
import vip.BannerScenario;
import vip.VipManager;
import youdao.pdf.cam.scanner.free.subscription.VipGuideActivity;

public final class BatchSaveClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final EditFrameLayout layout;
    public final Context context;

    public BatchSaveClickHandler(EditFrameLayout editFrameLayout, Context context) {
        super(1);
        this.layout = editFrameLayout;
        this.context = context;
    }

    @Override
    public final Unit invoke(View obj) {
        Intrinsics.checkNotNullParameter(obj, "it");
        Integer num = this.layout.pendingSteps.peekFirst();
        // peekFirst leaves the deque unchanged and returns null when it is empty, which takes the
        // save path just like any head value other than 2000.
        if (num == null || num.intValue() != 2000) {
            if (VipManager.isVip()) {
                EditFrameLayout.launchViewModelTask(this.layout, EditFrameLayout.multiImageViewModelOf(this.layout));
            } else {
                Context context = this.context;
                // The context is cast to AppCompatActivity, so this handler needs an activity
                // context; the launcher lets ImageEditResultCallback, built with id 1, receive the
                // guide screen's result.
                ActivityResultRegistry activityResultRegistry = ((AppCompatActivity) context).getActivityResultRegistry();
                ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
                ActivityResultLauncher launcher = activityResultRegistry.register("batch_save", contract,
                        new ImageEditResultCallback(this.layout, 1));
                BannerScenario bannerScenario = BannerScenario.BatchSave;
                // The guide screen opens only if the BatchSave scenario allows showing; otherwise
                // a non-VIP click does nothing.
                if (bannerScenario.canShow() && context != null) {
                    Intent intent = new Intent(context, VipGuideActivity.class);
                    intent.putExtra("scenario", bannerScenario);
                    if (launcher != null) {
                        launcher.launch(intent);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        } else {
            Activity activity = (AppCompatActivity) this.context;
            Intent intent2 = new Intent();
            // Sends back the title currently shown in the header under the "folder_name" extra.
            intent2.putExtra("folder_name", EditFrameLayout.headerLayoutOf(this.layout).getTitleView().getText().toString());
            activity.setResult(1002, intent2);
            ((AppCompatActivity) this.context).finish();
        }
        return Unit.INSTANCE;
    }
}
