/*
 * Fetches the texture sticker list from the API, keeps the last successful result in
 * cachedTextures, and reports it, or null, to the listener. A null response body is retried with
 * one fewer attempt until attempts run out. A request failure reports null at once without
 * retrying.
 */
package com.ixberel.media17.modules.streamereffect.datastore

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.streamereffect.model.StickerModel
import com.ixberel.media17.modules.streamereffect.model.TextureResponse

object StreamerStickerDataStore {

    /**
     * Replaced on every non-null response, and null until the first one arrives.
     */
    internal var cachedTextures: MutableList<StickerModel>? = null

    interface StickerDataStoreListener {
        fun onTexturesLoaded(textures: MutableList<StickerModel>?)
    }

    @JvmStatic
    @JvmOverloads
    fun fetchTextures(
        listener: StickerDataStoreListener?,
        maxRetries: Int = 3
    ) {
        ApiClient.getInstance().getTextureSticker(object : ResponseCallback<TextureResponse> {
                override fun onSuccess(data: TextureResponse?) {
                    if (data != null) {
                        cachedTextures = data.textures.toMutableList()
                        listener?.onTexturesLoaded(cachedTextures)
                    } else if (maxRetries - 1 > 0) {
                        // Empty response: retry while attempts remain
                        fetchTextures(listener,maxRetries - 1)
                    } else {
                        // Reached when maxRetries is 1 or lower. With the default of 3, a null
                        // body leads to requests at 3, 2 and 1, so there are at most three calls
                        // before null is reported.
                        listener?.onTexturesLoaded(null)
                    }
                }

                override fun onFailure(responseError: ResponseError) {
                    // Leaves cachedTextures as it was.
                    listener?.onTexturesLoaded(null)
                }
            })
        }

}
