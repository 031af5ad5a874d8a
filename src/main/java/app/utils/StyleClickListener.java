package app.utils;

import android.view.View;

import kotlin.jvm.functions.Function2;

/**
 * Click listener of a list row: hands the clicked view and the row's bound position to a function.
 */
public final class StyleClickListener implements View.OnClickListener {
    /**
     * The position is fixed when the listener is made. A row that moves without a rebind reports
     * its old position.
     */
    private final int position;
    private final Function2<? super View, ? super Integer, ?> action;

    public StyleClickListener(int position, Function2<? super View, ? super Integer, ?> action) {
        this.position = position;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        action.invoke(view, position);
    }
}
