package app.nav;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

/**
 * Run once by pdfViewLazy, so the icon exists only after getPdfView is first called.
 */
public final class PdfIconProvider extends Lambda implements Function0 {
    public final HeaderLayout parent;

    public PdfIconProvider(HeaderLayout parent) {
        super(0);
        this.parent = parent;
    }

    @Override
    public final Object invoke() {
        HeaderLayout receiver = this.parent;
        return views.IconViews.addIcon(receiver, 2131231230);
    }
}
