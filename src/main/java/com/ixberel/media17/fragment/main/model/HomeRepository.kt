/*
 * Adapts the app's network layer to the IHomeRepository interface, turning listener objects and
 * multi-argument callbacks into plain Kotlin lambdas. The promoted-streamer, promotion-sticker,
 * IAP-blocked and delete-stream calls go through the injected apiClient with ResponseCallback
 * objects. The gossip and tab-data calls go through the injected apiManager. The rest call
 * ApiManager directly or through getInstance() rather than the injected instance. Only the
 * apiClient getters pass a ResponseError on; the others reduce the outcome to a Boolean or drop
 * it, and no state is kept beyond the constructor references.
 */
package com.ixberel.media17.fragment.main.model

import android.content.Context
import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.CursorTabModel
import com.ixberel.media17.model.HomeGossipModel
import com.ixberel.media17.model.IAPBlockedInfoModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.iappromotion.model.PromotionStickerModel
import com.ixberel.media17.modules.livepromote.model.PromotedStreamerModel

class HomeRepository(
    val context: Context,
    private val apiManager: ApiManager,
    private val apiClient: ApiClient
) : IHomeRepository {

    override fun getPromotedStreamer(
        successCallback: (PromotedStreamerModel) -> Unit,
        failCallback: ((ResponseError?) -> Unit)?
    ) {
        // A null failCallback means any failure is dropped silently, and the success callback
        // never runs either. A null model reaches neither callback.
        apiClient.getPromotedStreamer(object : ResponseCallback<PromotedStreamerModel> {
            override fun onSuccess(model: PromotedStreamerModel?) {
                model?.let(successCallback)
            }

            override fun onFailure(e: ResponseError?) {
                if (failCallback != null) {
                    failCallback.invoke(e)
                }
            }
        })
    }

    /**
     * Uses ApiManager.getInstance() instead of the injected apiManager, and drops the fetch's
     * second callback value. With a null callback the fetch still runs, but its result is never
     * observed.
     */
    override fun getConfig(callback: ((success: Boolean) -> Unit)?) {
        ApiManager.getInstance().fetchConfig { success, _ ->
            callback?.invoke(success)
        }
    }

    /**
     * Unlike getPromotedStreamer, a null model is still handed to successCallback, and both
     * callbacks are required.
     */
    override fun getPromotionStickerStatus(
        successCallback: (PromotionStickerModel?) -> Unit,
        failCallback: (ResponseError?) -> Unit
    ) {
        apiClient.getPromotionStickerStatus(object : ResponseCallback<PromotionStickerModel> {
            override fun onSuccess(model: PromotionStickerModel?) {
                successCallback(model)
            }

            override fun onFailure(e: ResponseError?) {
                failCallback(e)
            }
        })
    }

    /**
     * The failure callback is optional here, but a null model is still forwarded on success.
     */
    override fun getIAPBlockedInfo(
        successCallback: (IAPBlockedInfoModel?) -> Unit,
        failCallback: ((ResponseError?) -> Unit)?
    ) {
        apiClient.getIAPBlockedInfo(object : ResponseCallback<IAPBlockedInfoModel> {
            override fun onSuccess(model: IAPBlockedInfoModel?) {
                successCallback(model)
            }

            override fun onFailure(e: ResponseError?) {
                failCallback?.let { it(e) }
            }

        })
    }

    /**
     * Any success counts as true, even with a null result, and any failure becomes false with its
     * ResponseError discarded.
     */
    override fun deleteLiveStreamFromCurrentTab(liveStreamID: String, callback: (Boolean) -> Unit) {
        apiClient.deleteLiveStreamFromCurrentTab(liveStreamID, object : ResponseCallback<Any> {
            override fun onSuccess(result: Any?) {
                callback(true)
            }

            override fun onFailure(e: ResponseError?) {
                callback(false)
            }
        })
    }

    override fun deletePost(postID: String, callback: (Boolean) -> Unit) {
        // Only the success flag reaches the caller; errorModel is dropped.
        ApiManager.deletePost(postID, { success, errorModel ->
            callback(success)
        })
    }

    override fun getGossipList(
        successCallback: (HomeGossipModel?) -> Unit,
        failCallback: () -> Unit
    ) {
        // A successful response can still carry a null model, which is passed through, while a
        // failure gives failCallback no reason.
        apiManager.getGossipList { success, homeGossipModel ->
            if (success) {
                successCallback(homeGossipModel)
            } else {
                failCallback()
            }
        }
    }

    override fun reportPostAction(
        reportedUserID: String,
        reason: String,
        postID: String,
        callback: (Boolean) -> Unit
    ) {
        // As with deletePost, the error argument is discarded and only the Boolean is forwarded.
        ApiManager.reportPostAction(reportedUserID, reason, postID, { success, error ->
            callback(success)
        })
    }

    override fun getHomeTabData(
        index: Int,
        cursor: String,
        count: String,
        tab: String,
        callback: (Boolean, data: CursorTabModel?) -> Unit
    ) {
        // The manager's third callback value is ignored; cursor, count and tab are forwarded
        // unchanged.
        apiManager.getHomeTabDatasByRegion("", cursor, count, tab) { isSuccess, tabModel, _ ->
            callback(isSuccess, tabModel)
        }
    }

    override fun getUserInfo(targetOpenID: String, callback: (Boolean, data: UserModel?) -> Unit) {
        // The middle callback value is dropped, and user may be null even when isSuccess is true.
        ApiManager.getUserInfo(targetOpenID) { isSuccess, _, user ->
            callback(isSuccess, user)
        }
    }

    override fun unlikePost(postID: String) {
        // The result of the request is ignored.
        ApiManager.unlikePost(postID, { isSuccess, errorModel ->

        })
    }

}
