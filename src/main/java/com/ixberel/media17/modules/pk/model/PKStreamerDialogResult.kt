/*
 * Models the results a PK streamer dialog can report as a sealed, Parcelable set: two interrupt
 * cases with no data, and a start case carrying the chosen match settings.
 */
package com.ixberel.media17.modules.pk.model

import android.os.Parcelable
import com.ixberel.media17.model.UserModel
import kotlinx.android.parcel.Parcelize

sealed class PKStreamerDialogResult : Parcelable {

    @Parcelize
    object InterruptFriendMatching : PKStreamerDialogResult()

    @Parcelize
    object InterruptMatching : PKStreamerDialogResult()

    /**
     * Only the two modes are required; user, opponent, duration and topics default to null when
     * not chosen.
     */
    @Parcelize
    data class StartMatching(
            val pkMatchMode: Int,
            val pkMode: Int,
            val userModel: UserModel? = null,
            val opponentPKPlayer: PKPlayer? = null,
            val gameDuration: Int? = null,
            val topics: Set<String>? = null
    ) : PKStreamerDialogResult()
}
