package utils

/**
 * JPEG qualities for shrinking a page under the upload limit: [thresholds] are the ratios
 * limit / current size, falling; [sizes] the quality (percent of the current one) that a ratio
 * down to that threshold needs.
 */
class SizeTable {
    /**
     * Paired with sizes by index; e.g. a ratio of 0.7 reaches down to 0.6, giving quality 70.
     */
    val thresholds = doubleArrayOf(0.9, 0.75, 0.6, 0.45, 0.3, 0.2, 0.1, 0.05)
    val sizes = intArrayOf(90, 80, 70, 60, 50, 40, 30, 20)
}
