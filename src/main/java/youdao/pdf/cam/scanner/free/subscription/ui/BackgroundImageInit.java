/*
 * Stateless view initializer for an ImageView: it sets one drawable resource and uses CENTER_CROP,
 * so the image fills the view's bounds while keeping its aspect ratio and cropping any overflow.
 */
package youdao.pdf.cam.scanner.free.subscription.ui;

import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class BackgroundImageInit extends Lambda implements Function1 {
	/**
	 * One shared instance is enough because invoke keeps no state and only touches the view it is
	 * given.
	 */
	public static final BackgroundImageInit INSTANCE = new BackgroundImageInit();

	public BackgroundImageInit() { super(1); }

	@Override
	public Object invoke(Object o) {
		final ImageView view = (ImageView) o;
		Intrinsics.checkNotNullParameter(view, "$this$imageView");
		view.setImageResource(2131231092);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return Unit.INSTANCE;
	}
}
