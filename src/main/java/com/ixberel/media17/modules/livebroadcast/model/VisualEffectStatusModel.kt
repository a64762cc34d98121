/*
 * Holds mutable status for a visual effect: gift id and token, gesture type, license validity,
 * face and hand model loading, and detection flags.
 */
package com.ixberel.media17.modules.livebroadcast.model

import com.ixberel.media17.modules.livebroadcast.utils.GestureType

data class VisualEffectStatusModel(
    var giftId: String? = null,
    var giftToken: Long? = null,
    var gestureType: GestureType = GestureType.UNKNOWN,
    var isLicenseValid: Boolean = false,
    var isAddFaceModel: Boolean = false,
    var isAddHandModel: Boolean = false,
    var isDetectHand: Boolean = false,      //是否偵測到手勢
    var isDetectGesture: Boolean = false    //是否觸發手勢動態貼圖
)
