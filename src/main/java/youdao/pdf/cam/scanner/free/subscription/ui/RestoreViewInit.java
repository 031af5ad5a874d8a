/*
 * Styles a TextView as a compact text button with a top margin, a 16dp right margin, 8dp padding,
 * 13sp light-grey text from a string resource and a selectable-item background from ViewUtils.
 */
package youdao.pdf.cam.scanner.free.subscription.ui;

import android.graphics.Color;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.utils.ViewUtils;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class RestoreViewInit extends Lambda implements Function1 {
	public static final RestoreViewInit INSTANCE = new RestoreViewInit();

	public RestoreViewInit() { super(1); }

	@Override
	public Object invoke(Object o) {
		final TextView view = (TextView) o;
		Intrinsics.checkNotNullParameter(view, "$this$textView");
		ViewUtils.setMarginsCompat(view, 0,
				ViewUtils.dpToPx(32),
				ViewUtils.dpToPx(16), 0, 9);
		// SubscriptionPlanView.onLayout places this view at the end edge, offset by its right
		// margin; the padding widens the tap target around the text.
		final int pad = ViewUtils.dpToPx(8);
		view.setPadding(pad, pad, pad, pad);
		view.setText(2131886496);
		view.setTextSize(13.0f);
		view.setTextColor(Color.parseColor("#E0E1DE"));
		ViewUtils.setSelectableItemBackground(view);
		return Unit.INSTANCE;
	}
}
