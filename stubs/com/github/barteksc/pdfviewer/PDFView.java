/*
 * Builds a Configurator from fromFile that holds the file and both listeners; its load renders
 * every page on a new thread, then posts the page views and the page count to the main looper, and
 * any failure goes only to onError.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PDF viewer library's PDFView (AndroidPdfViewer, com.github.barteksc:android-pdf-viewer,
 * not served by Maven Central). Only what the app calls: fromFile(file).onLoad(..).onError(..).load().
 * It renders every page with android.graphics.pdf.PdfRenderer, screen-wide, one under the other in
 * a vertical scroll, then reports the page count to the load listener, or the failure to the error
 * listener.
 */
public class PDFView extends ScrollView {
    private final LinearLayout pages;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private List<Bitmap> render(File file) throws Exception {
        List<Bitmap> bitmaps = new ArrayList<>();
        int width = getResources().getDisplayMetrics().widthPixels;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // Every page is drawn up front into a screen-wide bitmap kept in memory, with
                    // no zoom, unlike the library, which draws only the visible parts on demand
                    // with its own PDFium renderer.
                    Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    bitmaps.add(bitmap);
                }
            }
        }
        return bitmaps;
    }

    private void show(List<Bitmap> bitmaps) {
        pages.removeAllViews();
        int gap = Math.round(8 * getResources().getDisplayMetrics().density);
        for (Bitmap bitmap : bitmaps) {
            ImageView page = new ImageView(getContext());
            page.setAdjustViewBounds(true);
            page.setImageBitmap(bitmap);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = gap;
            pages.addView(page, params);
        }
    }

    public final class Configurator {
        private final File file;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onError = listener;
            return this;
        }

        /**
         * Renders off the main thread; the pages and the listeners are handled on the main thread.
         */
        public void load() {
            new Thread(() -> {
                try {
                    List<Bitmap> bitmaps = render(file);
                    mainHandler.post(() -> {
                        show(bitmaps);
                        if (onLoad != null) onLoad.loadComplete(bitmaps.size());
                    });
                } catch (Throwable t) {
                    mainHandler.post(() -> {
                        if (onError != null) onError.onError(t);
                    });
                }
            }, "pdf-render").start();
        }
    }
}
