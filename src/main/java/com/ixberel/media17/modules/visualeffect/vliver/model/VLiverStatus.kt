/*
 * Defines the closed set of VLiver status events as a sealed class, so a when over VLiverStatus
 * can cover every case; stateless events are objects, while others carry the model, error or data
 * they concern.
 */
package com.ixberel.media17.modules.visualeffect.vliver.model

import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverTransformationModel
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine

sealed class VLiverStatus {

    object OnInit: VLiverStatus()

    object OnDestroy: VLiverStatus()

    /**
     * Only errorType is required; the message and model default to null.
     */
    data class OnError(
        val errorType: VLiverDefine.VLiverEngineErrorType,
        val message: String? = null,
        val vLiverModel: VLiverModel? = null
        ): VLiverStatus()

    //Start rendering
    data class OnStartRendering(
        val vLiverModel: VLiverModel?
    ): VLiverStatus()

    //Model loading
    object OnLoadModelStart: VLiverStatus()

    data class OnLoadModelEnd(
        val vLiverModel: VLiverModel?
    ): VLiverStatus()

    data class OnTransformationUpdate(
        val transformation: VLiverTransformationModel
    ): VLiverStatus()

    /**
     * Only motions must be passed, since model defaults to an empty string.
     */
    data class OnMotionsUpdate(
        val model: String = "",
        val motions: List<VLiverMotionModel>
    ): VLiverStatus()

    object OnMotionStart: VLiverStatus()

    object OnMotionEnd: VLiverStatus()
}
