package app.raltevel

import android.graphics.Point

// Kotlin forms of PointArrayKt's conversions, for callers that use extension syntax.

fun FloatArray.toPoints(): Array<Point> = PointArrayKt.toPoints(this)

fun Array<Point>.toFloats(): FloatArray = PointArrayKt.toFloats(this)

fun rotatePoints(points: Array<Point>, degrees: Int, translateX: Int, translateY: Int): Array<Point> =
    PointArrayKt.rotatePoints(points, degrees, translateX, translateY)
