/*
 * Configures a MaterialButton with a default label, 42dp side margins, a 13dp top margin, a 72dp
 * bottom margin and an end drawable after the label; margins are written only when the button's
 * layout params can hold them.
 */
package youdao.pdf.cam.scanner.free.subscription.ui;

import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.utils.ViewUtils;

import kotlin.Unit;

import com.google.android.material.button.MaterialButton;

import kotlin.jvm.functions.Function1;

public final class ConfirmButtonInit extends Lambda implements Function1 {
	public static final ConfirmButtonInit INSTANCE = new ConfirmButtonInit();

	public ConfirmButtonInit() { super(1); }

	@Override
	public Object invoke(Object o) {
		final MaterialButton view = (MaterialButton) o;
		Intrinsics.checkNotNullParameter(view, "$this$materialButton");
		// applySelection sets this same string resource again when the second option is chosen, so
		// the starting label matches that state.
		view.setText(2131886346);
		final int hMargin = ViewUtils.dpToPx(42);
		final int topMargin = ViewUtils.dpToPx(13);
		final int bottomMargin = ViewUtils.dpToPx(72);
		// Only MarginLayoutParams carry margins; with missing or other params the cast yields null
		// and the margins are skipped, not forced.
		final ViewGroup.LayoutParams lp = view.getLayoutParams();
		final ViewGroup.MarginLayoutParams mlp =
			lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp : null;
		// SubscriptionPlanView.onLayout counts the 72dp bottom margin as part of the stacked
		// height, which leaves room below the button for the badge and links.
		if (mlp != null) mlp.setMargins(hMargin, topMargin, hMargin, bottomMargin);
		view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 2131231181, 0);
		return Unit.INSTANCE;
	}
}
