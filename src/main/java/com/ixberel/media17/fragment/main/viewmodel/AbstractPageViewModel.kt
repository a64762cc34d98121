/*
 * Base view model for main-page tabs that publishes a page status and loads a banner for the
 * selected tab. selectTab maps a feature type to a banner tab name and pushes it into
 * tabSelection. The lazily built pageBannerData switches on that name and runs the callback-based
 * banner load as a suspend call. Subclasses report progress through postStatus and can split
 * models into per-topic sub-tab lists.
 */
package com.ixberel.media17.fragment.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.fragment.main.GetBannerData
import com.ixberel.media17.fragment.main.UserBannerData
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.SubtabModel
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.model.extension.toBannerTab
import com.ixberel.media17.modules.pk.utils.groupStreamsByPkId
import com.ixberel.media17.modules.pk.utils.toPkTabs

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.random.Random

abstract class AbstractPageViewModel : ViewModel() {

    /**
     * Wraps the callback API in a coroutine. A failure and a successful null payload both resume
     * with null, so the caller simply skips the emit.
     */
    private suspend fun fetchBannerDataOrNull(tab: String): BannerData? {
        return suspendCoroutine { cont ->

            bannerRepository.loadBanner(tab, object : ResponseCallback<BannerData> {

                override fun onSuccess(data: BannerData?) {
                    cont.resume(data)
                }

                override fun onFailure(e: ResponseError?) {
                    cont.resume(null)
                }
            })
        }
    }

    private val mutableStatus: MutableLiveData<PageStatus> = MutableLiveData(PageStatus.Init)

    val status: LiveData<PageStatus> = mutableStatus

    private val bannerRepository: GetBannerData = UserBannerData()

    private var pageBannerDataCache: LiveData<BannerData>? = null

    private val tabSelection = MutableLiveData<String>()


    /**
     * Built on first read and then cached, so all observers share one switchMap. A new tab name
     * replaces the previous load's source, so its late result is not delivered. A failed load
     * emits nothing, which leaves observers on the last banner.
     */
    val pageBannerData: LiveData<BannerData> get() {
        return pageBannerDataCache ?: tabSelection.switchMap { tabName ->
            liveData {
                fetchBannerDataOrNull(tabName)?.let {
                    emit(it)
                }
            }
        }.also {
            pageBannerDataCache = it
        }
    }

    /**
     * Rebuilds subTabModels with one entry per topic, in topic order. The "all" entry is the
     * models list itself, not a copy. Other entries hold only the LiveModel items whose subtabs
     * contain the topic id. Example: topics [all, pk, music] give three entries, and the pk entry
     * holds PK tabs grouped from its matching streams.
     */
    protected fun fillSubTabModels(subTabModels: ArrayList<ArrayList<Any>>,
                                   models: ArrayList<Any>,
                                   topics: List<SubtabModel>) {

        subTabModels.clear()

        for (topic in topics) {
            if ("all" == topic.id) {
                subTabModels.add(models)
                continue
            }
            val list = ArrayList<Any>()
            for (item in models) {
                if (item is LiveModel) {
                    val subtabs = item.subtabs
                    if (subtabs?.contains(topic.id) == true) {
                        list.add(item)
                    }
                }
            }
            if ("pk" == topic.id) subTabModels.add(ArrayList<Any>(list.filterIsInstance<LiveModel>().groupStreamsByPkId().toPkTabs()))
            else subTabModels.add(ArrayList(list))
        }
    }

    fun selectTab(tabType: FeatureModel.FeatureType) {

        // Feature types with no banner tab leave the current selection unchanged.
        val tab = tabType.toBannerTab() ?: return

        tabSelection.value = tab
    }

    sealed class PageStatus {

        object Init : PageStatus()

        open class LoadComplete : PageStatus() {
            private val randomSeed = Random.nextInt()
        }

        open class CustomState : PageStatus()

        open class Loading : PageStatus()

        open class LoadFail : PageStatus()
    }

    fun postStatus(status: PageStatus) {
        // Uses setValue, so callers must be on the main thread.
        this.mutableStatus.value = status
    }
}
