/*
 * Builds 20-float color matrices of four rows with five entries each. The type picks a base
 * matrix, using the identity for any unlisted type. mode then scales the red, green and blue
 * coefficients of the first three rows, and their offsets are shifted so the scaling pivots around
 * mid-range, plus a further offset.
 */
package app.scan;

import org.jetbrains.annotations.NotNull;

public final class ColorMatrixFactory {
   @NotNull
   public static final float[] IDENTITY_MATRIX = new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F};
   @NotNull
   public static final float[] GRAYSCALE_MATRIX = new float[]{0.33F, 0.59F, 0.11F, 0.0F, 0.0F, 0.33F, 0.59F, 0.11F, 0.0F, 0.0F, 0.33F, 0.59F, 0.11F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F};
   @NotNull
   public static final float[] CONTRAST_MATRIX = new float[]{1.5F, 1.5F, 1.5F, 0.0F, -255.0F, 1.5F, 1.5F, 1.5F, 0.0F, -255.0F, 1.5F, 1.5F, 1.5F, 0.0F, -255.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F};
   @NotNull
   public static final float[] SEPIA_MATRIX = new float[]{1.438F, -0.122F, -0.016F, 0.0F, 0.0F, -0.062F, 1.378F, -0.016F, 0.0F, 0.0F, -0.062F, -0.122F, 1.483F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F};
   @NotNull
   public static final float[] SEPIA_MATRIX_2 = new float[]{1.438F, -0.122F, -0.016F, 0.0F, 0.0F, -0.062F, 1.378F, -0.016F, 0.0F, 0.0F, -0.062F, -0.122F, 1.483F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F};

   @NotNull
   public static float[] buildColorMatrix(float mode, int type, int mExpand) {
      float[] source;
      switch (type) {
         case 8:
            source = GRAYSCALE_MATRIX;
            break;
         case 9:
            source = CONTRAST_MATRIX;
            break;
         case 10:
            source = SEPIA_MATRIX;
            break;
         case 11:
            source = SEPIA_MATRIX_2;
            break;
         default:
            source = IDENTITY_MATRIX;
            break;
      }

      // The shared static arrays are cloned so the scaling never changes them.
      float[] cm = source.clone();
      // Scales the RGB coefficients of each color row and shifts its offset
      float translation = (1 - mode) / 2 * 255.0F;
      for (int k = 0; k < 3; k++) {
         int start = k * 5;
         for (int index = start; index < start + 3; ++index) {
            cm[index] *= mode;
         }

         cm[k * 5 + 4] += translation + (float)mExpand;
      }

      return cm;
   }
}
