package youdao.pdf.cam.scanner.free.editor.ui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import app.nav.HeaderLayout;

public final class OcrRenameAction extends Lambda implements Function1 {
    public final /* synthetic */ OcrPagesLayout layout;

    public OcrRenameAction(OcrPagesLayout layout) {
        super(1);
        this.layout = layout;
    }

    @Override
    public final Object invoke(Object obj) {
        String dest = (String) obj;
        Intrinsics.checkNotNullParameter(dest, "dest");
        // The header shows the new name only when the rename worked.
        Boolean renameFolder = OcrPagesLayout.viewModelOf(this.layout).renameImageFolder(dest);
        HeaderLayout headerLayoutOf = OcrPagesLayout.headerLayoutOf(this.layout);
        if (headerLayoutOf != null && renameFolder) {
            headerLayoutOf.setTitle(dest);
        }
        // The page and its text moved with the folder: share sends them from there.
        if (renameFolder) {
            this.layout.bindFiles(OcrPagesLayout.viewModelOf(this.layout).getFolderPath());
        }
        return renameFolder;
    }
}
