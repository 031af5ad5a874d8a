package app.corners

import android.graphics.Point

// Kotlin forms of PointArrayUtils's conversions, for callers that use extension syntax.

fun FloatArray.toPoints(): Array<Point> = PointArrayUtils.toPoints(this)

/**
 * Both conversions delegate to PointArrayUtils, so its odd-length and rounding rules apply here
 * unchanged.
 */
fun Array<Point>.toFloats(): FloatArray = PointArrayUtils.toFloats(this)

fun rotatePoints(points: Array<Point>, degrees: Int, translateX: Int, translateY: Int): Array<Point> =
    PointArrayUtils.rotatePoints(points, degrees, translateX, translateY)
