/*
 * Debug screen that lets a tester record short debug VIP expiries, toggle a stored show-log flag,
 * open the VIP page under five banner test scenarios, pick an image, and store a compression
 * quality. onCreate finds the views and binds a Function1 click handler to each button. The inner
 * handler classes call back into the activity's private methods. It reads the expiry under
 * "debug_vip", and reads and writes "debug_show_log" and "compress_quality", all in the default
 * MMKV store. onCreate must assign tvTime and etQuality before setVipDate or SendClick use them.
 */
package youdao.pdf.cam.scanner.free.test;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import kotlin.Unit;

import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.utils.Logger;
import app.utils.ViewClickBinder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import navigation.VipPageNavigator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import text.DebugTextUtils;

import vip.BannerScenario;
import vip.VipManager;

import media.AppContextHolder;

/**
 * The activity's fields hold the views it needs to reach after onCreate, plus the last picked
 * image URI.
 */
public final class DebugActivity extends AppCompatActivity {

    /**
     * Registered with a fixed key while the activity is being constructed. The callback logs the
     * returned content URI and keeps it in uri.
     */
    @NotNull
    private final ActivityResultLauncher <Intent> activityLauncher = getActivityResultRegistry()
            .register("DebugActivity",
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        Intrinsics.checkNotNullParameter(DebugActivity.this, "this$0");
                        Intent data = result.getData();
                        Logger.logDebug(String.valueOf(data != null ? data.getData() : null));
                        Intent resultData = result.getData();
                        // Each result overwrites the earlier pick. A cancelled pick returns no
                        // intent, so uri becomes null.
                        DebugActivity.this.uri = resultData != null ? resultData.getData() : null;
                    });

    /**
     * Assigned in onCreate. setVipDate throws an uninitialized-property exception if it runs
     * before then.
     */
    private TextView tvTime;

    /**
     * Assigned in testPicture, which onCreate calls, and read later by SendClick when the send
     * button is tapped.
     */
    private EditText etQuality;

    @Nullable
    private Uri uri;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558428);
        View timeView = findViewById(2131362993);
        Intrinsics.checkNotNullExpressionValue(timeView, "findViewById(R.id.tvTime)");
        // setVipDate writes into tvTime, so the field has to be set before the next line calls it.
        this.tvTime = (TextView) timeView;
        this.setVipDate();
        ((Toolbar) this.findViewById(2131362702)).setNavigationOnClickListener((listener) -> {
            Intrinsics.checkNotNullParameter(DebugActivity.this, "this$0");
            DebugActivity.this.onBackPressed();
        });
        View button = this.findViewById(2131362213);
        Intrinsics.checkNotNullExpressionValue(button,
                "findViewById<TextView>(R.id.btnVip10)");
        // The three buttons record debug expiries of 10, 30 and 60 minutes through debugVip, which
        // also refreshes the date label.
        ViewClickBinder.bind(button, new Function1() {
            public final Object invoke(Object value) {
                View it = (View) value;
                Intrinsics.checkNotNullParameter(it, "it");
                debugVip(10);
                return Unit.INSTANCE;
            }
        });
        button = this.findViewById(2131362214);
        Intrinsics.checkNotNullExpressionValue(button,
                "findViewById<TextView>(R.id.btnVip30)");
        ViewClickBinder.bind(button, new Function1() {
            public final Object invoke(Object value) {
                View it = (View) value;
                Intrinsics.checkNotNullParameter(it, "it");
                debugVip(30);
                return Unit.INSTANCE;
            }
        });
        button = this.findViewById(2131362215);
        Intrinsics.checkNotNullExpressionValue(button,
                "findViewById<TextView>(R.id.btnVip60)");
        ViewClickBinder.bind(button, new Function1() {
            public final Object invoke(Object value) {
                View it = (View) value;
                Intrinsics.checkNotNullParameter(it, "it");
                debugVip(60);
                return Unit.INSTANCE;
            }
        });
        TextView showLogView = (TextView) this.findViewById(2131362212);
        StringBuilder builder = DebugTextUtils.newBuilder("打开showLog：");
        boolean showLog = false;

        // Any exception from MMKV leaves the label at false instead of failing onCreate.
        try {
            showLog = MMKV.defaultMMKV().getBoolean("debug_show_log", false);
        } catch (Exception e) {
        }

        showLogView.setText(builder.append(showLog).toString());
        // The toggle keeps this same view so it can rewrite the label after each tap.
        ViewClickBinder.bind(showLogView, new ShowLogToggle(showLogView));
        // testPicture assigns etQuality and binds the pick and send buttons, so SendClick depends
        // on this call having run.
        this.testPicture();
        button = this.findViewById(2131362216);
        Intrinsics.checkNotNullExpressionValue(button,
                "findViewById<TextView>(R.id.btnVipA)");
        // Buttons A to E each open the VIP page through VipPageNavigator with the matching
        // BannerScenario test value.
        ViewClickBinder.bind(button, new VipAClick());
        button = this.findViewById(2131362217);
        Intrinsics.checkNotNullExpressionValue(button,
                "findViewById<TextView>(R.id.btnVipB)");
        ViewClickBinder.bind(button, new VipBClick());
        button = this.findViewById(2131362218);
        Intrinsics.checkNotNullExpressionValue(button,
                "findViewById<TextView>(R.id.btnVipC)");
        ViewClickBinder.bind(button, new VipCClick());
        button = this.findViewById(2131362219);
        Intrinsics.checkNotNullExpressionValue(button,
                "findViewById<TextView>(R.id.btnVipD)");
        ViewClickBinder.bind(button, new VipDClick());
        button = this.findViewById(2131362220);
        Intrinsics.checkNotNullExpressionValue(button,
                "findViewById<TextView>(R.id.btnVipE)");
        ViewClickBinder.bind(button, new VipEClick());
    }

    /**
     * Fills the quality field from "compress_quality", defaulting to 100 when nothing was saved,
     * then binds the image pick and send buttons.
     */
    private final void testPicture() {
        View qualityView = this.findViewById(2131362329);
        Intrinsics.checkNotNullExpressionValue(qualityView, "findViewById(R.id.etQuality)");
        this.etQuality = (EditText) qualityView;
        long quality = MMKV.defaultMMKV().getLong("compress_quality", 100L);
        EditText qualityText = this.etQuality;
        // This lateinit-style guard cannot fire here, because etQuality was assigned from a
        // null-checked view just above.
        if (qualityText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etQuality");
        }

        qualityText.setText((CharSequence) String.valueOf(quality));
        Button pickButton = (Button) this.findViewById(2131362209);
        Intrinsics.checkNotNullExpressionValue(pickButton, "btnPicture");
        ViewClickBinder.bind(pickButton, new PickClick());
        Button sendButton = (Button) this.findViewById(2131362211);
        Intrinsics.checkNotNullExpressionValue(sendButton, "btnSend");
        ViewClickBinder.bind(sendButton, new SendClick());
    }


    private final void pickAction() {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            activityLauncher.launch(intent);
        }
    }

    /**
     * Records a debug expiry that many minutes ahead (it grants no VIP) and says so.
     */
    private final void debugVip(int minutes) {
        VipManager.grantDebugVip(minutes);
        // The toast is skipped while the app context holder is unset. The date label is refreshed
        // either way, so it shows what "debug_vip" now holds.
        Context context = AppContextHolder.appContext;
        if (context != null) {
            Toast.makeText(context, minutes + " minutes VIP", 0).show();
        }
        setVipDate();
    }

    /**
     * Reads "debug_vip" and, only when it is positive, shows it formatted as yyyy-MM-dd HH:mm:ss
     * in the default locale. A value of zero or less leaves the label's current text as it is.
     */
    private final void setVipDate() {
        long time = MMKV.defaultMMKV().getLong("debug_vip", 0L);
        if (time > 0L) {
            String date = DebugTextUtils.formatTime(time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault()));
            TextView timeView = tvTime;
            // This guard throws if the method runs before onCreate assigns tvTime.
            if (timeView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTime");
            }
            timeView.setText("Vip Expired Time: " + date);
        }
    }

    /**
     * Inner and non-static so it can pass the enclosing activity to VipPageNavigator as the
     * launching context. VipBClick to VipEClick follow the same pattern, each with its own
     * scenario.
     */
    private final class VipAClick extends Lambda implements Function1 {
        VipAClick() {
            super(1);
        }

        public final Object invoke(Object value) {
            View it = (View) value;
            Intrinsics.checkNotNullParameter(it, "it");
            VipPageNavigator.open(DebugActivity.this, BannerScenario.TEST_A);
            return Unit.INSTANCE;
        }
    }

    final class VipBClick extends Lambda implements Function1 {
        VipBClick() {
            super(1);
        }

        public final Object invoke(Object value) {
            View it = (View) value;
            Intrinsics.checkNotNullParameter(it, "it");
            VipPageNavigator.open(DebugActivity.this, BannerScenario.TEST_B);
            return Unit.INSTANCE;
        }
    }

    final class VipCClick extends Lambda implements Function1 {
        VipCClick() {
            super(1);
        }

        public final Object invoke(Object value) {
            View it = (View) value;
            Intrinsics.checkNotNullParameter(it, "it");
            VipPageNavigator.open(DebugActivity.this, BannerScenario.TEST_C);
            return Unit.INSTANCE;
        }
    }

    final class VipDClick extends Lambda implements Function1 {
        VipDClick() {
            super(1);
        }

        public final Object invoke(Object value) {
            View it = (View) value;
            Intrinsics.checkNotNullParameter(it, "it");
            VipPageNavigator.open(DebugActivity.this, BannerScenario.TEST_D);
            return Unit.INSTANCE;
        }
    }

    private final class VipEClick extends Lambda implements Function1 {
        VipEClick() {
            super(1);
        }

        public final Object invoke(Object value) {
            View it = (View) value;
            Intrinsics.checkNotNullParameter(it, "it");
            VipPageNavigator.open(DebugActivity.this, BannerScenario.TEST_E);
            return Unit.INSTANCE;
        }
    }

    /**
     * Forwards the pick button's tap to the activity's private pickAction.
     */
    private final class PickClick extends Lambda implements Function1 {
        PickClick() {
            super(1);
        }

        public final Object invoke(Object it) {
            View it2 = (View) it;
            Intrinsics.checkNotNullParameter(it2, "it");
            DebugActivity.this.pickAction();
            return Unit.INSTANCE;
        }


    }

    /**
     * Parses the quality field as a long and stores it under "compress_quality". Empty text or
     * text that is not a whole number, such as "80.5" or "abc", stores 100, while "80" stores 80.
     * No range check is applied, so "-5" is stored as -5.
     */
    private final class SendClick extends Lambda implements Function1 {
        SendClick() {
            super(1);
        }

        public final Object invoke(Object value) {
            View it = (View) value;
            Intrinsics.checkNotNullParameter(it, "it");
            EditText qualityText = DebugActivity.this.etQuality;
            if (etQuality == null) {
                Intrinsics.throwUninitializedPropertyAccessException("etQuality");
            }

            Long parsed = StringsKt.toLongOrNull(qualityText.getText().toString());
            long quality = parsed != null ? parsed.longValue() : 100L;
            MMKV mmkv = MMKV.defaultMMKV();
            mmkv.putLong("compress_quality", quality);
            // The toast repeats the field's text exactly as typed, after the success prefix,
            // rather than the parsed number.
            String message = new StringBuilder().append("设置成功 ")
                    .append(etQuality.getText()).toString();
            if (message != null) {
                Context context = AppContextHolder.appContext;
                if (context != null) {
                    Toast.makeText(context, message, 0).show();
                }
            }
            return Unit.INSTANCE;
        }
    }
}
