/*
 * Loads a live-commerce shop info record and toggles a live-commerce switch through the
 * repository, exposing each request's progress as a nullable RequestState flow. The switch call
 * refetches shop info after setting it and publishes the result into the shop info flow, so both
 * actions feed one state. An observer started in init copies every loaded value from that flow
 * into shopInfo, so callers can read the latest data without collecting the flow.
 */
package com.ixberel.media17.modules.marketplace.viewmodel

import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.network.RequestState
import com.fenvolor.core.utils.network.setFailed
import com.fenvolor.core.utils.network.setLoaded
import com.fenvolor.core.utils.network.setStarted
import com.ixberel.media17.base.extension.request
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.modules.marketplace.model.data.MarketplaceShopInfoData
import com.ixberel.media17.modules.marketplace.model.repository.MarketplaceRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MarketplaceLiveCommerceSettingDialogViewModel(
    private val repository: MarketplaceRepository
) : BaseViewModel() {

    private var shopInfoJob: Job? = null
    private var switchJob: Job? = null

    var shopInfo: MarketplaceShopInfoData? = null
        private set

    /**
     * Null means no load has been started yet; setStarted, setLoaded and setFailed move it through
     * the request lifecycle.
     */
    private val shopInfoState = MutableStateFlow<RequestState<MarketplaceShopInfoData>?>(null)
    val shopInfoFlow = shopInfoState as StateFlow<RequestState<MarketplaceShopInfoData>?>

    private val switchState = MutableStateFlow<RequestState<Unit>?>(null)
    val switchFlow = switchState as StateFlow<RequestState<Unit>?>

    init {
        initObserver()
    }

    private fun initObserver() {
        shopInfoFlow
            .filterIsInstance<RequestState.OnLoaded<MarketplaceShopInfoData>>()
            .onEach {
                shopInfo = it.data
            }
            .launchIn(viewModelScope)
    }

    fun loadShopInfo() {
        // A newer call cancels a still-running one so an earlier response cannot overwrite the
        // state of the later request.
        if (shopInfoJob?.isActive == true) {
            shopInfoJob?.cancel()
        }
        shopInfoState.setStarted()
        shopInfoJob = request({
            repository.getLiveShopCommerceInfo()
        }, {
            shopInfoState.setLoaded(it)
        }, {
            shopInfoState.setFailed()
        })
    }

    fun setLiveCommerceSwitch(enabled: Boolean) {
        if (switchJob?.isActive == true) {
            switchJob?.cancel()
        }
        switchState.setStarted()
        switchJob = request({
            repository.setLiveCommerceSwitch(enabled)
            // Refetched after the switch so the shop info reflects the new setting; the failure
            // callback below marks only switchState as failed, leaving shopInfoState as it was.
            repository.getLiveShopCommerceInfo()
        }, {
            shopInfoState.setLoaded(it)
            switchState.setLoaded(Unit)
        }, {
            switchState.setFailed()
        })
    }
}
