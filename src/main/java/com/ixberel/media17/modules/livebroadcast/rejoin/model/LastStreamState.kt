/*
 * Holds a snapshot of the previous broadcast's stream: state code, camera side, background URL,
 * video or audio mode, resumable timestamp and vliver info. Gson reads it through the
 * SerializedName keys, and it passes between Android components as a Parcelable. The companion
 * constants are the allowed values, and each IntDef annotation ties one int field to its own set
 * so lint can flag any other int.
 */
package com.ixberel.media17.modules.livebroadcast.rejoin.model

import android.os.Parcelable
import androidx.annotation.IntDef
import com.google.gson.annotations.SerializedName
import com.ixberel.media17.modules.livebroadcast.model.VliverInfo
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlinx.parcelize.Parcelize

/**
 * 代表上次開播其串流的狀態, 這也是是否支援回復開播的重要依據
 */
@Parcelize
data class LastStreamState constructor(
    @StateCode
    val stateCode: Int,
    @CameraState
    val camera: Int,
    val backgroundURL: String?,
    @StreamMode
    val streamMode: Int,
    @SerializedName("timestampResumable")
    val timestampResumeAble: Long,
    @SerializedName("vliverInfo")
    val vLiverInfo: VliverInfo?
) : Parcelable {

    companion object {
        const val DUMMY = 0
        const val RESTORE_ABLE = 1
        const val NORMAL_END = 0

        const val CAMERA_UNSPECIFIED = 0 // unspecified
        const val CAMERA_FRONT = 1
        const val CAMERA_BACK = 2

        const val VIDEO = 1
        const val AUDIO = 2

        /**
         * Runtime retention keeps these markers visible to reflection as well as to lint.
         */
        @Retention(AnnotationRetention.RUNTIME)
        @IntDef(
            DUMMY,
            RESTORE_ABLE,
            NORMAL_END
        )
        annotation class StateCode

        @Retention(AnnotationRetention.RUNTIME)
        @IntDef(
            CAMERA_UNSPECIFIED,
            CAMERA_FRONT,
            CAMERA_BACK
        )
        annotation class CameraState

        @Retention(AnnotationRetention.RUNTIME)
        @IntDef(
            VIDEO,
            AUDIO
        )
        annotation class StreamMode
    }
}
