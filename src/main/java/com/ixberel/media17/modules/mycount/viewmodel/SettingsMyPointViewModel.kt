/*
 * Exposes the My Point settings screen's point summary, gain and usage lists, coupon result and
 * purchase quota state as LiveData, and forwards loading and coupon requests to a
 * MyPointPresenter. Each presenter listing supplies its own data, error and progress-bar LiveData,
 * and these are re-exposed unchanged. Results therefore arrive only through those streams, and the
 * request methods return nothing. Quota state lives in a MutableStateFlow that a use case updates
 * inside viewModelScope.
 */
package com.ixberel.media17.modules.mycount.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.model.PointGainModel
import com.ixberel.media17.model.PointGainSummaryModel
import com.ixberel.media17.model.PointUsageModel
import com.ixberel.media17.modules.mycount.interfaces.MyPointPresenter
import com.ixberel.media17.modules.mycount.model.ApplyCouponResult
import com.ixberel.media17.modules.mycount.repo.MyPointListing
import com.ixberel.media17.modules.underage.ui.PurchaseQuotaUiState
import com.ixberel.media17.modules.underage.usecase.RefreshPurchaseQuotaUiStateUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SettingsMyPointViewModel(
    private val presenter: MyPointPresenter,
    private val refreshPurchaseQuotaUiStateUseCase: RefreshPurchaseQuotaUiStateUseCase,
) : ViewModel() {
    var lastSyncTime: Long = 0

    private val pointGainSummaryData: MyPointListing<PointGainSummaryModel, Boolean> = presenter.pointGainSummary
    val pointGainSummaryLiveData: LiveData<PointGainSummaryModel> = pointGainSummaryData.data

    private val pointGainListData: MyPointListing<Triple<Boolean, Boolean, List<PointGainModel>>, Boolean> = presenter.pointGains
    val pointGainListLiveData: LiveData<Triple<Boolean, Boolean, List<PointGainModel>>> = pointGainListData.data
    val pointGainErrorLiveData: LiveData<Boolean> = pointGainListData.error
    val showPointGainProgressBar: LiveData<Boolean> = pointGainListData.showProgressBar

    private val pointUsageListData: MyPointListing<Triple<Boolean, Boolean, List<PointUsageModel>>, Boolean> = presenter.pointUsages
    val pointUsageListLiveData: LiveData<Triple<Boolean, Boolean, List<PointUsageModel>>> = pointUsageListData.data
    val pointUsageErrorLiveData: LiveData<Boolean> = pointUsageListData.error
    val showPointUsageProgressBar: LiveData<Boolean> = pointUsageListData.showProgressBar

    /**
     * Coupon errors are a pair of Ints, while the point lists report errors as a Boolean.
     */
    private val couponData: MyPointListing<ApplyCouponResult, Pair<Int, Int>> = presenter.couponResult
    val couponResult: LiveData<ApplyCouponResult> = couponData.data
    val couponErrorData: LiveData<Pair<Int, Int>> = couponData.error
    val showApplyCouponProgressBar: LiveData<Boolean> = couponData.showProgressBar

    /**
     * This is internal and mutable so the refresh use case can write into it directly; asLiveData
     * only collects it while the LiveData has active observers.
     */
    internal val quotaUiState = MutableStateFlow(PurchaseQuotaUiState())
    val quotaUiStateLiveData: LiveData<PurchaseQuotaUiState> = quotaUiState.asLiveData()

    private val _singleEvent = SingleEventLiveData<Boolean>(false)
    private val singleEvent: LiveData<Boolean> = _singleEvent

    fun loadPointGains(isLoadMore: Boolean = false, lang: String) {
        // The presenter receives the negation of isLoadMore, so the default first load passes true
        // and a load-more call passes false, whereas loadPointUsages forwards its flag unchanged.
        presenter.loadPointGains(!isLoadMore, lang)
    }

    fun loadPointUsages(isLoadMore: Boolean) {
        presenter.loadPointUsage(isLoadMore)
    }

    fun applyCouponCode(code: String) {
        presenter.applyCouponCode(code)
    }

    fun refreshPurchaseQuota() {
        // The launch is tied to viewModelScope, so an unfinished refresh is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch {
            refreshPurchaseQuotaUiStateUseCase.refreshState(quotaUiState)
        }
    }

    fun resetQuotaUiState() {
        // Only the error field is cleared; every other quota field keeps its current value.
        quotaUiState.update { it.copy(error = null) }
    }
}
