package app.nav;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

/**
 * Run once by deleteViewLazy, so the icon exists only after getDeleteView is first called.
 */
public final class DeleteIconProvider extends Lambda implements Function0 {
    public final HeaderLayout parent;

    public DeleteIconProvider(HeaderLayout parent) {
        super(0);
        this.parent = parent;
    }

    @Override
    public final Object invoke() {
        HeaderLayout receiver = this.parent;
        return views.IconViews.addIcon(receiver, 2131231192);
    }
}
