/*
 * Turns one face-landmark frame into a FaceBlendShape. calculateFace scales the normalized
 * landmarks to frame units, passes the same point list to the eye, head and mouth calculators, and
 * stores the assembled result. The stored result and lastUpdateTimes persist across calls. A frame
 * with too few landmarks gets the last good value until more than 5 seconds pass without a
 * success, and the default after that.
 */
package com.ixberel.media17.modules.visualeffect.vliver.blendshape.calculator

import com.google.mediapipe.formats.proto.LandmarkProto
import com.ixberel.media17.modules.visualeffect.vliver.blendshape.FaceBlendShape
import com.ixberel.media17.modules.visualeffect.vliver.blendshape.HandBlendShape
import com.ixberel.media17.modules.visualeffect.vliver.blendshape.PoseBlendShape
import com.ixberel.media17.modules.visualeffect.vliver.blendshape.VectorF

/**
 *
 * [calculateFace]：內部會快取上一筆成功值。
 * 當前偵測失敗且超過 [defaultBlendShapeTime] 後回落到 Zero。
 */
class BlendShapeCalculator(width: Int, height: Int) {
    companion object {
        private const val defaultBlendShapeTime = 5_000L
    }

    private enum class BlendType {
        Face,
        Pose,
        LeftHand,
        RightHand,
    }

    private val width = width.toFloat()
    private val height = height.toFloat()
    private val headCalculator = BlendShapeHeadCalculator()
    private val eyeCalculator = BlendShapeEyeCalculator()
    private val mouthCalculator = BlendShapeMouthCalculator()
    private val poseCalculator = BlendShapePoseCalculator()
    private val handCalculator = BlendShapeHandCalculator()
    private var faceBlendShape = FaceBlendShape.default()
    private var poseBlendShape = PoseBlendShape.default()
    private var leftHandBlendShape = HandBlendShape.default()
    private var rightHandBlendShape = HandBlendShape.default()
    /**
     * Epoch milliseconds of the last successful calculation for each BlendType; a missing entry
     * reads as 0.
     */
    private val lastUpdateTimes = mutableMapOf<BlendType, Long>()

    /**
     * A type never recorded reads as 0, so it is stale at once. With a last success at 10_000,
     * time 15_000 is still fresh and 15_001 is stale.
     */
    private fun isStale(type: BlendType, time: Long): Boolean {
        val last = lastUpdateTimes[type] ?: 0L
        return time - last > defaultBlendShapeTime
    }

    fun calculateFace(landmarks: LandmarkProto.NormalizedLandmarkList?): FaceBlendShape {
        val list = landmarks?.landmarkList
        val time = System.currentTimeMillis()
        // 478 points are needed because the iris indices reach 477. A null or shorter list takes
        // the cached-or-default path and leaves the recorded time unchanged.
        if (list == null || list.size < 478) {
            return if (isStale(BlendType.Face, time)) {
                FaceBlendShape.default()
            } else {
                faceBlendShape
            }
        }
        lastUpdateTimes[BlendType.Face] = time
        // z is scaled by width, not by a depth value, so all three axes share the frame's pixel
        // scale.
        val p = list.map { VectorF(it.x * width, it.y * height, it.z * width) }

        val gaze = eyeCalculator.gazeOffset(p)
        val headPose = headCalculator.headPose(p)
        val yaw = headPose.first
        val pitch = headPose.second

        val leftEyeBlink = eyeCalculator.eyeOpenness(p, BlendShapeEyeCalculator.Direction.LEFT)
        val rightEyeBlink = eyeCalculator.eyeOpenness(p, BlendShapeEyeCalculator.Direction.RIGHT)
        val openMouth = mouthCalculator.mouthOpen(p)
        val smile = mouthCalculator.smile(p)
        // Only the y of the π-scaled head vector feeds resolveGaze, while the three components of
        // the 180-scaled vector go into FaceBlendShape below.
        val fixedEye = eyeCalculator.resolveGaze(leftEyeBlink, rightEyeBlink, yaw.y)

        faceBlendShape = FaceBlendShape(
            pitch.x,
            pitch.y,
            pitch.z,
            gaze.x,
            gaze.y,
            openMouth,
            smile,
            fixedEye.first,
            fixedEye.second,
        )
        return faceBlendShape
    }

    enum class Direction {
        LEFT,
        RIGHT,
    }
}
