/*
 * Holds compile-time constants: one integer sentinel and a set of string names grouped by prefix.
 * Because each is a const val, its value is inlined at every use site, so code compiled against an
 * older value keeps it until rebuilt.
 */
package com.ixberel.media17.modules.unity.model

object UnityPluginConstants {

    /**
     * Sentinel id with value -1; comparisons against it break if it changes.
     */
    const val INVALID_TEXTURE_ID = -1

    const val UNITY_UPDATE_TEXTURE_FUNCTION = "updateRenderTexture"

    const val UNITY_START_GAME_FUNCTION = "StartGame"

    const val UNITY_CLOSE_GAME_FUNCTION = "CloseGame"

    const val UNITY_NATIVE_COMMUNICATION = "PlatformNativeCommunication"

    const val UNITY_RECEIVE_MESSAGE_FROM_NATIVE = "ReceiveMessageFromNative"

    /**
     * The five detection names share the DetectionUpdate suffix.
     */
    const val UNITY_FACE_DETECTION_UPDATE = "FaceDetectionUpdate"

    const val UNITY_POSE_DETECTION_UPDATE = "PoseDetectionUpdate"

    const val UNITY_POSE_WORLD_DETECTION_UPDATE = "PoseWorldDetectionUpdate"

    const val UNITY_RIGHT_HAND_DETECTION_UPDATE = "RightHandDetectionUpdate"

    const val UNITY_LEFT_HAND_DETECTION_UPDATE = "LeftHandDetectionUpdate"

    const val UNITY_VLIVER_NATIVE_COMMUNICATION = "VLiverNativeCommunication"

    const val UNITY_SCENE_CONTROLLER = "SceneController"

    const val UNITY_SHOW_VLIVER = "ShowVLiverScene"

    const val UNITY_HIDE_VLIVER = "HideVLiverScene"

    const val UNITY_NATIVE_RENDER_CONTROLLER = "NativeRenderController"
}
