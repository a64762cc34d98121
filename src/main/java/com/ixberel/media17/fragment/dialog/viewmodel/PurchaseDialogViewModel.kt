/*
 * Holds the purchase dialog's state: a quota flow and an eligibility flow, exposed as LiveData,
 * plus event streams for the item the user may go on to buy. Refresh and verify calls launch
 * coroutines in viewModelScope and hand the mutable flows to use cases, which write results into
 * them. After each verification, the matching item is posted only when the use case returns true
 * and the eligibility flow holds Eligible. The reset methods return the states to their defaults.
 */
package com.ixberel.media17.fragment.dialog.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.model.ProductModel
import com.ixberel.media17.modules.iap.model.GiftPackageModel
import com.ixberel.media17.modules.underage.ui.PurchaseEligibilityUiState
import com.ixberel.media17.modules.underage.ui.PurchaseQuotaUiState
import com.ixberel.media17.modules.underage.usecase.RefreshPurchaseQuotaUiStateUseCase
import com.ixberel.media17.modules.underage.usecase.VerifyPurchaseEligibilityUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PurchaseDialogViewModel(
    private val refreshQuotaUseCase: RefreshPurchaseQuotaUiStateUseCase,
    private val verifyEligibilityUseCase: VerifyPurchaseEligibilityUseCase,
) : ViewModel() {
    /**
     * Starts from a default PurchaseQuotaUiState; refreshPurchaseQuota passes this flow to the use
     * case, which updates it directly.
     */
    private val quotaState = MutableStateFlow(PurchaseQuotaUiState())
    /**
     * Starts as Unknown; the verify use case writes the outcome here, and resetEligibility sets it
     * back to Unknown.
     */
    private val eligibilityState = MutableStateFlow<PurchaseEligibilityUiState>(PurchaseEligibilityUiState.Unknown)

    /**
     * asLiveData collects the flow while the LiveData has active observers, so the UI sees each
     * state the use cases write.
     */
    val quota = quotaState.asLiveData()
    val eligibility = eligibilityState.asLiveData()

    private val giftPackageEvent = SingleEventLiveData<GiftPackageModel>()
    val giftPackage: LiveData<GiftPackageModel>
        get() = giftPackageEvent
    private val productEvent = SingleEventLiveData<ProductModel>()
    val product: LiveData<ProductModel>
        get() = productEvent
    private val successEvent = SingleEventLiveData<Unit>()
    val success: LiveData<Unit>
        get() = successEvent

    private val quotaAmountEvent = SingleEventLiveData<Int>()
    val quotaAmount: LiveData<Int>
        get() = quotaAmountEvent

    private val resultEvent = SingleEventLiveData(false)
    private val result: LiveData<Boolean> = resultEvent

    /**
     * postValue can be called from any thread; the value reaches observers on the main thread.
     */
    fun setQuotaAmount(value: Int) {
        quotaAmountEvent.postValue(value)
    }

    fun resetEligibility() {
        eligibilityState.update { PurchaseEligibilityUiState.Unknown }
    }

    fun resetQuota() {
        // Only the error is cleared; copy keeps every other quota field as it was.
        quotaState.update { it.copy(error = null) }
    }

    fun refreshPurchaseQuota() {
        // Runs in viewModelScope, so the refresh is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            refreshQuotaUseCase.refreshState(quotaState)
        }
    }

    fun verifyPremiumPurchaseEligibility(
        productId: String,
        currencyCode: String?,
        priceAmountMicros: Long?,
    ) {
        viewModelScope.launch {
            val hasEnoughQuota = verifyEligibilityUseCase.verifyEligibility(
                eligibility = eligibilityState,
                productId = productId,
                currencyCode = currencyCode,
                priceAmountMicros = priceAmountMicros
            )
            // Two checks are needed: the use case's return value and the eligibility state it
            // wrote must both allow the purchase.
            if (hasEnoughQuota && eligibilityState.value is PurchaseEligibilityUiState.Eligible) {
                successEvent.clearValue()
            }
        }
    }

    fun verifyPurchaseEligibility(productModel: ProductModel) {
        viewModelScope.launch {
            val hasEnoughQuota = verifyEligibilityUseCase.verifyEligibility(
                eligibility = eligibilityState,
                productId = productModel.productID,
                currencyCode = productModel.price_currency_code,
                priceAmountMicros = productModel.priceAmountMicros.toLong()
            )
            if (hasEnoughQuota && eligibilityState.value is PurchaseEligibilityUiState.Eligible) {
                productEvent.postValue(productModel)
            }
        }
    }

    fun verifyPurchaseEligibility(giftPackageModel: GiftPackageModel) {
        viewModelScope.launch {
            // Gift packages are verified by their merchandise ID and currency instead of a product
            // ID.
            val hasEnoughQuota = verifyEligibilityUseCase.verifyEligibility(
                eligibility = eligibilityState,
                productId = giftPackageModel.merchandise.merchandiseID,
                currencyCode = giftPackageModel.currency,
                priceAmountMicros = giftPackageModel.priceAmountMicros.toLong()
            )
            if (hasEnoughQuota && eligibilityState.value is PurchaseEligibilityUiState.Eligible) {
                // Posted only after both checks pass, so observers receive only gift packages that
                // passed verification.
                giftPackageEvent.postValue(giftPackageModel)
            }
        }
    }
}
