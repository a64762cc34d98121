/*
 * Holds the lucky-bag state for one gift-box page and turns it into list rows for display.
 * loadLuckyBagInfo starts two independent loads: a callback request that merges lucky bags into a
 * map keyed by gift ID, and a coroutine that stores the level-up collection. postLuckyBagGifts
 * reads whatever collection is stored at that moment. It pairs each collection bag with a gift
 * from the caller's list, then emits a one-shot list of a description row followed by one row per
 * bag.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.luckybag

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.ApiManager
import com.ixberel.media17.model.GiftLuckyBagInfoModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.live.component.giftbox.BaseGiftPageViewModel
import com.ixberel.media17.modules.live.component.giftbox.component.GiftLuckyDrawComponent
import com.ixberel.media17.modules.live.component.giftbox.model.LuckyBagLevelUpCollectionModel
import com.ixberel.media17.modules.live.component.giftbox.page.luckybag.levelupcollection.LevelUpInfoDescriptionModel
import com.ixberel.media17.modules.live.component.giftbox.page.luckybag.levelupcollection.LevelUpInfoGiftCollectionModel
import kotlinx.coroutines.launch

class LuckyBagGiftPageViewModel(
    private val apiManager: ApiManager,

    private val repository: ILuckyBagRepository
) : BaseGiftPageViewModel(),
    GiftLuckyDrawComponent {

    /**
     * Starts as an empty map, so the first successful load merges into it rather than into null.
     */
    private val luckyBagMapData =
        MutableLiveData<HashMap<String, GiftLuckyBagInfoModel.LuckyBag>>(hashMapOf())
    override val luckyBags: MutableLiveData<HashMap<String, GiftLuckyBagInfoModel.LuckyBag>>
        get() = luckyBagMapData
    override var luckyBagIds: ArrayList<String>  = arrayListOf()

    private val levelUpCollectionData = MutableLiveData<LuckyBagLevelUpCollectionModel?>()
    val levelUpCollection: LiveData<LuckyBagLevelUpCollectionModel?>
        get() = levelUpCollectionData

    // UI
    private val adapterDataEvent = SingleEventLiveData<ArrayList<AdapterData>>()
    val adapterData: LiveData<ArrayList<AdapterData>>
        get() = adapterDataEvent

    /**
     * The two requests run independently with no ordering, so either result may arrive first.
     */
    fun loadLuckyBagInfo(
        collectionId: Int
    ) {
        apiManager.getGiftLuckyBagInfo { isSuccess, data ->
            onLuckyBagInfoLoaded(
                viewModel = this,
                isSuccess,
                data
            )
        }
        fetchLevelUpCollectionInfo(collectionId)
    }

    /**
     * Returns an empty list while no level-up collection has arrived yet. A collection bag with no
     * matching giftID in giftList is skipped entirely. A level-up whose originGiftId is missing
     * from giftMap, or whose giftMap is null, is dropped from that bag's list. For example, bag
     * "A" with three level-ups, two of them found in giftMap, yields one entry named after gift A
     * holding two gifts.
     */
    private fun buildLevelUpGifts(giftMap: HashMap<String, GiftModel>?, giftList: ArrayList<GiftModel>): List<LevelUpInfoGiftCollectionModel> {
        val infoGiftCollection = arrayListOf<LevelUpInfoGiftCollectionModel>()
        levelUpCollection.value?.luckyBags?.forEach { luckyBagInfo ->
            giftList.find { giftModel -> giftModel.giftID == luckyBagInfo.giftId }?.let { giftModel ->
                ArrayList<GiftModel>().run {
                    luckyBagInfo.levelUps.forEach { levelUpInfo ->
                        giftMap?.get(levelUpInfo.originGiftId)?.copy()?.also { gift ->
                            gift.cumulativeNumber = levelUpInfo.cumulativeNumber
                            this.add(gift)
                        }
                    }
                    infoGiftCollection.add(
                        LevelUpInfoGiftCollectionModel(
                            giftModel.name.orEmpty(),
                            this
                        )
                    )
                }
            }
        }
        return infoGiftCollection
    }

    fun postLuckyBagGifts(giftMap: HashMap<String, GiftModel>?, luckyBagGifts: ArrayList<GiftModel>) {
        val infoGiftCollections = buildLevelUpGifts(giftMap, luckyBagGifts)
        // The description row always comes first; as a single event, each posted list is meant to
        // be delivered once.
        adapterDataEvent.postValue(arrayListOf<AdapterData>(LevelUpInfoDescriptionModel()).apply { infoGiftCollections.let { addAll(it) } })
    }

    companion object {

        /**
         * Ignores failed or null results, leaving the current map unchanged. A bag whose giftID
         * already exists in the map is overwritten, and bags not in the result are kept.
         */
        private fun onLuckyBagInfoLoaded(
            viewModel: LuckyBagGiftPageViewModel,
            isSuccess: Boolean,
            result: GiftLuckyBagInfoModel?
        ) {
            if (isSuccess && result != null) {
                val bagMap =
                    viewModel.luckyBags.value ?: hashMapOf<String, GiftLuckyBagInfoModel.LuckyBag>()
                val count = result.luckyBags.size
                for (i in 0 until count) {
                    val luckyBag = result.luckyBags[i]
                    bagMap[luckyBag.giftID] = luckyBag
                }
                // Posts the same map instance it read from luckyBags, after updating it.
                viewModel.luckyBags.postValue(bagMap)
            }
        }
    }

    /**
     * Runs in viewModelScope, so it is cancelled when the ViewModel is cleared. A failed load
     * posts null and replaces any earlier collection.
     */
    fun fetchLevelUpCollectionInfo(collectionId: Int) {
        viewModelScope.launch {
            val result = repository.loadCollection(collectionId)
            levelUpCollectionData.postValue(result)
        }
    }
}
