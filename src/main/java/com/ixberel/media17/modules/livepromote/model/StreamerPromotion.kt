/*
 * Models a streamer promotion as one of two cases: a live preview wrapping a LiveModel, or a
 * profile with ids and a picture.
 */
package com.ixberel.media17.modules.livepromote.model

import com.ixberel.media17.model.LiveModel

sealed class StreamerPromotion {

    data class LivePreview(val liveModel: LiveModel) : StreamerPromotion()

    data class Profile(val userId: String, val openId: String, val picture: String) :
        StreamerPromotion()

}
