/*
 * Converts bitmaps between Base64 text, JPEG files and a bounded memory size. Decoding goes from
 * Base64 text to bytes to a Bitmap. Saving compresses into memory and then writes the whole buffer
 * to the target path. Limiting checks the allocation against 20971520 bytes and, when it is over,
 * scales the image down by powers of two.
 */
package app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.io.FilesKt;

public final class BitmapCodec {
    @NotNull
    public static final Bitmap decodeBase64Bitmap(@NotNull String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // BitmapFactory returns null when the decoded bytes are not a readable image.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap;
    }

    @Nullable
    public static final File saveAsJpeg(int quality, @NotNull Bitmap imageBitmap, @NotNull String filePath) {
        // Every failure, whether in compression or in the file write, ends in null, so callers
        // must treat null as not saved.
        try {
            boolean recycled = imageBitmap.isRecycled();
            // A recycled bitmap can't be compressed, so null comes back before any file is
            // touched.
            if(recycled) {
                return null;
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            File res = new File(filePath);
            byte[] bytes = baos.toByteArray();
            // writeBytes replaces any existing file at the path with the JPEG bytes.
            FilesKt.writeBytes(res, bytes);
            return res;
        }
        catch(Exception ignored) {
            return null;
        }
    }

    public static Bitmap limitBitmapSize(Bitmap bitmap) {
        Bitmap limited;
        // bitmaps up to 20 MB are returned unchanged
        if(bitmap.getAllocationByteCount() <= 20971520) {
            limited = bitmap;
        }
        else {
            limited = null;
        }

        if(limited == null) {
            Matrix matrix = new Matrix();
            int bytesPerPixel = 4;
            Bitmap.Config config = bitmap.getConfig();
            if(config == null) {
                bytesPerPixel = 4;
            }
            else {
                switch(config) {
                    case ARGB_8888: {
                        bytesPerPixel = 4;
                        break;
                    }
                    case RGB_565: 
                    case ARGB_4444: {
                        bytesPerPixel = 2;
                        break;
                    }
                    case ALPHA_8: {
                        bytesPerPixel = 1;
                        break;
                    }
                    default: {
                        bytesPerPixel = 4;
                        break;
                    }
                }

            }

            // halve the scale until the scaled bitmap fits into the limit
            float scale;
            // Example: a 4000x3000 ARGB_8888 image is 48,000,000 bytes. At scale 0.5 it is
            // 2000x1500x4 = 12,000,000, which is under the limit, so the loop stops there.
            for(scale = 1.0f; bitmap.getWidth() * scale * bitmap.getHeight() * scale * bytesPerPixel > 20971520; scale /= (float)2) {
            }

            matrix.setScale(scale, scale);
            // Filtering is on, so the shrunken copy is smoothed rather than sampled pixel by
            // pixel.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        return limited;
    }
}
