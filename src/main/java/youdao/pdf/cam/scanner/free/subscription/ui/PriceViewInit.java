/*
 * Styles a TextView as a large price line: a fixed string resource at 31sp in white, bold
 * sans-serif, centred horizontally with gravity 1 (Gravity.CENTER_HORIZONTAL).
 */
package youdao.pdf.cam.scanner.free.subscription.ui;

import android.graphics.Typeface;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class PriceViewInit extends Lambda implements Function1 {
	public static final PriceViewInit INSTANCE = new PriceViewInit();

	public PriceViewInit() { super(1); }

	@Override
	public Object invoke(Object o) {
		final TextView view = (TextView) o;
		Intrinsics.checkNotNullParameter(view, "$this$textView");
		view.setText(2131886236);
		// setTextSize(float) uses scaled pixels, so the size follows the user's font-scale
		// setting.
		view.setTextSize(31.0f);
		view.setTextColor(-1);
		view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		view.setGravity(1);
		return Unit.INSTANCE;
	}
}
