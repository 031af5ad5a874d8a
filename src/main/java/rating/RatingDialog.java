/*
 * Shows a star-rating prompt and sends the user either to email feedback or to a store rating,
 * depending on the stars chosen. onCreate sets the layout, starts a pulsing hint on the circle
 * image, and wires the buttons and rating bar. Every view comes from a Lazy wrapper that runs
 * findViewById on its first read. RatingChangeListener writes the shared rating field and relabels
 * the buttons. ContactClickHandler reads that field when the positive button is clicked, using the
 * same 3-star split, then dismisses the dialog.
 */
package rating;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import config.ConfigStore;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.utils.ViewClickBinder;
import app.utils.ViewUtils;

import youdao.pdf.cam.scanner.free.R;
import media.AppContextHolder;

public final class RatingDialog extends AlertDialog {
    public static final int INITIAL_RATING = 0;

    @NotNull
    public final Activity activity;
    /**
     * Each Lazy runs its lookup once and keeps the result, so it must first be read after
     * setContentView in onCreate.
     */
    public final Lazy btnPositiveLazy;
    public final Lazy btnNegativeLazy;
    public final Lazy ratingBarLazy;
    @NotNull
    public final String[] ratingTips;
    public final Lazy tvRatingTipsLazy;
    public final Lazy tvFeedbackLazy;
    public final Lazy circleLazy;
    public final Lazy handLazy;
    public final Lazy tvTipsLazy;
    /**
     * Holds 0 until the user touches the bar. RatingChangeListener writes it and
     * ContactClickHandler reads it at click time.
     */
    public int rating;

    public RatingDialog(@NotNull Activity activity) {
        super(activity, R.style.SmallFontDialog);
        this.activity = activity;
        // Entry i holds the tip shown for i + 1 stars, so a 3-star rating shows entry 2.
        String[] stringArray = getContext().getResources().getStringArray(R.array.rating_tips);
        this.ratingTips = stringArray;
        this.btnPositiveLazy = LazyKt.lazy(new BtnPositiveGetter());
        this.btnNegativeLazy = LazyKt.lazy(new BtnNegativeGetter());
        this.ratingBarLazy = LazyKt.lazy(new RatingBarGetter());
        this.tvRatingTipsLazy = LazyKt.lazy(new TvRatingTipsGetter());
        this.tvFeedbackLazy = LazyKt.lazy(new TvFeedbackGetter());
        this.circleLazy = LazyKt.lazy(new CircleGetter());
        this.handLazy = LazyKt.lazy(new HandGetter());
        this.tvTipsLazy = LazyKt.lazy(new TvTipsGetter());
    }

    public final TextView getBtnPositive() {
        Object value = this.btnPositiveLazy.getValue();
        return (TextView) value;
    }

    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Must run before any Lazy view is read, because the lookups search this layout.
        setContentView(R.layout.dialog_rating);
        // The circle pulses to 1.5 times its size and fades to 0.3 alpha over each second. A
        // repeat count of INFINITE keeps it going until the listener or the dialog's dismissal cancels
        // it.
        PropertyValuesHolder ofFloat = PropertyValuesHolder.ofFloat("scaleX", new float[]{1.0f, 1.5f});
        PropertyValuesHolder ofFloat2 = PropertyValuesHolder.ofFloat("scaleY", new float[]{1.0f, 1.5f});
        PropertyValuesHolder ofFloat3 = PropertyValuesHolder.ofFloat("alpha", new float[]{1.0f, 0.3f});
        Object value = this.circleLazy.getValue();
        ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder((ImageView) value, new PropertyValuesHolder[]{ofFloat, ofFloat2, ofFloat3});
        ofPropertyValuesHolder.setDuration(1000);
        ofPropertyValuesHolder.setRepeatCount(ValueAnimator.INFINITE);
        ofPropertyValuesHolder.start();
        setOnDismissListener(dialog -> ofPropertyValuesHolder.cancel());
        // The app name is used three times: in the icon tips text, in the email subject through
        // ContactClickHandler, and in the low-rating feedback text through RatingChangeListener.
        String string = getContext().getString(R.string.app_name);
        Object value2 = this.tvTipsLazy.getValue();
        ((TextView) value2).setText(getContext().getString(R.string.tips_icon, string));
        ViewUtils.setRippleBackground((TextView) this.btnNegativeLazy.getValue(), ViewUtils.dpToPxFloat(4), ViewUtils.dpToPx(0.5d), Color.parseColor("#FD9C95"), null);
        ViewUtils.setRippleBackground(getBtnPositive(), ViewUtils.dpToPxFloat(4), 0, null, Color.parseColor("#FF3F31"));
        Object value3 = this.btnNegativeLazy.getValue();
        // The negative button only closes the dialog, and closing also fires the dismiss listener
        // that cancels the pulse.
        ViewClickBinder.bind((TextView) value3, new DismissClickHandler());
        // The positive button's action is chosen when it is clicked, not here, because the rating
        // may still change.
        ViewClickBinder.bind(getBtnPositive(), new ContactClickHandler(string));
        Object value4 = this.ratingBarLazy.getValue();
        ((RatingBar) value4).setOnRatingBarChangeListener(new RatingChangeListener(ofPropertyValuesHolder, this, string));
    }

    /**
     * This and the other getter classes below each wrap a single findViewById call for one Lazy
     * field, and they return whatever that call yields, cast to the view type.
     */
    private final class BtnPositiveGetter extends Lambda<TextView> implements Function0<TextView> {
        BtnPositiveGetter() {
            super(0);
        }

        public TextView invoke() {
            return (TextView) findViewById(R.id.btn_positive);
        }
    }

    private final class BtnNegativeGetter extends Lambda<TextView> implements Function0<TextView> {
        BtnNegativeGetter() {
            super(0);
        }

        public TextView invoke() {
            return (TextView) findViewById(R.id.btnNegative);
        }
    }

    private final class RatingBarGetter extends Lambda<RatingBar> implements Function0<RatingBar> {
        RatingBarGetter() {
            super(0);
        }

        public RatingBar invoke() {
            return (RatingBar) findViewById(R.id.ratingBar);
        }
    }

    private final class TvRatingTipsGetter extends Lambda<TextView> implements Function0<TextView> {
        TvRatingTipsGetter() {
            super(0);
        }

        public TextView invoke() {
            return (TextView) findViewById(R.id.tvRatingTips);
        }
    }

    private final class TvFeedbackGetter extends Lambda<TextView> implements Function0<TextView> {
        TvFeedbackGetter() {
            super(0);
        }

        public TextView invoke() {
            return (TextView) findViewById(R.id.tvFeedback);
        }
    }

    private final class CircleGetter extends Lambda<ImageView> implements Function0<ImageView> {
        CircleGetter() {
            super(0);
        }

        public ImageView invoke() {
            return (ImageView) findViewById(R.id.circle);
        }
    }

    private final class HandGetter extends Lambda<ImageView> implements Function0<ImageView> {
        HandGetter() {
            super(0);
        }

        public ImageView invoke() {
            return (ImageView) findViewById(R.id.hand);
        }
    }

    private final class TvTipsGetter extends Lambda<TextView> implements Function0<TextView> {
        TvTipsGetter() {
            super(0);
        }

        public TextView invoke() {
            return (TextView) findViewById(R.id.tvTips);
        }
    }

    private final class DismissClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
        DismissClickHandler() {
            super(1);
        }

        public Unit invoke(View view) {
            RatingDialog.this.dismiss();
            return Unit.INSTANCE;
        }
    }

    /**
     * Keeps the app name captured at onCreate for the email subject.
     */
    private final class ContactClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
        final String $appName;

        ContactClickHandler(String str) {
            super(1);
            $appName = str;
        }

        public Unit invoke(View view) {
            Intent intent;
            // Same threshold as RatingChangeListener: 3 stars or fewer sends feedback by email,
            // and 4 or more leads to a store rating.
            if (RatingDialog.this.rating <= 3) {
                String string = RatingDialog.this.activity.getString(R.string.our_email);
                // SENDTO with a bare mailto: URI limits the choice to email apps; the recipient
                // comes from the EMAIL extra.
                intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:"));
                String appName = $appName;
                intent.putExtra("android.intent.extra.EMAIL", new String[]{string});
                intent.putExtra("android.intent.extra.SUBJECT", RatingDialog.this.activity.getString(R.string.subject_email, appName));
                intent.putExtra("android.intent.extra.TEXT", RatingDialog.this.activity.getString(R.string.body_email, string));
                // With no email app installed, nothing is launched and the dialog still closes
                // below.
                if (intent.resolveActivity(RatingDialog.this.activity.getPackageManager()) != null) {
                    RatingDialog.this.activity.startActivity(intent);
                }
            } else {
                // 0 opens the store page, 1 starts the in-app review flow
                long j = ConfigStore.getInstance().getLong("firebase_scanner_rate_openway");
                // Only the config values 0 and 1 do anything; any other value skips straight to
                // the dismiss.
                if (j == 0) {
                    Context context = RatingDialog.this.activity;
                    PackageManager packageManager = context.getApplicationContext().getPackageManager();
                    Intent intent2 = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + context.getPackageName()));
                    if (intent2.resolveActivity(packageManager) != null) {
                        context.startActivity(intent2);
                    } else {
                        // The toast uses the shared application context and is skipped if that
                        // holder has not been set.
                        Context context3 = AppContextHolder.appContext;
                        if (context3 != null) {
                            Toast.makeText(context3, R.string.no_browser, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (j == 1) {
                    Context context = RatingDialog.this.activity;
                    Context applicationContext = context.getApplicationContext();
                    // Uses the activity itself if it has no application context.
                    Context reviewContext = applicationContext == null ? context : applicationContext;
                    ReviewManager reviewManager = ReviewManagerFactory.create(reviewContext);
                    // The request runs asynchronously, so its listener fires after the dismiss
                    // below; it launches the review flow on the activity, which outlives the
                    // dialog.
                    Task<ReviewInfo> task = reviewManager.requestReviewFlow();
                    // Without the Play Store the request fails and nothing is launched.
                    task.addOnCompleteListener(request -> {
                        if (request.isSuccessful()) {
                            reviewManager.launchReviewFlow(RatingDialog.this.activity, request.getResult());
                        }
                    });
                }
            }
            // Runs on every path, including when no app resolves or the review request is still
            // pending.
            RatingDialog.this.dismiss();
            return Unit.INSTANCE;
        }
    }
}
