/*
 * Swaps PdfDocument and PdfRenderer for a plain-text round trip so export and reading can run
 * without native PDF code. Document keeps each started PageInfo in order, and writeTo turns that
 * list into text. Renderer parses the text back into width and height pairs. Page finds its own
 * size in the Renderer shadow it was opened from. The only shared state is the Renderer's size
 * list, which Page reaches through Shadow.extract, so a Page exists only after its renderer has
 * parsed a file. Every drawing call does nothing.
 */
package youdao.pdf.cam.scanner.free.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test shadows for android.graphics.pdf.PdfDocument and PdfRenderer, whose natives Robolectric 4.18.1
 * lacks. The document writes each page as a line "number width height" under a "PDF-TEST" line, so a
 * test reads the pages the app's exporter made, and the renderer reads that file back (pages stay
 * blank); real PDF encoding and drawing do not run.
 */
public final class PdfShadows {
    private PdfShadows() {
    }

    @Implements(PdfDocument.class)
    public static class Document {
        /**
         * Entries are added in startPage order and finishPage never removes one, so writeTo lists
         * every page that was started, finished or not.
         */
        private final List<PdfDocument.PageInfo> pages = new ArrayList<>();

        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
            pages.add(info);
            // The canvas draws into a real bitmap of the page's size, so the app's drawing code
            // has a working target. Bitmap.createBitmap throws if the width or height is zero or
            // negative.
            Canvas canvas = new Canvas(Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888));
            // PdfDocument.Page has no public constructor, so reflection builds it. The parameter
            // types must match the declared constructor exactly, or the call fails at run time.
            return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                    ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, info));
        }

        @Implementation
        protected void finishPage(PdfDocument.Page page) {
        }

        @Implementation
        protected void writeTo(OutputStream out) throws IOException {
            // The renderer shadow rejects any stream whose first line is not exactly this header.
            StringBuilder text = new StringBuilder("PDF-TEST\n");
            for (PdfDocument.PageInfo page : pages) {
                // A page numbered 0 at 595 by 842 becomes the line "0 595 842". The renderer
                // ignores the first field, so a page's index comes from its position in the list,
                // not from its number.
                text.append(page.getPageNumber()).append(' ').append(page.getPageWidth()).append(' ')
                        .append(page.getPageHeight()).append('\n');
            }
            // The stream is neither flushed nor closed here; the caller still owns it.
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.class)
    public static class Renderer {
        /**
         * The real PdfRenderer is handed to the Page constructor so the Page shadow can get back
         * to this shadow's sizes.
         */
        @RealObject
        private PdfRenderer real;
        /**
         * Holds one {width, height} pair per page, in file order, so list index equals page index.
         */
        private final List<int[]> sizes = new ArrayList<>();

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(input.getFileDescriptor()), StandardCharsets.UTF_8));
            // An empty file gives null from readLine, which also fails this check and raises the
            // IOException.
            if (!"PDF-TEST".equals(reader.readLine())) {
                throw new IOException("not a PDF");
            }
            for (String line; (line = reader.readLine()) != null; ) {
                // Each line must hold at least three fields separated by single spaces. A blank or
                // short line throws ArrayIndexOutOfBoundsException, and a non-numeric field throws
                // NumberFormatException. For example, "0 595 842" becomes {595, 842}.
                String[] page = line.split(" ");
                sizes.add(new int[] {Integer.parseInt(page[1]), Integer.parseInt(page[2])});
            }
        }

        @Implementation
        protected int getPageCount() {
            return sizes.size();
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // The hidden Page constructor runs the Page shadow's __constructor__, which does the
            // lookup. The index is not checked here.
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class Page {
        /**
         * This is the same array object stored in the renderer's list, not a copy.
         */
        private int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            // An index at or past the page count makes List.get throw IndexOutOfBoundsException.
            size = ((Renderer) Shadow.extract(renderer)).sizes.get(index);
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        /**
         * The destination bitmap is left as the caller passed it.
         */
        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
