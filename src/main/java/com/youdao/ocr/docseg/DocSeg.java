/*
 * Gives one shared instance whose two native methods are implemented in the DocSeg library, which
 * is loaded once when the class is first initialized.
 */
package com.youdao.ocr.docseg;

import android.graphics.Bitmap;

import org.jetbrains.annotations.NotNull;

/**
 * 文档矫正
 */
public final class DocSeg {

    @NotNull
    public final static DocSeg instance = new DocSeg();

    static {
        try {
            // If the library cannot be found, the error is swallowed. Calling initModel or
            // inferDocSegWithoutPostprocOnBmp then throws UnsatisfiedLinkError at the call instead
            // of here.
            System.loadLibrary("DocSeg");
        } catch (UnsatisfiedLinkError ignore) {
        }
    }

    public final native boolean initModel(@NotNull final String assetmanager, @NotNull final String modelDir, boolean useGPU, boolean useFP16, int CPUPower);

    public final native int inferDocSegWithoutPostprocOnBmp(@NotNull final Bitmap bitmap,
                                                            int imageWidth, int imageHeight,
                                                            @NotNull final float[] orderedPoints);
}
