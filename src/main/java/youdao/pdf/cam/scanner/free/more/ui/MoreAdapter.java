/*
 * Feeds four fixed rows to a RecyclerView, each a 56dp text view with its icon at the start. A
 * click is routed by the row's text resource to the About screen, to the legal screen on its
 * privacy or terms tab, or to the rating dialog. The list is static and never changes, so the item
 * count is always four.
 */
package youdao.pdf.cam.scanner.free.more.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import app.about.IconTextRes;
import app.utils.ViewClickBinder;
import app.utils.ViewUtils;
import kotlin.Unit;
import rating.RatingDialog;
import youdao.pdf.cam.scanner.free.R;
import youdao.pdf.cam.scanner.free.more.AboutActivity;
import youdao.pdf.cam.scanner.free.more.PrivacyActivity;

/**
 * The More page's list: About, Privacy policy, Terms of use and Rate us, each an icon and a text.
 */
public final class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.RowHolder> {
    /**
     * The list order is the display order. open() matches rows by textRes, so a row with any other
     * text falls through to the rating dialog.
     */
    public static final List<IconTextRes> ROWS = Arrays.asList(
            new IconTextRes(R.string.about_title, R.drawable.ic_more_about),
            new IconTextRes(R.string.legal_privacy_tab, R.drawable.ic_more_privacy),
            new IconTextRes(R.string.legal_terms_tab, R.drawable.ic_more_terms),
            new IconTextRes(R.string.rate_us, R.drawable.ic_more_rate));

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final AppCompatTextView textView;

        public RowHolder(AppCompatTextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppCompatTextView textView = new AppCompatTextView(parent.getContext());
        // Fixed 56dp height with 16dp side padding; the icon sits 16dp from the text.
        textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(56)));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(ViewUtils.dpToPx(16), 0, ViewUtils.dpToPx(16), 0);
        textView.setCompoundDrawablePadding(ViewUtils.dpToPx(16));
        textView.setTextSize(16.0F);
        textView.setTextColor(ViewUtils.getColorCompat(textView, R.color.text_main));
        ViewUtils.setSelectableItemBackground(textView);
        return new RowHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        IconTextRes row = ROWS.get(position);
        holder.textView.setText(row.textRes);
        holder.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(row.iconRes, 0, 0, 0);
        // Bound again on every bind, so a recycled view routes to the row it now shows. The lambda
        // returns Unit because the binder takes a Kotlin function.
        ViewClickBinder.bind(holder.textView, view -> {
            open(view.getContext(), row.textRes);
            return Unit.INSTANCE;
        });
    }

    @Override
    public int getItemCount() {
        return ROWS.size();
    }

    /**
     * Privacy and terms share PrivacyActivity, and the "privacy" extra is true only for the
     * privacy row. Any other text shows the rating dialog, which needs an Activity; from a context
     * that is not an Activity the click does nothing.
     */
    static void open(Context context, int textRes) {
        if (textRes == R.string.about_title) {
            context.startActivity(new Intent(context, AboutActivity.class));
        } else if (textRes == R.string.legal_privacy_tab || textRes == R.string.legal_terms_tab) {
            context.startActivity(new Intent(context, PrivacyActivity.class).putExtra("privacy", textRes == R.string.legal_privacy_tab));
        } else if (context instanceof Activity) {
            new RatingDialog((Activity) context).show();
        }
    }
}
