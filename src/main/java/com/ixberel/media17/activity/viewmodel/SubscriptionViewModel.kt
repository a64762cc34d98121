/*
 * Holds purchase quota and purchase eligibility state for a subscription screen and exposes each
 * as LiveData backed by a private StateFlow. The refresh and verify methods launch coroutines that
 * hand the flow itself to a use case, which writes results into it. The reset methods put those
 * flows back to a neutral value. A separate LiveData carries the restricted-region check for a
 * currency code.
 */
package com.ixberel.media17.activity.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.iap.IapConfigUtils
import com.ixberel.media17.modules.underage.ui.PurchaseEligibilityUiState
import com.ixberel.media17.modules.underage.ui.PurchaseQuotaUiState
import com.ixberel.media17.modules.underage.usecase.RefreshPurchaseQuotaUiStateUseCase
import com.ixberel.media17.modules.underage.usecase.VerifyPurchaseEligibilityUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SubscriptionViewModel(
    private val refreshPurchaseQuotaUiStateUseCase: RefreshPurchaseQuotaUiStateUseCase,
    private val verifyPurchaseEligibilityUseCase: VerifyPurchaseEligibilityUseCase
) : ViewModel() {
    /**
     * StateFlow drops a value equal to the current one, so an identical quota state is not
     * delivered to observers again.
     */
    private val _quotaState = MutableStateFlow(PurchaseQuotaUiState())
    val quotaLiveData: LiveData<PurchaseQuotaUiState> = _quotaState.asLiveData()

    private val _eligibilityState = MutableStateFlow<PurchaseEligibilityUiState>(
        PurchaseEligibilityUiState.Unknown
    )
    val eligibilityLiveData: LiveData<PurchaseEligibilityUiState> = _eligibilityState.asLiveData()

    private val _currencyValidity = SingleEventLiveData(false)
    val currencyValidLiveData: LiveData<Boolean> = _currencyValidity

    /**
     * Posts true when the currency code is in a restricted region and false otherwise.
     */
    fun postCurrencyValidity(currencyCode: String) {
        val restricted = IapConfigUtils.isInRestrictedRegion(currencyCode)
        _currencyValidity.postValue(restricted)
    }

    fun resetEligibilityState() {
        _eligibilityState.update { PurchaseEligibilityUiState.Unknown }
    }

    fun resetQuotaState() {
        // Clears only the error and keeps the rest of the quota state.
        _quotaState.update { it.copy(error = null) }
    }

    /**
     * 刷新购买额度状态
     */
    fun refreshPurchaseQuota() {
        // Each call starts a new coroutine without cancelling earlier ones, and all of them are
        // cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            refreshPurchaseQuotaUiStateUseCase.refreshState(_quotaState)
        }
    }

    /**
     * 验证消费资格
     *
     * @param productId   商品ID
     * @param currencyCode 当前货币代码
     * @param amount      当前金额
     **/
    fun verifyPurchaseEligibility(productId: String, currencyCode: String?, amount: Long?) {
        viewModelScope.launch {
            verifyPurchaseEligibilityUseCase.verifyEligibility(
                _eligibilityState,
                productId,
                currencyCode,
                amount
            )
        }
    }
}
