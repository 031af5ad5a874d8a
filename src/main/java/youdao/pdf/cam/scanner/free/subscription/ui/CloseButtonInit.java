/*
 * Configures an ImageView as a close button with a top margin, equal padding on every side, an
 * icon resource and a background applied through ViewUtils.
 */
package youdao.pdf.cam.scanner.free.subscription.ui;

import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.utils.ViewUtils;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class CloseButtonInit extends Lambda implements Function1 {
	public static final CloseButtonInit INSTANCE = new CloseButtonInit();

	public CloseButtonInit() { super(1); }

	@Override
	public Object invoke(Object o) {
		final ImageView view = (ImageView) o;
		Intrinsics.checkNotNullParameter(view, "$this$imageView");
		ViewUtils.setMarginsCompat(view,
				0,
				ViewUtils.dpToPx(28),
				0, 0, 13);
		// The same 16dp value on all four sides keeps the icon centred inside the padded area,
		// which is also the area that receives taps.
		final int pad = ViewUtils.dpToPx(16);
		view.setPadding(pad, pad, pad, pad);
		view.setImageResource(2131231180);
		ViewUtils.setActionBarItemBackground(view);
		return Unit.INSTANCE;
	}
}
