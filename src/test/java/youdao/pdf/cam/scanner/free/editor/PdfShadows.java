package youdao.pdf.cam.scanner.free.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test shadow for android.graphics.pdf.PdfDocument, whose natives Robolectric 4.18.1 lacks. It
 * writes each page as a line "number width height" under a "PDF-TEST" line, so a test reads the
 * pages the app's exporter made; real PDF encoding does not run.
 */
public final class PdfShadows {
    private PdfShadows() {
    }

    @Implements(PdfDocument.class)
    public static class Document {
        private final List<PdfDocument.PageInfo> pages = new ArrayList<>();

        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
            pages.add(info);
            Canvas canvas = new Canvas(Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888));
            return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                    ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, info));
        }

        @Implementation
        protected void finishPage(PdfDocument.Page page) {
        }

        @Implementation
        protected void writeTo(OutputStream out) throws IOException {
            StringBuilder text = new StringBuilder("PDF-TEST\n");
            for (PdfDocument.PageInfo page : pages) {
                text.append(page.getPageNumber()).append(' ').append(page.getPageWidth()).append(' ')
                        .append(page.getPageHeight()).append('\n');
            }
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
        }

        @Implementation
        protected void close() {
        }
    }
}
