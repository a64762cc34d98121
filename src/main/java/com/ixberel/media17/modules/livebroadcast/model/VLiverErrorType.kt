/*
 * Models the failures the VLiver feature can hit: Live2D SDK and model loading, file checks, web
 * model downloads, background changes and VRM setup. Singleton objects mark failures with no
 * detail, while data classes carry the file name, verification errors or web model involved.
 * getStrResId turns each case into an optional string resource for a user message.
 */
package com.ixberel.media17.modules.livebroadcast.model

import com.ixberel.media17.R
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel

sealed class VLiverErrorType {
    object Live2dSdkError : VLiverErrorType()
    object Live2dLoadModelError : VLiverErrorType()

    /**
     * Has no branch in getStrResId, so it reaches the else branch and gives null.
     */
    data class Live2dFileSizeError(
        val fileName: String
    ) : VLiverErrorType()

    data class Live2dLoadFileError(
        val fileName: String,
        val verifiedErrors: List<VLiverDefine.Live2dVerifiedErrorType>
    ) : VLiverErrorType()

    /**
     * Like Live2dVerifiedModelError, this case also reaches the else branch and gives null.
     */
    data class Live2dVerifiedModelError(
        val fileName: String,
        val verifiedErrors: List<VLiverDefine.Live2dVerifiedErrorType>
    ) : VLiverErrorType()

    object Live2dDefaultModelError : VLiverErrorType()

    data class Live2dLoadWebModelError(
        val vLiverModel: VLiverModel
    ) : VLiverErrorType()

    object Live2dDownloadWebModelError : VLiverErrorType()

    object SetBackgroundError : VLiverErrorType()

    object UploadBackgroundError : VLiverErrorType()

    object DeleteBackgroundError : VLiverErrorType()

    object VrmFrameworkError : VLiverErrorType()
    object VrmDefaultModelError : VLiverErrorType()
    object VrmSetModelError : VLiverErrorType()

    // Message resource for this error, or null when the error has no message of its own.
    fun getStrResId(): Int? {
        /**
         * The starting value is the common check-file message, so Live2dDefaultModelError and
         * VrmDefaultModelError, whose branches are empty, return it.
         */
        var resId: Int? = R.string.vliver_error_common_check_file
        when (this) {
            is Live2dDefaultModelError -> {
            }
            is Live2dDownloadWebModelError -> {
                resId = R.string.vliver_error_download_model_net_fail
            }
            is Live2dLoadFileError -> {
                // Gets no fixed message even though it carries a file name and a verification
                // error list.
                resId = null
            }
            is Live2dLoadModelError -> {
                resId = R.string.vliver_error_can_not_change_model
            }
            is Live2dLoadWebModelError -> {
                resId = null
            }
            is Live2dSdkError -> {
                resId = R.string.vliver_error_sdk_fail
            }
            is SetBackgroundError -> {
                resId = R.string.vliver_error_can_not_change_background
            }
            is UploadBackgroundError -> {
                resId = R.string.vliver_error_background_upload_failed
            }
            is DeleteBackgroundError -> {
                resId = R.string.vliver_error_background_delete_failed
            }
            // Bare object names here match by equality, which for these singletons picks the same
            // case as an is check.
            VrmFrameworkError -> {
                resId = R.string.vm_env_not_support
            }
            VrmDefaultModelError -> {
            }
            VrmSetModelError -> {
                resId = 2131893827
            }
            else -> {
                // Only Live2dFileSizeError and Live2dVerifiedModelError land here, so both return
                // null.
                resId = null
            }
        }
        return resId
    }
}
