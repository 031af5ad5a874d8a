package app.home;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.mmkv.MMKV;

import app.utils.ViewUtils;

/**
 * Shown after Start: a progress ring while the check-in is stored, then the main content takes its
 * place in the check-in home.
 */
public final class CheckInProgressView extends FrameLayout {
    /** How long the progress shows before the main content. */
    public static final long PROGRESS_MILLIS = 800L;

    public CheckInProgressView(Context context) {
        super(context);
        // -1 is 0xFFFFFFFF, opaque white.
        this.setBackgroundColor(-1);
        ProgressBar progressBar = new ProgressBar(context);
        this.addView(progressBar, new FrameLayout.LayoutParams(ViewUtils.dpToPx(48), ViewUtils.dpToPx(48), Gravity.CENTER));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is stored on attach, before the delay. It stays set even if the view goes away
        // before the content is shown.
        MMKV.defaultMMKV().encode("app_check_in", true);
        this.postDelayed(this::showCheckedIn, PROGRESS_MILLIS);
    }

    private void showCheckedIn() {
        ViewParent parent = this.getParent();
        // If the view was detached or moved under another parent by then, nothing is swapped.
        if (parent instanceof SwappableContentLayout) {
            ((SwappableContentLayout) parent).setContent(new CheckedInView(this.getContext()));
        }
    }
}
