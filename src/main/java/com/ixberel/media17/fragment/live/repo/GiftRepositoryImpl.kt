/*
 * Loads gift catalogues and recent gifts for the live room, exposed both as a lazily created
 * process-wide singleton and as a Koin component. Full catalogue sync goes through an injected
 * LiveRoomGiftAPI on the IO dispatcher. Recent gifts bridge an ApiClient callback into a
 * coroutine. Stream-specific gifts may arrive as JSON or protobuf, and both paths register them
 * with GiftMapManager before handing them to the caller's callback.
 */
package com.ixberel.media17.fragment.live.repo

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.MultiPartServiceCallback
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.gift.GiftMapManager
import com.ixberel.media17.modules.liveroom.api.LiveRoomGiftAPI
import com.ixberel.media17.modules.liveroom.model.dto.LiveRoomGiftsModel
import com.ixberel.media17.proto.Gift
import com.ixberel.media17.utils.protobuf.GiftProtobufExt
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GiftRepositoryImpl : GiftRepository, KoinComponent {
    companion object {
        private var instance: GiftRepository? = null

        @JvmStatic
        fun getInstance(): GiftRepository =
            instance ?: synchronized(this) {
                instance ?: GiftRepositoryImpl().also { instance = it }
            }
    }

    /**
     * Resolved from Koin on first access, not at construction.
     */
    private val giftApiLazy : LiveRoomGiftAPI by inject()
    override suspend fun syncGifts(): LiveRoomGiftsModel? = withContext(Dispatchers.IO) {
        val result = giftApiLazy.getGifts()
        if (result is ApiResult.Success) {
            return@withContext result.data
        }
        // Any non-Success ApiResult collapses to null, so the error detail is dropped.
        return@withContext null
    }

    /**
     * Suspends until the callback fires; a failure resumes with null rather than throwing.
     */
    override suspend fun getGiftRecent(id: Int) : LiveGiftModelsTab.Gifts? = suspendCoroutine { continuation ->
        ApiClient.getInstance().getRecentGifts(id.toString(),object : ResponseCallback<LiveGiftModelsTab.Gifts> {
            override fun onSuccess(response: LiveGiftModelsTab.Gifts?) {
                continuation.resume(response)
            }

            override fun onFailure(error: ResponseError?) {
                continuation.resume(null)
            }

        })
    }
    override fun syncGiftsByStreamID(id: Int, callback: ResponseCallback<LiveGiftModelsTab>?) {
        ApiClient.getInstance().getGiftsByStreamID(id,object : MultiPartServiceCallback.Callback<Gift.ResList, LiveGiftModelsTab>(){
            override fun onJsonResult(result: LiveGiftModelsTab?) {
                // The map is updated before the caller is told, so it already holds these gifts
                // when the callback runs.
                GiftMapManager.getInstance().addGiftsFromTab(result)
                callback?.onSuccess(result)
            }

            override fun onProtoResult(result: Gift.ResList?) {
                // Protobuf conversion and the map update run on IO, and then the callback is
                // posted to Main, so it runs after both; a null result passes null along to each.
                CoroutineScope(Dispatchers.IO).launch {
                    val  giftResult = result?.let {
                        GiftProtobufExt.toLiveGiftModelsTab(it)
                    }
                    GiftMapManager.getInstance().addGiftsFromTab(giftResult)
                    launch(Dispatchers.Main){
                        callback?.onSuccess(giftResult)
                    }
                }
            }

            override fun onError(throwable: Throwable?, error: ResponseError?) {
                // Without a throwable the server's error is passed on, and a generic one only when
                // neither came, so onFailure always receives a ResponseError.
                callback?.onFailure(throwable?.let { ResponseError(it) } ?: error ?: ResponseError(Throwable("unknown Error")))
            }
        })
    }
}
