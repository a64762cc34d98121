/*
 * Three-component float vector with arithmetic operators, cross product, distances and
 * interpolation; companion helpers turn two or three points into a rotation triple. Operators
 * build new vectors rather than changing the receiver.
 */
package com.ixberel.media17.modules.visualeffect.vliver.blendshape

import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.pow
import kotlin.math.sqrt

data class VectorF(var x: Float = 0f, var y: Float = 0f, var z: Float = 0f) {
    //常用函數      dot & length
    private infix fun dot(that: VectorF) =
            this.x * that.x + this.y * that.y + this.z * that.z

    private val length: Float
        get() = Math.sqrt((this dot this).toDouble()).toFloat()

    /**
     * Right-handed: (1,0,0) cross (0,1,0) is (0,0,1).
     */
    infix fun cross(that: VectorF): VectorF =
            VectorF(
                    this.y * that.z - this.z * that.y,
                    this.z * that.x - this.x * that.z,
                    this.x * that.y - this.y * that.x)

    fun distance(that: VectorF): Float =
            sqrt((this.x - that.x).pow(2) + (this.y - that.y).pow(2) + (this.z - that.z).pow(2))

    /**
     * Ignores z: (0,0,0) to (3,4,9) gives 5.
     */
    fun planarDistance(that: VectorF): Float = hypot(this.x - that.x, this.y - that.y)

    //運算子多載
    operator fun div(scalar: Float): VectorF = VectorF(this.x / scalar, this.y / scalar, this.z / scalar)
    /**
     * A zero-length vector yields NaN components here.
     */
    fun normalized(): VectorF = this / this.length

    /**
     * Ratio 0 gives this, 1 gives that; other values extrapolate.
     */
    fun interpolate(that: VectorF, ratio: Float): VectorF = this + (that - this) * ratio
    // the distance and scaling under the names the blend shape calculators call
    fun distanceTo(that: VectorF): Float = distance(that)
    fun spanTo(that: VectorF): Float = distance(that)
    fun scale(scalar: Float): VectorF = this * scalar
    operator fun minus(that: VectorF) = VectorF(this.x - that.x, this.y - that.y, this.z - that.z)
    operator fun plus(that: VectorF) = VectorF(this.x + that.x, this.y + that.y, this.z + that.z)
    operator fun times(scalar: Float): VectorF = VectorF(this.x * scalar, this.y * scalar, this.z * scalar)


    companion object {
        // Wraps the angle into [-PI, PI] and scales it to [-1, 1]
        private fun wrapAngle(value: Float): Float {
            // % keeps the dividend's sign, so e.g. 4.0 becomes 4.0 - 2PI ≈ -2.283, returned as ≈
            // -0.727.
            var angle = value % 6.2831855f
            if (angle > 3.1415927f) {
                angle -= 6.2831855f
            } else if (angle < -3.1415927f) {
                angle += 6.2831855f
            }
            return angle / 3.1415927f
        }

        private fun angle(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            return atan2(y2 - y1, x2 - x1).toFloat()
        }

        /** The rotation of the plane through three landmarks (a to b, with c fixing the plane). */
        fun rotationFromPoints(a: VectorF, b: VectorF, c: VectorF): VectorF = rotation(a, b, c)

        // With a third point, w3 runs along a to b, w1 is normal to the plane through a, b and
        // planeNormal, and w2 completes the frame the angles are read from; without it, each
        // component is the 2D direction of a to b in one coordinate plane.
        fun rotation(a: VectorF, b: VectorF, planeNormal: VectorF?): VectorF {
            return if (planeNormal != null) {
                val w3 = (b - a).normalized()
                val w1 = ((b - a) cross (planeNormal - a)).normalized()
                val w2 = w1 cross w3
                //角度
                val x = atan2(-w1.y, w1.z).ifNaN(0f)
                val y = asin(w1.x).ifNaN(0f)
                val z = atan2(-w2.x, w3.x).ifNaN(0f)
                //角度轉換
                VectorF(
                        wrapAngle(x).toFloat(),
                        wrapAngle(y).toFloat(),
                        wrapAngle(z).toFloat())
            } else {
                // For a = (0,0,0), b = (0,1,1), x is atan2(1, 1) = PI/4, wrapped to 0.25.
                VectorF(
                        wrapAngle(angle(a.z, a.y, b.z, b.y)),
                        wrapAngle(angle(a.z, a.x, b.z, b.x)),
                        wrapAngle(angle(a.x, a.y, b.x, b.y)))
            }

        }
    }
}
