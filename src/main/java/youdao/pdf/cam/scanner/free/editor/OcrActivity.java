/*
 * Shows OCR results for an image handed in by another screen: onCreate builds an OcrFolderLayout,
 * pulls a TextBinder out of the launching intent, binds the image's parent folder to the layout
 * and starts recognition on the binder's bitmap. When the user confirms in the content view, the
 * result is saved through SaveOcrResultKt.launchSaveOcrResult. The OcrViewModel is created lazily
 * on the first getOcrViewModel call. It is kept in this activity's ViewModelStore and built by the
 * activity's default factory, which the two nested provider classes hand to ViewModelLazy.
 */
package youdao.pdf.cam.scanner.free.editor;

import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import binder.TextBinder;

import java.io.File;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.coloredit.OcrContentLayout;
import app.coloredit.OcrFolderLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.utils.Logger;

import youdao.pdf.cam.scanner.free.editor.viewmodel.OcrViewModel;

public final class OcrActivity extends AppCompatActivity {
    @NotNull
    public static final Companion Companion = new Companion();
    @NotNull
    private final Lazy ocrViewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(OcrViewModel.class), new ViewModelStoreProvider(this), new DefaultFactoryProvider(this));

    public static final class Companion {
    }

    final OcrViewModel getOcrViewModel() {
        return (OcrViewModel) this.ocrViewModel.getValue();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OcrFolderLayout folderLayout = new OcrFolderLayout(this);
        setContentView(folderLayout);
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        Logger.setTransparentWindowDefaults(folderLayout);
        // The image to recognize is handed over as a binder inside the "bundle" extra.
        Bundle bundleBinder = getIntent().getBundleExtra("bundle");
        // Anything other than a TextBinder under "toTextBinder", including a missing bundle or
        // key, leaves binder null and closes the activity before any recognition starts.
        TextBinder binder = null;
        IBinder rawBinder;
        if (bundleBinder != null) {
            rawBinder = bundleBinder.getBinder("toTextBinder");
        } else {
            rawBinder = null;
        }
        if (rawBinder instanceof TextBinder) {
            binder = (TextBinder) rawBinder;
        }
        if (binder == null) {
            finish();
            return;
        }
        // The folder is the parent directory of binder.path, e.g. /x/scans/p1.jpg gives /x/scans.
        // A bare file name has no parent and gives null: then the folder is not bound and the
        // bitmap is not recognized, but the confirm listener below is still attached.
        String parent = new File(binder.path).getParent();
        if (parent != null) {
            folderLayout.bindFolderPath(parent);
            folderLayout.getOcrContentView().recognizeBitmap(binder.bitmap);
        }
        OcrContentLayout ocrContentView = folderLayout.getOcrContentView();
        // Adapts the confirm callback to a Kotlin Function0: each invoke saves whatever the
        // captured ocrContentView currently holds and returns Unit.
        final class ConfirmListener extends Lambda implements Function0 {
            public ConfirmListener() {
                super(0);
            }

            @Override
            public final Object invoke() {
                SaveOcrResultKt.launchSaveOcrResult(OcrActivity.this, ocrContentView);
                return Unit.INSTANCE;
            }
        }
        ocrContentView.setOnConfirmListener(new ConfirmListener());
    }

    /**
     * Supplies ViewModelLazy with the activity's default factory, read only when the lazy first
     * resolves; checkNotNullExpressionValue throws if the framework returns null.
     */
    public static final class DefaultFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
        public final ComponentActivity activity;

        public DefaultFactoryProvider(ComponentActivity activity) {
            super(0);
            this.activity = activity;
        }

        @Override
        public final ViewModelProvider.Factory invoke() {
            ViewModelProvider.Factory defaultFactory = this.activity.getDefaultViewModelProviderFactory();
            Intrinsics.checkNotNullExpressionValue(defaultFactory, "defaultViewModelProviderFactory");
            return defaultFactory;
        }
    }

    /**
     * Supplies ViewModelLazy with the activity's own ViewModelStore, which decides how long the
     * OcrViewModel lives; the null check throws rather than passing null on.
     */
    public static final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
        public final ComponentActivity activity;

        public ViewModelStoreProvider(ComponentActivity activity) {
            super(0);
            this.activity = activity;
        }

        @Override
        public final ViewModelStore invoke() {
            ViewModelStore viewModelStore = this.activity.getViewModelStore();
            Intrinsics.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
            return viewModelStore;
        }
    }
}
