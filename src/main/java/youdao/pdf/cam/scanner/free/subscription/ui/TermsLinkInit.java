/*
 * Styles a TextView as an underlined grey 11sp link with a 42dp start margin and binds an
 * OpenPrivacyDeclinedClick built from the stored Context. SubscriptionPlanView.onLayout pins it to
 * the start edge below the confirm button, opposite the privacy link.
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
public final class TermsLinkInit extends Lambda implements Function1 {
	/**
	 * Passed to a new click handler on each invoke, so it must stay usable for as long as the
	 * bound view can be clicked.
	 */
	public final Context context;

	public TermsLinkInit(Context context) {
		super(1);
		this.context = context;
	}

	@Override
	public Object invoke(Object o) {
		final TextView view = (TextView) o;
		Intrinsics.checkNotNullParameter(view, "$this$textView");
		ViewUtils.setMarginsCompat(view,
				ViewUtils.dpToPx(42),
				ViewUtils.dpToPx(30), 0, 0, 12);
		view.setText(2131886524);
		view.setTextSize(11.0f);
		view.setTextColor(Color.parseColor("#8B8B8B"));
		// Flag 8 is Paint.UNDERLINE_TEXT_FLAG, giving the link its underline.
		view.getPaint().setFlags(8);
		ViewClickBinder.bind(view, new OpenPrivacyDeclinedClick(context));
		return Unit.INSTANCE;
	}
}
