/*
 * Styles a TextView as an underlined grey 11sp link at the end side and binds a click handler
 * built from the stored Context. Because it carries that Context, a new object is made for each
 * use, not one shared instance.
 */
package youdao.pdf.cam.scanner.free.subscription.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.utils.ViewClickBinder;
import app.utils.ViewUtils;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

// 内嵌类引用外层 context
public final class PrivacyLinkInit extends Lambda implements Function1 {
	/**
	 * Handed to each OpenPrivacyClick that invoke creates, so it has to stay usable for as long as
	 * the bound view can be clicked.
	 */
	public final Context context;

	public PrivacyLinkInit(Context context) {
		super(1);
		this.context = context;
	}

	@Override
	public Object invoke(Object o) {
		final TextView view = (TextView) o;
		Intrinsics.checkNotNullParameter(view, "$this$textView");
		final int hMargin = ViewUtils.dpToPx(42);
		ViewUtils.setMarginsCompat(view, 0,
				ViewUtils.dpToPx(30), hMargin, 0, 9);
		view.setText(2131886478);
		view.setTextSize(11.0f);
		view.setTextColor(Color.parseColor("#8B8B8B"));
		// Flag 8 is Paint.UNDERLINE_TEXT_FLAG, which draws the text underlined like a link.
		view.getPaint().setFlags(8);
		ViewClickBinder.bind(view, new OpenPrivacyClick(context));
		return Unit.INSTANCE;
	}
}
