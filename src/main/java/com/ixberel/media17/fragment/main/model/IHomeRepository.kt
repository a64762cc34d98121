/*
 * Defines the data operations behind the home screen. They cover loading config and tab content,
 * removing a stream from the current tab, fetching promoted streamer, IAP blocked, promotion
 * sticker, gossip and user data, and reporting or deleting posts. Every method returns Unit and
 * hands its result to callbacks. Some report only a success flag, while others pass a nullable
 * model or a nullable ResponseError.
 */
package com.ixberel.media17.fragment.main.model

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.model.CursorTabModel
import com.ixberel.media17.model.HomeGossipModel
import com.ixberel.media17.model.IAPBlockedInfoModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.iappromotion.model.PromotionStickerModel
import com.ixberel.media17.modules.livepromote.model.PromotedStreamerModel

interface IHomeRepository {

    /**
     * The callback defaults to null, so callers may fire the request without waiting for its
     * outcome.
     */
    fun getConfig(callback: ((Boolean) -> Unit)? = null)

    /**
     * Even on success the CursorTabModel is typed nullable, so callers must handle a null model.
     */
    fun getHomeTabData(
        typeTabID: Int,
        tabID: String,
        nicknameAccountID: String,
        expansionValue: String,
        callback: (isSuccess: Boolean, cursorTabModel: CursorTabModel?) -> Unit
    )

    fun deleteLiveStreamFromCurrentTab(
        streamHash: String,
        callback: (isSuccess: Boolean) -> Unit
    )

    /**
     * Here onError defaults to null, unlike getPromotionStickerStatus, where every caller must
     * supply an error handler.
     */
    fun getPromotedStreamer(
        onSuccess: (PromotedStreamerModel) -> Unit,
        onError: ((ResponseError?) -> Unit)? = null
    )
    fun getIAPBlockedInfo(
        onSuccess: (IAPBlockedInfoModel?) -> Unit,
        onError: ((ResponseError?) -> Unit)? = null
    )

    // IAP Promotion
    fun getPromotionStickerStatus(
        onSuccess: (PromotionStickerModel?) -> Unit,
        onError: (ResponseError?) -> Unit
    )

    fun getGossipList(onSuccess: (HomeGossipModel?) -> Unit, onFailure: () -> Unit)
    /**
     * Unlike the other post actions, this takes no callback, so callers learn nothing of its
     * outcome.
     */
    fun unlikePost(postHash: String)
    fun reportPostAction(postHash: String, postIdentifier: String, typeReason: String, callback: (Boolean) -> Unit)
    fun deletePost(identifier: String, callback: (Boolean) -> Unit)

    fun getUserInfo(userId: String, callback: (isSuccess: Boolean, response: UserModel?) -> Unit)
}
