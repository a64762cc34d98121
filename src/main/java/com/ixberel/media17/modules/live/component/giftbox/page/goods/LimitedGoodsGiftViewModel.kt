/*
 * Loads the limited-goods gift tab and sends goods from it. loadGifts requests the tab data, and
 * populateGoodsList flattens it into the shared listItems, events first and then goods. It posts
 * that list through goodsListLiveData. sendGift stops at a download event when the gift file is
 * missing; otherwise it calls the send API. A successful send posts animation data and reloads the
 * list after a 3-second delay, while a failed send reloads it at once. The same listItems instance
 * is posted, returned by getListItems, and cleared on every load, so all holders see one mutable
 * list.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.goods

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.GiftMetaModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.limitedgoods.interfaces.LimitedGoodsGiftTabContract
import com.ixberel.media17.modules.limitedgoods.model.GoodModel
import com.ixberel.media17.modules.limitedgoods.model.GoodSentApiResponseModel
import com.ixberel.media17.modules.limitedgoods.model.GoodTabModel
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionBaseViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LimitedGoodsGiftViewModel(
    private val apiClient: ApiClient
) : LiveInteractionBaseViewModel(),
    LimitedGoodsGiftTabContract.LimitGoodsTabPresenter {
    companion object {}

    override fun attachView(view: LimitedGoodsGiftTabContract.LimitGoodsGiftTabView?) {}

    override fun detachView() {}

    /**
     * Always carries the listItems reference itself, not a copy, so its value changes whenever
     * populateGoodsList clears and refills the list.
     */
    private val goodsListLiveData = MutableLiveData<ArrayList<Any>>()
    /**
     * Fires with a gift whose file is not on the device; sendGift makes no API call in that case.
     */
    private val giftDownloadEvent = SingleEventLiveData<GiftModel>()
    /**
     * Fires once per successful send, carrying the gift, the IDs returned by the server and the
     * meta map keyed by target gift ID.
     */
    private val animationEvent = SingleEventLiveData<GoodsItemAnimationData>()
    /**
     * Holds mixed element types: eventList entries come first, then goodsList entries.
     */
    private val listItems = ArrayList<Any>()

    /**
     * 處理 Goods eventList & goodsList
     * @param goodTabModel GoodTabModel
     */
    private fun populateGoodsList(goodTabModel: GoodTabModel?) {
        // The list is cleared before the null check, so a null response empties it without posting
        // a new value.
        listItems.clear()

        if (null == goodTabModel) return

        // For example, 2 events and 3 goods give 5 items: indices 0–1 are events and 2–4 are
        // goods. Null or empty lists add nothing.
        if (goodTabModel.eventList != null && goodTabModel.eventList.size > 0) {
            listItems.addAll(goodTabModel.eventList)
        }
        if (goodTabModel.goodsList != null && goodTabModel.goodsList.size > 0) {
            listItems.addAll(goodTabModel.goodsList)
        }
        // postValue lets this run from the API callback thread, off the main thread.
        goodsListLiveData.postValue(listItems)
    }

    /**
     * 送完禮物後，等待 3 秒後再度呼叫 loadGifts
     */
    private fun syncAllGoods() {
        // The coroutine is tied to viewModelScope. The catch logs any exception raised by the wait
        // or the reload instead of letting it escape.
        viewModelScope.launch {
            try {
                // 3 * 1000 = 3000 ms passed to delay.
                delay(3 * 1000)
                loadGifts()
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }

    override fun sendGift(goodModel: GoodModel?, giftModel: GiftModel?) {
        // A null gift ends the call with no event and no request.
        val giftId = giftModel?: return
        if (giftId.isGiftFileExist.not()) {
            giftDownloadEvent.postValue(giftId)
            return
        }

        val apiclient = ApiClient.getInstance()
        apiclient.sendGoodItem(goodModel!!.goodsID, "${getLiveStreamId()}", object : ResponseCallback<GoodSentApiResponseModel> {
            override fun onSuccess(data: GoodSentApiResponseModel?) {
                val giftResSend = data?.giftResSend
                if (giftResSend != null) {
                    // A null targetGiftID is stored under an empty-string key. When two metas
                    // share a target ID, the later one replaces the earlier.
                    val giftMetaMap = hashMapOf<String, GiftMetaModel>()
                    val giftMetas = giftResSend.giftMetas
                    giftMetas?.forEach {
                        giftMetaMap[it.targetGiftID.orEmpty()] = it
                    }
                    // isFree is always true for animations posted from this path.
                    animationEvent.postValue(GoodsItemAnimationData(giftModel, giftResSend.giftIDs, giftMetaMap,true))
                }
                // The delayed resync runs after every successful response, even when giftResSend
                // is null and no animation is posted.
                syncAllGoods()
            }

            override fun onFailure(responseError: ResponseError) {
                // A failed send reloads immediately, with no 3-second wait.
                loadGifts()
            }
        })
    }

//region getter
    fun getListItems(): ArrayList<Any> = listItems
    fun getGoodsListLiveData(): MutableLiveData<ArrayList<Any>> = goodsListLiveData
    fun getAnimationEvent(): SingleEventLiveData<GoodsItemAnimationData> = animationEvent
    fun getGiftDownloadEvent(): SingleEventLiveData<GiftModel> = giftDownloadEvent
//endregion

    override fun loadGifts() {
        // A success replaces listItems through populateGoodsList. A failure does nothing, so the
        // last posted list stays.
        apiClient.getGiftGoods(getRegion(),object : ResponseCallback<GoodTabModel> {
            override fun onSuccess(response: GoodTabModel?) {
                populateGoodsList(response)
            }
            override fun onFailure(responseError: ResponseError) {}
        })
    }

    /**
     * Payload of animationEvent; giftMetaMap is the map sendGift builds keyed by targetGiftID.
     */
    data class GoodsItemAnimationData(val giftModel: GiftModel,
                                      val giftIDs: ArrayList<String>,
                                      val giftMetaMap: HashMap<String, GiftMetaModel>,
                                      val isFree: Boolean)
}
