/*
 * Styles a TextView as a title: a string resource at 21sp in white, plain sans-serif, centred
 * horizontally with gravity 1 (Gravity.CENTER_HORIZONTAL).
 */
package youdao.pdf.cam.scanner.free.subscription.ui;

import android.graphics.Typeface;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class TitleViewInit extends Lambda implements Function1 {
	/**
	 * A single shared instance works because invoke only changes the view it receives.
	 */
	public static final TitleViewInit INSTANCE = new TitleViewInit();

	public TitleViewInit() { super(1); }

	@Override
	public Object invoke(Object o) {
		final TextView view = (TextView) o;
		Intrinsics.checkNotNullParameter(view, "$this$textView");
		view.setText(2131886163);
		view.setTextSize(21.0f);
		view.setTextColor(-1);
		view.setTypeface(Typeface.SANS_SERIF);
		view.setGravity(1);
		return Unit.INSTANCE;
	}
}
