/*
 * Relays a genre live store's shared state into LiveData events for the page and turns user
 * actions into store actions. An init coroutine collects the state flow. List results become
 * load-complete page statuses tagged with the current filter and whether they replace the list.
 * Subcategory navigation is posted as an event, and a category update seeds a filter when none
 * exists and then dispatches a filter change. Actions are dispatched from viewModelScope
 * coroutines. filterModel is shared by the collector, applyFilter, postFilterEvent and
 * createGoToLiveStreamData.
 */
package com.ixberel.media17.modules.genrelive.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.fragment.main.viewmodel.AbstractPageViewModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.modules.banner.BannerInfo
import com.ixberel.media17.modules.genrelive.component.SubcategoryEngageUtil
import com.ixberel.media17.modules.genrelive.model.GenreLiveFilterModel
import com.ixberel.media17.modules.genrelive.model.SubcategoryModel
import com.ixberel.media17.modules.genrelive.usecase.GenreLiveAction
import com.ixberel.media17.modules.genrelive.usecase.GenreLiveState
import com.ixberel.media17.modules.genrelive.usecase.GenreLiveStore
import com.ixberel.media17.modules.imagetitletabs.ImageTitleInfo
import com.ixberel.media17.utils.view.RecyclerViewStateReporter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class GenreLiveViewModel(
    private val store: GenreLiveStore
) : AbstractPageViewModel() {

    companion object {
        /**
         * Order flags written into the live stream navigation data by createGoToLiveStreamData.
         */
        private const val ORDER_FLAG_ASC = "asc"
        private const val ORDER_FLAG_DESC = "desc"
    }

    /**
     * Current filter; stays null until applyFilter runs or an UpdateCategory state creates one.
     */
    var filterModel: GenreLiveFilterModel? = null

    /**
     * Created on first access, so it is only built if the page uses it.
     */
    val recyclerViewStateReporter: RecyclerViewStateReporter by lazy { RecyclerViewStateReporter() }

    /** Positions of the current list already seen; a new list or a jump to the top starts it over. */
    val visiblePositionTracker: MutableSet<Int> = mutableSetOf()

    private val bannerEvent = SingleEventLiveData<BannerInfo>()
    private val banner: LiveData<BannerInfo> = bannerEvent

    val subcategoryEvent = SingleEventLiveData<Pair<String, SubcategoryModel>>()
    val subcategory: LiveData<Pair<String, SubcategoryModel>> = subcategoryEvent

    private val loadingEvent = SingleEventLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingEvent

    private val filterEvent = SingleEventLiveData<GenreLiveFilterModel>()
    val filterLive: LiveData<GenreLiveFilterModel> = filterEvent

    init {
        viewModelScope.launch {
            // collectLatest cancels handling of a state still running when a newer one arrives,
            // such as the dispatch in the UpdateCategory branch.
            store.sharedStateFlow.collectLatest {
                when (it) {
                    is GenreLiveState.NavigationToSubcategory -> {
                        subcategoryEvent.postValue(Pair(it.categoryId, it.model))
                    }

                    is GenreLiveState.RefreshPage -> {
                        // RefreshPage and ChangeFilter pass true so the list is replaced, while
                        // LoadMore below passes false to append.
                        postStatus(GenreLiveLoadComplete(filterModel, it.list, true))
                    }

                    is GenreLiveState.LoadMore -> {
                        postStatus(GenreLiveLoadComplete(filterModel, it.list, false))
                    }

                    is GenreLiveState.ChangeFilter -> {
                        postStatus(GenreLiveLoadComplete(filterModel, it.list, true))
                    }

                    is GenreLiveState.UpdateCategory -> {
                        // Only a missing filter is initialised from the category
                        if (filterModel == null) {
                            filterModel = GenreLiveFilterModel()
                            filterModel?.category = it.categoryItem
                            filterModel?.isFilterSet = true
                        }
                        // Dispatched even when a filter already existed, so an existing filter is
                        // re-requested with its own category, not the one from this state.
                        store.dispatch(GenreLiveAction.ChangeFilter(filterModel))
                    }

                    is GenreLiveState.RefreshPageFail,
                    is GenreLiveState.ChangeFilterFail,
                    is GenreLiveState.IncorrectSubcategory -> {
                        // Do nothing
                    }
                }
            }
        }
    }

    fun applyFilter(data: GenreLiveFilterModel) {
        // Posts the filter being replaced, since filterModel is reassigned only afterwards. A
        // first call with null filterModel, or a call with an equal filter, posts nothing.
        if (filterModel != null && filterModel != data) {
            postFilterEvent()
        }
        filterModel = data

        loadingEvent.postValue(true)
        // Engagement is reset only when the chosen category is marked selected; a null category or
        // flag skips it.
        if (data.category?.isSelected == true) {
            SubcategoryEngageUtil.resetEngagement()
        }

        viewModelScope.launch {
            store.dispatch(GenreLiveAction.ChangeFilter(filterModel))
        }
    }

    fun onScrolledToTop() {
        visiblePositionTracker.clear()
    }

    fun loadMore() {
        viewModelScope.launch {
            store.dispatch(GenreLiveAction.LoadMore())
        }
    }

    fun navigateToSubcategory(categoryId: String, imageTitleInfo: ImageTitleInfo) {
        viewModelScope.launch {
            store.dispatch(
                GenreLiveAction.NavigationToSubcategory(
                    categoryId,
                    imageTitleInfo.id
                )
            )
        }
    }

    fun refreshPage() {
        viewModelScope.launch {
            // Loading is signalled inside the coroutine right before the refresh is dispatched.
            loadingEvent.postValue(true)
            store.dispatch(GenreLiveAction.RefreshPage())
        }
    }

    /**
     * Builds navigation data for a stream, copying category id, sort id and order from the current
     * filter; each null value leaves the data's default.
     */
    fun createGoToLiveStreamData(liveStreamID: String): GoToLiveStreamData {
        val goToLiveStreamData = GoToLiveStreamData(
            LiveStreamActivity.EnterFrom.GENRE_LIVE,
            liveStreamID
        )
        filterModel?.category?.categoryId?.let {
            goToLiveStreamData.labelId = it
        }
        filterModel?.sortItem?.sortId?.let {
            goToLiveStreamData.sortId = it
        }
        filterModel?.sortItem?.order?.takeIf { it != -1 }?.let {
            // An order of 0 means descending; -1 means no direction and keeps the default
            val order = it == 0
            // For example an order of 1, or any value other than 0 and -1, gives the ascending
            // flag.
            goToLiveStreamData.order = when (order) {
                true -> ORDER_FLAG_DESC
                false -> ORDER_FLAG_ASC
            }
        }
        return goToLiveStreamData
    }

    /**
     * Posts whatever filterModel holds at call time, which may be null.
     */
    fun postFilterEvent() {
        filterEvent.postValue(filterModel)
    }

    //region ========== Internal Model ==========

    data class GenreLiveLoadComplete(
        private val filterModel: GenreLiveFilterModel?,
        val streamList: List<Any>,
        val isPullRefresh: Boolean
    ) : PageStatus.LoadComplete()

    //endregion
}
