/*
 * Fixed-size grid of bytes with get and set by (x, y). setFlag writes a 0/1 flag, and toString
 * prints each cell as a two-character token.
 */
package matrix;

/**
 * Two-dimensional array of bytes, indexed by column and row.
 */
public final class ByteMatrix {
  /**
   * Stored row-major: bits[y][x], so each inner array is one row of width cells.
   */
  public final byte[][] bits;
  public final int width;
  public final int height;

  public ByteMatrix(int width, int height) {
    bits = new byte[height][width];

    this.width = width;
    this.height = height;
  }

  public final byte get(int x, int y) {
    // Out-of-range x or y throws ArrayIndexOutOfBoundsException; there are no bounds checks of its
    // own.
    return bits[y][x];
  }

  public final void set(int x, int y, int value) {
    // Keeps only the low 8 bits: 257 is stored as 1, while 255 becomes -1 and prints as blank.
    bits[y][x] = (byte) value;
  }

  public final void setFlag(int x, int y, boolean value) {
    // true stores 1 and false stores 0, the two values toString prints as digits.
    this.bits[y][x] = value ? (byte) 1 : 0;
  }

  /**
   * @return string representation using " 0" and " 1" for those values and "  " for any other value
   */
  @Override
  public final String toString() {
    final int width = this.width;
    final StringBuilder result = new StringBuilder(2 * width * height + 2);
    for (int y = 0; y < height; y++) {
      final byte[] row = bits[y];
      for (int x = 0; x < width; x++) {
        // Example: a 2x1 matrix holding 1 then 0 prints " 1 0" followed by a newline.
        switch (row[x]) {
          case 0:
            result.append(" 0");
            break;
          case 1:
            result.append(" 1");
            break;
          default:
            result.append("  ");
            break;
        }
      }
      result.append('\n');
    }
    return result.toString();
  }
}
