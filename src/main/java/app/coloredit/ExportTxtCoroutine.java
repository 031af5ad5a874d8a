/*
 * Writes the current OCR result to a .txt file and opens a share dialog for it. The file goes into
 * the app's external "share" folder, which is emptied first, so each export leaves only the newest
 * file there. A write failure is silently dropped and no dialog appears, while a failure to create
 * the file is rethrown to the launching coroutine.
 */
package app.coloredit;

import android.content.Context;

import app.scan.BottomActionBar;
import helper.ShareHelper;
import storage.ExifUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A one-shot coroutine body holding the three captured values; create copies them into a new
 * instance for each start.
 */
@DebugMetadata(c = "youdao.pdf.cam.scanner.free.editor.ui.OcrContentLayout$ocrToolbar$1$3$1", f = "OcrContentLayout.kt", l = {}, m = "invokeSuspend")
public final class ExportTxtCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Context context;
    public final OcrContentLayout ocrLayout;
    public final BottomActionBar ocrHolder;

    // The arity 2 matches the (scope, continuation) call shape of Function2.
    public ExportTxtCoroutine(Context context, OcrContentLayout ocrLayout, BottomActionBar ocrHolder, Continuation<? super ExportTxtCoroutine> completion) {
        super(2, (Continuation) completion);
        this.context = context;
        this.ocrLayout = ocrLayout;
        this.ocrHolder = ocrHolder;
    }

    // Builds a fresh instance bound to the new completion, so a started coroutine never shares
    // state with this template object.
    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object scope, @NotNull Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ExportTxtCoroutine(this.context, this.ocrLayout, this.ocrHolder, (Continuation<? super ExportTxtCoroutine>) completion);
    }

    // Starting the coroutine creates a new instance and runs its body at once with a Unit result.
    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((ExportTxtCoroutine) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    // The body has no suspension points, so it runs straight through on whatever dispatcher
    // launched it.
    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        // Rethrows if the value passed in is a failed Result rather than a normal one.
        ResultKt.throwOnFailure(result);
        Context context = this.context;
        String string = this.ocrLayout.getOcrResultView().getResult();
        Intrinsics.checkNotNullParameter(context, "<this>");
        // A null OCR result fails this check and throws before any file is touched.
        Intrinsics.checkNotNullParameter(string, "string");
        // Android returns null here when external storage is unavailable; in that case path stays
        // null and no dialog appears.
        File externalFilesDir = context.getExternalFilesDir("share");
        String path = null;
        if (externalFilesDir != null) {
            if (!externalFilesDir.exists()) {
                externalFilesDir.mkdir();
            }
            // Deletes every entry in the folder; File.delete fails quietly on a non-empty
            // subfolder, which then remains.
            File[] file = externalFilesDir.listFiles();
            if (file != null) {
                for (File delete : file) {
                    delete.delete();
                }
            }
            // The file name is "Camera Scanner " passed through a helper, plus ".txt".
            File file2 = new File(externalFilesDir, ExifUtils.fileName("Camera Scanner ") + ".txt");
            if (!file2.exists()) {
                try {
                    file2.createNewFile();
                } catch (IOException e) {
                    // An IOException from createNewFile escapes invokeSuspend unchecked and fails
                    // the coroutine instead of being ignored.
                    throw sneakyThrow(e);
                }
            }
            try {
                Writer writer = new FileWriter(file2);
                try {
                    writer.write(string);
                    writer.flush();
                } catch (Throwable e) {
                    CloseableKt.closeFinally(writer, e);
                    throw e;
                }
                CloseableKt.closeFinally(writer, null);
                // path is set only after a complete write and close, so a partial file is never
                // offered for sharing.
                path = file2.getAbsolutePath();
            } catch (Exception ignored) {
            }
        }
        // A null path, whether from missing storage or a swallowed write error, skips the dialog.
        if (path != null) {
            ShareHelper.showShareDialog(this.ocrHolder, "text/plain", path);
        }
        return Unit.INSTANCE;
    }

    // Rethrows a checked exception unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so a checked exception leaves without a throws
        // clause; the RuntimeException return type lets callers write "throw sneakyThrow(e)" so
        // the compiler treats that path as ending.
        throw (T) thrown;
    }
}
