/*
 * Lists the page thumbnails of one scan folder and hosts the loading dialog, ad loading and rating
 * prompt for that screen. Companion.start passes the folder path and two flags as extras. The
 * ViewModel factory resolves the folder from that extra, and onCreate observes the ViewModel's uri
 * list, so each change reaches showThumbnails through onUrisChanged, which titles the toolbar and
 * feeds the adapter. The ViewModel, the loading dialog and the edit-result launcher are all lazy
 * and are created on first use. The fromHome flag, set in onCreate, chooses the ad placement and
 * how finish behaves.
 */
package youdao.pdf.cam.scanner.free.editor;

import app.ad.AdPlacement;

import app.ads.AdDispatcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelStore;

import app.editor.results.ImageEditResultCallback;
import app.editor.results.LiveDataObserver;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rating.RatingDialog;

import storage.ExifUtils;

import app.utils.Logger;
import app.utils.ViewUtils;

import app.nav.HeaderLayout;

import youdao.pdf.cam.scanner.free.MainActivity;
import youdao.pdf.cam.scanner.free.R;
import youdao.pdf.cam.scanner.free.editor.ui.ThumbnailLayout;
import youdao.pdf.cam.scanner.free.editor.viewmodel.ThumbnailViewModel;
import youdao.pdf.cam.scanner.free.editor.viewmodel.ThumbnailViewModelFactory;

public final class ThumbnailListActivity
extends AppCompatActivity {
    public static final int THUMBNAIL_EMPTY = 1001;
    public static final int THUMBNAIL_REFRESH = 1002;
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Set from the "from_home" extra in onCreate. There it picks the ad placement, and later
     * finish reads it to decide whether the activity really closes.
     */
    private boolean fromHome;
    /**
     * Assigned in onCreate; reading it earlier hits the uninitialized-property check and throws.
     */
    private ThumbnailLayout thumbnailLayout;
    @NotNull
    private final Lazy loading = LazyKt.lazy(new LoadingDialogFactory());
    @NotNull
    private final Lazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(ThumbnailViewModel.class), new ViewModelStoreProvider(this), new ViewModelFactoryProvider());
    @NotNull
    private final Lazy imgEditResultRegistry = LazyKt.lazy(new EditResultRegistration());

    private final class ViewModelFactoryProvider extends Lambda<ThumbnailViewModelFactory> implements Function0<ThumbnailViewModelFactory> {
        ViewModelFactoryProvider() {
            super(0);
        }

        @Override
        public final ThumbnailViewModelFactory invoke() {
            // Only the last segment of the folderPath extra is used, and
            // ExifUtils.resolveFolderPath resolves it again. So "/any/dir/Scan_1" becomes whatever
            // path that helper gives for "Scan_1". A missing extra, or a null result, gives the
            // factory an empty string.
            String stringExtra = ThumbnailListActivity.this.getIntent().getStringExtra("folderPath");
            String folderPath;
            if (stringExtra != null) {
                folderPath = ExifUtils.resolveFolderPath(ThumbnailListActivity.this, new File(stringExtra).getName());
            } else {
                folderPath = null;
            }
            return new ThumbnailViewModelFactory(folderPath == null ? "" : folderPath);
        }
    }

    private final class LoadingDialogFactory extends Lambda<Dialog> implements Function0<Dialog> {
        LoadingDialogFactory() {
            super(0);
        }

        @Override
        public final Dialog invoke() {
            AlertDialog.Builder builder = new AlertDialog.Builder(ThumbnailListActivity.this, R.style.loadingDialogStyle);
            ProgressBar bar = new ProgressBar(ThumbnailListActivity.this, null, android.R.attr.progressBarStyle);
            // The spinner is tinted with the GN900 colour resource, read through ViewUtils from
            // the bar's context.
            bar.setIndeterminateTintList(ColorStateList.valueOf(ViewUtils.getColorCompat(bar, R.color.GN900)));
            Dialog dialog = builder.setView(bar).create();
            dialog.setCancelable(false);
            return dialog;
        }
    }

    private final class EditResultRegistration extends Lambda<ActivityResultLauncher<Intent>> implements Function0<ActivityResultLauncher<Intent>> {
        EditResultRegistration() {
            super(0);
        }

        @Override
        public final ActivityResultLauncher<Intent> invoke() {
            ActivityResultRegistry activityResultRegistry = ThumbnailListActivity.this.getActivityResultRegistry();
            ActivityResultContracts.StartActivityForResult result = new ActivityResultContracts.StartActivityForResult();
            ThumbnailListActivity activity = ThumbnailListActivity.this;
            // Registers under the fixed key "editorResultRegistry" with a StartActivityForResult
            // contract; results come back to an ImageEditResultCallback bound to this activity.
            return activityResultRegistry.register("editorResultRegistry", result, new ImageEditResultCallback(activity, 0));
        }
    }

    public static void onUrisChanged(ThumbnailListActivity activity, List list) {
        showThumbnails(activity, list);
    }

    private final AlertDialog getLoading() {
        return (AlertDialog)this.loading.getValue();
    }

    public final ThumbnailViewModel getViewModel() {
        return (ThumbnailViewModel)this.viewModel.getValue();
    }

    /**
     * Runs for every uri list the ViewModel publishes through the LiveDataObserver set up in
     * onCreate.
     */
    private static final void showThumbnails(ThumbnailListActivity activity, List list) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // An empty list triggers back navigation; the header and adapter below are still updated
        // with that list.
        if (list.isEmpty()) {
            activity.onBackPressed();
        }
        ThumbnailLayout thumbnailLayout = activity.thumbnailLayout;
        if (thumbnailLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("thumbnailLayout");
            throw null;
        }
        String folderPath = activity.getViewModel().getFolderPath();
        // The toolbar shows only the folder's last name segment, e.g. "/data/Scan_1" is titled
        // "Scan_1"; without a folder path the title is left as it was.
        if (folderPath != null) {
            HeaderLayout header = thumbnailLayout.toolbar;
            String name = new File(folderPath).getName();
            Intrinsics.checkNotNullExpressionValue(name, "File(it).name");
            header.setTitle(name);
        }
        thumbnailLayout.getAdapter().submitList(folderPath, list);
    }

    /**
     * showLoading and dismissLoading let other callers share the single lazy, non-cancelable
     * dialog.
     */
    public final void dismissLoading() {
        this.getLoading().dismiss();
    }

    // Unless opened from home, go back to the main screen instead of closing.
    @Override
    public void finish() {
        if (this.fromHome) {
            super.finish();
            return;
        }
        // On this path super.finish is not called; the flags constant is passed to the new
        // MainActivity intent as it stands.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(603979776);
        this.startActivity(intent);
    }

    public final boolean getFromHome() {
        return this.fromHome;
    }

    @NotNull
    public final ActivityResultLauncher<Intent> getImgEditResultRegistry() {
        return (ActivityResultLauncher)this.imgEditResultRegistry.getValue();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(this.thumbnailLayout = new ThumbnailLayout(this));
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        ThumbnailLayout thumbnailLayout = this.thumbnailLayout;
        if (thumbnailLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("thumbnailLayout");
            throw null;
        }
        Logger.setTransparentWindowDefaults(thumbnailLayout);
        // Observing the uris creates the ViewModel, and the next line registers that same
        // ViewModel with this activity's lifecycle.
        getViewModel().getUris().observe(this, new LiveDataObserver(this, 0));
        getLifecycle().addObserver(getViewModel());
        // Stores the flag and picks the ad placement in one step: DetailHomeShare when opened from
        // home, ScanSave otherwise, each with its own boolean flags and numeric argument passed as
        // they stand.
        if (this.fromHome = getIntent().getBooleanExtra("from_home", false)) {
            AdDispatcher.loadAd(AdDispatcher.INSTANCE, this, AdPlacement.DetailHomeShare, false, false, 60);
        } else {
            AdDispatcher.loadAd(AdDispatcher.INSTANCE, this, AdPlacement.ScanSave, false, true, 28);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getIntent().getBooleanExtra("show_rate", false)) {
            // The rate dialog is shown at most once.
            if (!MMKV.defaultMMKV().getBoolean("already_show_rate", false)) {
                // The flag is written before the dialog is shown, so it stays set even if the user
                // never finishes the dialog.
                MMKV.defaultMMKV().putBoolean("already_show_rate", true);
                new RatingDialog(this).show();
            }
        }
    }

    /**
     * Changes the flag that finish reads later, overriding the value taken from the intent.
     */
    public final void setFromHome(boolean fromHome) {
        this.fromHome = fromHome;
    }

    public final void showLoading() {
        this.getLoading().show();
    }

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

    public static final class Companion {
        // Bits 4 and 8 of mask make showRate and fromHome fall back to false.
        public static void start(Companion companion, Context context, String folderPath, boolean showRate, boolean fromHome, int mask) {
            // Example: mask 4 with showRate true sends show_rate false and keeps fromHome; mask 12
            // clears both; mask 0 uses both arguments as given.
            boolean showRateValue = (mask & 4) != 0 ? false : showRate;
            boolean fromHomeValue = (mask & 8) != 0 ? false : fromHome;
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(folderPath, "folderPath");
            // These three extras are the ones read back later: folderPath by the ViewModel
            // factory, show_rate in onResume and from_home in onCreate.
            Intent intent = new Intent(context, ThumbnailListActivity.class).putExtra("folderPath", folderPath)
                    .putExtra("show_rate", showRateValue).putExtra("from_home", fromHomeValue);
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(context, Thumbnai\u2026ra(\"from_home\", fromHome)");
            context.startActivity(intent);
        }
    }
}
