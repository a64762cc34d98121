/*
 * Turns the banner store's shared state stream into a LiveData of view types. Collection starts in
 * the constructor, and each banner state becomes a show or hide instruction. fetchBannerData only
 * dispatches a request, and its result comes back through that same stream.
 */
package com.ixberel.media17.modules.banner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixberel.media17.base.DomainState
import kotlinx.coroutines.launch

class BannerViewModel(private val store: BannerStore) : ViewModel(){

    init {
        observeStore()
    }

    private val _viewType : MutableLiveData<BannerViewType> = MutableLiveData()
    val viewType : LiveData<BannerViewType>
        get() = _viewType

    private fun observeStore() {
        viewModelScope.launch {
            store.sharedStateFlow.collect {
                handleState(it)
            }
        }
    }

    /**
     * Any state other than the two banner ones leaves the current view type unchanged.
     */
    private fun handleState(state: DomainState) {
        when(state){
            is BannerState.GetBanners ->{
                _viewType.value = BannerViewType.ShowBanner(state.bannerGroup)
            }
            is BannerState.EmptyBanner ->{
                _viewType.value = BannerViewType.HideBanner()
            }
        }
    }

    fun fetchBannerData(groupId: String) {
        viewModelScope.launch {
            store.dispatch(BannerAction.GetBanners(groupId, true))
        }
    }


}
