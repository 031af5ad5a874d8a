/*
 * Adapts a Kotlin (View) -> Unit function into an Android click listener. bind() installs a new
 * adapter on the view, replacing any click listener it already had, and each click forwards the
 * clicked view to the function.
 */
package app.utils;

import android.view.View;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Click listener that hands the clicked view to a Kotlin function.
 */
public final class ViewClickBinder implements View.OnClickListener {
    @NotNull
    public final Function1<? super View, Unit> action;

    public ViewClickBinder(@NotNull Function1<? super View, Unit> action) {
        this.action = action;
    }

    public static final void bind(@NotNull View view, @NotNull Function1<? super View, Unit> action) {
        view.setOnClickListener(new ViewClickBinder(action));
    }

    @Override
    public final void onClick(View view) {
        this.action.invoke(view);
    }
}
