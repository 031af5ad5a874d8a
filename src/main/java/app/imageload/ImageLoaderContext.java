/*
 * Bundles the header parsers, model loader, bitmap pool and content resolver needed for image
 * loading into one object. Its references are set once in the constructor.
 */
package app.imageload;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;

import app.util.DimenRounder;

import app.pool.BitmapPool;

import java.util.ArrayList;
import java.util.List;

public final class ImageLoaderContext {

    public final List<ImageHeaderParser> headerParsers;

    public final ModelLoader modelLoader;

    public final BitmapPool bitmapPool;

    public final ContentResolver contentResolver;

    public ImageLoaderContext(ArrayList headerParsers, ModelLoader modelLoader, BitmapPool bitmapPool, ContentResolver contentResolver) {
        this.modelLoader = modelLoader;
        this.bitmapPool = bitmapPool;
        this.contentResolver = contentResolver;
        this.headerParsers = headerParsers;
    }

    static {
        // Runs once when the class is first initialized, and the created instance is not kept.
        new DimenRounder();
    }
}
