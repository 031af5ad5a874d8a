/*
 * Coroutine body that writes the OCR result text into a .docx file under the app's external
 * "share" directory and then opens a share dialog for it. It reads the text from the layout, sets
 * Apache POI's StAX factory properties, builds a one-paragraph document in 18 point type and
 * writes it out. A missing external directory or any exception leaves the path null and skips the
 * share dialog, so failures end without a message.
 */
package app.coloredit;

import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.scan.BottomActionBar;
import helper.ShareHelper;
import storage.ExifUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "youdao.pdf.cam.scanner.free.editor.ui.OcrContentLayout$ocrToolbar$1$4$1", f = "OcrContentLayout.kt", l = {}, m = "invokeSuspend")
public final class OcrWordExportJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final BottomActionBar actionBar;

    public final OcrContentLayout layout;

    public OcrWordExportJob(BottomActionBar actionBar, OcrContentLayout layout, Continuation<? super OcrWordExportJob> continuation) {
        super(2, (Continuation) continuation);
        this.actionBar = actionBar;
        this.layout = layout;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        // Each invocation gets its own instance holding the same bar and layout, so every run
        // starts from a fresh coroutine state.
        return (Continuation<Unit>) (Continuation) new OcrWordExportJob(this.actionBar, this.layout, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        return ((OcrWordExportJob) (Object) create(obj, obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        // Rethrows if the resumed value carries a failure; the body has no suspension points, so
        // it runs start to finish in this one call.
        ResultKt.throwOnFailure(obj);
        // The action bar supplies the Context for the directory lookup and is the view handed to
        // the share dialog.
        View view = this.actionBar;
        String text = this.layout.getOcrResultView().getResult();
        // Apache POI reads and writes XML through the Aalto StAX implementation
        System.setProperty("org.apache.poi.javax.xml.stream.XMLInputFactory",
                "com.fasterxml.aalto.stax.InputFactoryImpl");
        // These are set on every run, before the document is created, so the factories are in
        // place when POI first needs them.
        System.setProperty("org.apache.poi.javax.xml.stream.XMLOutputFactory",
                "com.fasterxml.aalto.stax.OutputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLEventFactory",
                "com.fasterxml.aalto.stax.EventFactoryImpl");
        String absolutePath;
        try {
            // getExternalFilesDir returns null when shared storage is unavailable, which skips
            // both writing and sharing.
            File externalFilesDir = view.getContext().getExternalFilesDir("share");
            if (externalFilesDir != null) {
                String fileName = ExifUtils.fileName("Camera Scanner ") + ".docx";
                File file = new File(externalFilesDir, fileName);
                // An existing file of the same name is reused; FileOutputStream without append
                // truncates it, so its old content is replaced.
                if (!file.exists()) {
                    file.createNewFile();
                }
                // The stream and the document are closed even when the write fails.
                try (XWPFDocument document = new XWPFDocument()) {
                    XWPFRun run = document.createParagraph().createRun();
                    run.setText(text);
                    run.setFontSize(18);
                    try (FileOutputStream stream = new FileOutputStream(file)) {
                        document.write(stream);
                        stream.flush();
                    }
                }
                absolutePath = file.getAbsolutePath();
            } else {
                absolutePath = null;
            }
        } catch (Exception e) {
            absolutePath = null;
        }
        if (absolutePath != null) {
            ShareHelper.showShareDialog(this.actionBar, "application/msword", absolutePath);
        }
        return Unit.INSTANCE;
    }
}
