/*
 * Styles a header ImageView when invoked with it. It gives the view 6dp padding on every side, a
 * fixed image resource and the action-bar item background, and binds a click that runs
 * BackPressClickAction with the view's own context.
 */
package app.about;

import android.widget.ImageView;

import app.camera.mode.BackPressClickAction;
import app.utils.ViewClickBinder;
import app.utils.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The legal screen's header: the back icon.
 */
public final class HeaderImageStyle extends Lambda<Unit> implements Function1<ImageView, Unit> {
    /**
     * One shared instance, since invoke keeps no state between the views it styles.
     */
    public static final HeaderImageStyle instance = new HeaderImageStyle();

    public HeaderImageStyle() {
        super(1);
    }

    @Override
    public Unit invoke(ImageView image) {
        image.setPadding(ViewUtils.dpToPx(6), ViewUtils.dpToPx(6), ViewUtils.dpToPx(6), ViewUtils.dpToPx(6));
        image.setImageResource(2131231160);
        ViewUtils.setActionBarItemBackground(image);
        ViewClickBinder.bind(image, new BackPressClickAction(image.getContext()));
        return Unit.INSTANCE;
    }
}
