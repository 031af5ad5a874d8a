/*
 * Handles touches on the rating dialog's star bar. It stops the hint animation, swaps the circle
 * and hand hints for the tips text, feedback text and both buttons, and stores the chosen star
 * count on the dialog. The dialog's positive-button handler later reads that stored count.
 */
package rating;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import youdao.pdf.cam.scanner.free.R;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final RatingDialog dialog;
    public final ObjectAnimator animator;
    public final String appName;

    public RatingChangeListener(ObjectAnimator objectAnimator, RatingDialog ratingDialog, String str) {
        animator = objectAnimator;
        this.dialog = ratingDialog;
        this.appName = str;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float f, boolean z) {
        ObjectAnimator objectAnimator = this.animator;
        RatingDialog ratingDialog = this.dialog;
        String str = this.appName;
        // The pulse only guides the first touch, so it stops as soon as the user picks any rating;
        // later changes cancel an already stopped animator.
        objectAnimator.cancel();
        ((ImageView) ratingDialog.circleLazy.getValue()).setVisibility(View.GONE);
        ((ImageView) ratingDialog.handLazy.getValue()).setVisibility(View.GONE);
        ((TextView) ratingDialog.tvRatingTipsLazy.getValue()).setVisibility(View.VISIBLE);
        ((TextView) ratingDialog.tvFeedbackLazy.getValue()).setVisibility(View.VISIBLE);
        ratingDialog.getBtnPositive().setVisibility(View.VISIBLE);
        ((TextView) ratingDialog.btnNegativeLazy.getValue()).setVisibility(View.VISIBLE);
        // The cast truncates, so a half-star value such as 4.5 is stored as 4 and selects tip
        // index 3.
        ratingDialog.rating = (int) f;
        // A rating of 0 is skipped because rating - 1 would index the tips array at -1.
        if (ratingDialog.rating != 0) {
            ((TextView) ratingDialog.tvRatingTipsLazy.getValue()).setText(ratingDialog.ratingTips[ratingDialog.rating - 1]);
        }
        int i = ratingDialog.rating;
        // Ratings from 0 to 3 turn the positive button into a contact action, with feedback text
        // naming the app; 4 and above turn it into a rate action. The click handler uses the same
        // split.
        if (i <= 3) {
            ratingDialog.getBtnPositive().setText(R.string.contact_us);
            ((TextView) ratingDialog.tvFeedbackLazy.getValue()).setText(ratingDialog.getContext().getString(R.string.tips_feedback, new Object[]{str}));
            return;
        }
        ratingDialog.getBtnPositive().setText(R.string.rate_us);
        ((TextView) ratingDialog.tvFeedbackLazy.getValue()).setText(R.string.cheers);
    }
}
