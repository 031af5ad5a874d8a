/*
 * Click handler that sends a view tap to the hosting activity's back-press handling. The clicked
 * view is ignored, and the result is always Unit.
 */
package app.camera.mode;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;


public final class BackPressClickAction extends Lambda implements Function1 {
    public final Context context;

    public BackPressClickAction(Context cameraActivity) {
        super(1);
        this.context = cameraActivity;
    }

    @Override
    public final Object invoke(Object view) {
        Context context = this.context;
        // A context that is not an AppCompatActivity, such as a wrapped context, makes the tap do
        // nothing.
        AppCompatActivity appCompatActivity = context instanceof AppCompatActivity ? (AppCompatActivity) context : null;
        if (appCompatActivity != null) {
            appCompatActivity.onBackPressed();
        }
        return Unit.INSTANCE;
    }
}
