/*
 * Configures a TextView as a small badge with a top margin, 12sp white text centred vertically
 * next to a start drawable, no extra font padding, and an initial hidden state.
 */
package youdao.pdf.cam.scanner.free.subscription.ui;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.utils.ViewUtils;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class BadgeViewInit extends Lambda implements Function1 {
	public static final BadgeViewInit INSTANCE = new BadgeViewInit();

	public BadgeViewInit() { super(1); }

	@Override
	public Object invoke(Object o) {
		final TextView view = (TextView) o;
		Intrinsics.checkNotNullParameter(view, "$this$textView");
		ViewUtils.setMarginsCompat(view, 0,
				ViewUtils.dpToPx(8), 0, 0, 13);
		view.setText(2131886339);
		view.setTextSize(12.0f);
		view.setTextColor(-1);
		view.setGravity(16);
		// Turning off font padding removes the extra space above and below the glyphs, so the text
		// lines up with the start drawable.
		view.setIncludeFontPadding(false);
		view.setCompoundDrawablesRelativeWithIntrinsicBounds(2131231191, 0, 0, 0);
		view.setCompoundDrawablePadding(ViewUtils.dpToPx(8));
		// Starts as View.GONE (8); SubscriptionPlanView.applySelection sets it to View.VISIBLE (0)
		// only when the first option is selected.
		view.setVisibility(8);
		return Unit.INSTANCE;
	}
}
