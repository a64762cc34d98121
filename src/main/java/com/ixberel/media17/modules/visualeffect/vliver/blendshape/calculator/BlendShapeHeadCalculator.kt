/*
 * Estimates head rotation with VectorF.rotationFromPoints from three face points: landmark 21,
 * landmark 251 and the midpoint of 397 and 172. The result is returned scaled in two ways.
 */
package com.ixberel.media17.modules.visualeffect.vliver.blendshape.calculator

import com.ixberel.media17.modules.visualeffect.vliver.blendshape.VectorF
import com.ixberel.media17.modules.visualeffect.vliver.blendshape.pointAt
import kotlin.math.PI

class BlendShapeHeadCalculator {
    companion object

    private fun headLandmarks(list: List<VectorF>): List<VectorF> {
        val headTop = list.pointAt(21)
        val headRight = list.pointAt(251)
        val headLeft =
            list.pointAt(397).interpolate(
                list.pointAt(172),
                0.5f,
            )
        return listOf(headTop, headRight, headLeft)
    }

    fun headPose(landmarkList: List<VectorF>): Pair<VectorF, VectorF> {
        if (landmarkList.size < 478) return Pair(VectorF(), VectorF())
        val list = headLandmarks(landmarkList)
        val rotation =
            VectorF.rotationFromPoints(
                list[0],
                list[1],
                list[2],
            )
        // x and z are negated and y is kept, so a rotation of (0.1, 0.2, 0.3) becomes (-0.1, 0.2,
        // -0.3). The returned pair holds this vector scaled by π and by 180.
        val u = VectorF(-rotation.x, rotation.y, -rotation.z)
        return Pair(
            u.scale(PI.toFloat()),
            u.scale(180f),
        )
    }
}
