/*
 * Derives eye values from a 478-point face landmark list. eyeOpenness turns one eye's lid spans
 * into an openness value, and gazeOffset averages both eyes' iris displacement from a lid
 * midpoint. resolveGaze then reconciles the two openness values using head rotation. The helpers
 * read the index lists by position, so reordering a list changes which points are compared.
 */
package com.ixberel.media17.modules.visualeffect.vliver.blendshape.calculator

import com.ixberel.media17.modules.visualeffect.vliver.blendshape.VectorF
import com.ixberel.media17.modules.visualeffect.vliver.blendshape.finiteOr
import com.ixberel.media17.modules.visualeffect.vliver.blendshape.lerp
import com.ixberel.media17.modules.visualeffect.vliver.blendshape.normalize
import com.ixberel.media17.modules.visualeffect.vliver.blendshape.pointAt
import kotlin.math.abs

class BlendShapeEyeCalculator {
    companion object {}

    enum class Direction {
        LEFT,
        RIGHT,
    }

    /**
     * Order matters here. eyeAspectRatio reads positions 0 and 1 as the width pair and pairs
     * positions 2, 3, 4 with 5, 6, 7 for the vertical spans, and eyeLidOffset also reads positions
     * 0 and 1.
     */
    private val leftEyeIndices = listOf(33, 133, 160, 159, 158, 144, 145, 153)
    private val rightEyeIndices = listOf(263, 362, 387, 386, 385, 373, 374, 380)
    private val leftEyebrowIndices = listOf(35, 244, 63, 105, 66, 229, 230, 231)
    private val rightEyebrowIndices = listOf(265, 464, 293, 334, 296, 449, 450, 451)
    /**
     * eyeLidOffset reads position 0 of these lists as the iris center.
     */
    private val leftIrisIndices = listOf(468, 469, 470, 471, 472)
    private val rightIrisIndices = listOf(473, 474, 475, 476, 477)

    private fun eyeLidOffset(
        list: List<VectorF>,
        direction: Direction,
    ): VectorF {
        val eyeOuter = eyeLandmarks(list, direction)
        val iris = irisLandmarks(list, direction)
        val upperLidY = eyeOuter[0]
        val lowerLidY = eyeOuter[1]
        val eyeSize = upperLidY.spanTo(lowerLidY)
        // Midpoint of the first two eye points, the reference the iris is measured against.
        val centerY = upperLidY.interpolate(lowerLidY, 0.5f)
        val irisCenter = iris[0]
        val offset = 0.075f
        val offsetX = (centerY.x - irisCenter.x)
        // The reference y is moved toward smaller y by 7.5% of eyeSize before the iris y is
        // subtracted.
        val offsetY = (centerY.y - (eyeSize * offset)) - irisCenter.y
        // x is divided by half the eye size and y by a quarter, then both are multiplied by 4.
        // With eyeSize 40 and the iris 5 units toward smaller x, x is 5 / 20 * 4 = 1.0. An iris
        // exactly at the midpoint gives y = -3 / 10 * 4 = -1.2.
        return VectorF(offsetX / (eyeSize / 2f) * 4f, offsetY / (eyeSize / 4f) * 4f)
    }

    private fun eyeLandmarks(
        list: List<VectorF>,
        direction: Direction,
    ): List<VectorF> {
        val indices =
            when (direction) {
                Direction.LEFT -> leftEyeIndices
                Direction.RIGHT -> rightEyeIndices
            }
        return indices.map { index -> list.pointAt(index) }
    }

    private fun eyeAspectRatio(list: List<VectorF>): Float {
        val eyeOuter = list[0]
        val eyeInner = list[1]
        val upperLid1 = list[2]
        val upperLid2 = list[3]
        val upperLid3 = list[4]
        val lowerLid1 = list[5]
        val lowerLid2 = list[6]
        val lowerLid3 = list[7]
        val eyeOpening = eyeOuter.spanTo(eyeInner).toFloat()
        val y1 = upperLid1.spanTo(lowerLid1).toFloat()
        val y2 = upperLid2.spanTo(lowerLid2).toFloat()
        val y3 = upperLid3.spanTo(lowerLid3).toFloat()
        val mean = (y1 + y2 + y3) / 3f
        // A zero span between positions 0 and 1 divides by zero here. eyeOpenness clamps the
        // result and then applies finiteOr(0f).
        val normalized = mean / eyeOpening
        return normalized
    }

    private fun irisLandmarks(
        list: List<VectorF>,
        direction: Direction,
    ): List<VectorF> {
        val indices =
            when (direction) {
                Direction.LEFT -> leftIrisIndices
                Direction.RIGHT -> rightIrisIndices
            }
        return indices.map { index -> list.pointAt(index) }
    }

    fun eyeOpenness(
        landmarkList: List<VectorF>,
        direction: Direction,
        maxEyeAR: Float = 0.85f,
        minEyeAR: Float = 0.55f,
    ): Float {
        if (landmarkList.size < 478) return 0f
        val list = eyeLandmarks(landmarkList, direction)
        val openness = eyeAspectRatio(list)
        // The ratio is divided by 0.285 and clamped to 0..2 before normalize applies the 0.55 and
        // 0.85 bounds. A ratio of 0.2 gives about 0.702 at this step.
        val openness2 = (openness / (0.285f)).coerceIn(0f, 2f)
        return normalize(openness2, minEyeAR, maxEyeAR).finiteOr(0f)
    }

    fun gazeOffset(landmarkList: List<VectorF>): VectorF {
        if (landmarkList.size < 478) return VectorF()
        val left = eyeLidOffset(landmarkList, Direction.LEFT)
        val right = eyeLidOffset(landmarkList, Direction.RIGHT)
        val offsetX = (left.x + right.x) * 0.5f
        val offsetY = (left.y + right.y) * 0.5f
        return VectorF(
            offsetX.finiteOr(0f),
            offsetY.finiteOr(0f),
        )
    }

    fun resolveGaze(
        leftOpenness: Float,
        rightOpenness: Float,
        faceYRad: Float,
        preferBlink: Boolean = true,
        gazeFlowFixThreshold: Float = 0.5f,
    ): Pair<Float, Float> {
        var l = leftOpenness.coerceIn(0f, 1f)
        var r = rightOpenness.coerceIn(0f, 1f)
        // Head rotation beyond ±gazeFlowFixThreshold copies one eye to both and skips the blink
        // logic: above 0.5 both get the right value, below -0.5 both get the left.
        val headImportGaze = faceYRad > gazeFlowFixThreshold
        val fixOpenLoose = faceYRad < -gazeFlowFixThreshold
        if (headImportGaze) {
            return Pair(r, r)
        }
        if (fixOpenLoose) {
            return Pair(l, l)
        }

        val diff = abs(l - r)
        // Both inputs are clamped to 0..1, so their difference is at most 1. With preferBlink
        // false the 1.2 threshold is therefore never met and both eyes always share one value.
        val threshold = if (preferBlink) 0.5f else 1.2f
        val bothLow = l < 0.3f && r < 0.3f
        val bothHigh = l > 0.6f && r > 0.6f
        // The eyes stay independent when they differ enough, for example l 0.9 and r 0.2 keep
        // (0.9, 0.2). Otherwise both branches compute the same lerp(r, l, t), with t 0.95 when r >
        // l and 0.05 otherwise, so l2 equals r2.
        val l2 =
            if (diff >= threshold && !bothLow && !bothHigh) {
                l
            } else {
                if (r > l) {
                    lerp(r, l, 0.95f)
                } else {
                    lerp(r, l, 0.05f)
                }
            }
        val r2 =
            if (diff >= threshold && !bothLow && !bothHigh) {
                r
            } else {
                if (r > l) {
                    lerp(r, l, 0.95f)
                } else {
                    lerp(r, l, 0.05f)
                }
            }
        return Pair(l2, r2)
    }
}
