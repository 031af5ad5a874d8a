/*
 * Displays a stored PDF file full-screen. start launches the activity with the document name in
 * the "fileName" extra. onCreate resolves that name to a path with ExifUtils.pdfFilePath, titles
 * the toolbar with the name minus its extension and hands the file to the layout's PDFView. A
 * non-cancelable progress dialog, created lazily, is shown before loading and dismissed from the
 * load-complete callback through onLoadComplete and hideLoading. The activity is also a
 * CoroutineScope, delegating to a main-thread MainScope.
 */
package youdao.pdf.cam.scanner.free.editor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import storage.ExifUtils;

import app.utils.Logger;

import kotlin.text.StringsKt;

import youdao.pdf.cam.scanner.free.R;
import youdao.pdf.cam.scanner.free.editor.ui.PdfLayout;

public final class PdfViewActivity
extends AppCompatActivity
implements CoroutineScope {
    @NotNull
    public static final Companion Companion = new Companion();
    private final CoroutineScope mainScope = CoroutineScopeKt.MainScope();
    @NotNull
    private final Lazy loading = LazyKt.lazy(new LoadingDialogFactory());

    private final class LoadingDialogFactory extends Lambda<Dialog> implements Function0<Dialog> {
        LoadingDialogFactory() {
            super(0);
        }

        @Override
        public final Dialog invoke() {
            Dialog dialog = new AlertDialog.Builder(PdfViewActivity.this, R.style.loadingDialogStyle)
                    .setView(new ProgressBar(PdfViewActivity.this, null, android.R.attr.progressBarStyle)).create();
            dialog.setCancelable(false);
            return dialog;
        }
    }

    /**
     * Static bridge called by the load listener; the page count is passed through, but hideLoading
     * ignores it.
     */
    public static void onLoadComplete(PdfViewActivity activity, int i) {
        hideLoading(activity, i);
    }

    private final AlertDialog getLoading() {
        // The cast holds because AlertDialog.Builder.create returns an AlertDialog.
        return (AlertDialog)this.loading.getValue();
    }

    // Hides the loading dialog once the document has been loaded.
    private static final void hideLoading(PdfViewActivity activity, int i) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.getLoading().dismiss();
    }

    public static final void start(@NotNull Context context, @NotNull String pdfFileName) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(pdfFileName, "pdfFileName");
        Intent intent = new Intent(context, PdfViewActivity.class).putExtra("fileName", pdfFileName);
        Intrinsics.checkNotNullExpressionValue(intent, "Intent(context, PdfViewA\u2026(\"fileName\", pdfFileName)");
        context.startActivity(intent);
    }

    @Override
    @NotNull
    public CoroutineContext getCoroutineContext() {
        // Every coroutine launched on this activity as a scope uses the MainScope context, so it
        // runs on the main thread unless it switches dispatcher.
        return this.mainScope.getCoroutineContext();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        PdfLayout pdfLayout = new PdfLayout(this);
        this.setContentView(pdfLayout);
        this.getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        Logger.setTransparentWindowDefaults(pdfLayout);
        String fileNameExtra = this.getIntent().getStringExtra("fileName");
        // Without a file name nothing is loaded and no dialog is shown, leaving the empty layout.
        if (fileNameExtra != null) {
            this.getLoading().show();
            String filePath = ExifUtils.pdfFilePath(this, fileNameExtra);
            OnLoadCompleteListener loadCompleteListener = nbPages -> onLoadComplete(this, nbPages);
            Intrinsics.checkNotNullParameter(filePath, "filePath");
            File file = new File(filePath);
            String name = file.getName();
            Intrinsics.checkNotNullExpressionValue(name, "name");
            // Cuts at the last dot and keeps the whole name when there is none: "scan.v2.pdf"
            // gives "scan.v2", and "notes" stays "notes".
            String fileName = StringsKt.substringBeforeLast(name, ".", name);
            pdfLayout.setFileName(fileName);
            pdfLayout.getToolbar().setTitle(fileName);
            PDFView pdfView = pdfLayout.getPreview();
            PDFView.Configurator configurator = pdfView.fromFile(file);
            configurator.onLoad(loadCompleteListener);
            // Load failures are only logged to debug output.
            configurator.onError(t -> Logger.logDebug("pdf not shown: " + t));
            // load() starts rendering with the configuration built above, so both listeners must
            // be set before this call.
            configurator.load();
        }
    }

    public static final class Companion {
    }
}
