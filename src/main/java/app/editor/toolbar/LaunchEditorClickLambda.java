package app.editor.toolbar;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;

import functions.Function1;

import app.kotlin.util.Intrinsics;

import app.kotlin.util.Lambda;

import async.CoroutineBuilders;

import async.CoroutineDispatchers;

public final class LaunchEditorClickLambda extends Lambda implements Function1 {

    public final MultiImageOptionBar host;

    public final Context context;

    public LaunchEditorClickLambda(MultiImageOptionBar host, Context context) {
        super(1);
        this.host = host;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((View) obj, "it");
        MultiImageOptionBar multiImageOptionBar = this.host;
        // Runs RotateRightAction on the background dispatcher in the view model's scope, so it is
        // cancelled when that view model is cleared, not when this view detaches.
        CoroutineBuilders.launch(ViewModelKt.getViewModelScope(MultiImageOptionBar.viewModelOf(multiImageOptionBar)), CoroutineDispatchers.background, new RotateRightAction(multiImageOptionBar, this.context, null), 2);
        return Unit.INSTANCE;
    }
}
