package binder;

import android.graphics.Bitmap;
import android.os.Binder;

/**
 * Hands the page to recognise (its bitmap and its file path) to OcrActivity inside a Bundle
 * ("toTextBinder"); the filter bar creates it, OcrActivity reads it back.
 */
public final class TextBinder extends Binder {
    /**
     * As a Binder, this object can go into a Bundle through putBinder; within one process the
     * bitmap is not written into a parcel.
     */
    public final Bitmap bitmap;
    public final String path;

    public TextBinder(Bitmap bitmap, String path) {
        this.bitmap = bitmap;
        this.path = path;
    }
}
