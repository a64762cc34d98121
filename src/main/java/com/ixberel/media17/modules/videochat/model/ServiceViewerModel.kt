/*
 * Parcelable record for one viewer in service, holding user, device and channel identifiers, all
 * optional.
 */
package com.ixberel.media17.modules.videochat.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class ServiceViewerModel (
    var userID: String? = null,
    var deviceID: String? = null,
    var channelID: Int = 0 ): Parcelable
