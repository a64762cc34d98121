/*
 * Loads a subscription payment record for the product, streamer and recipient taken from the
 * navigation arguments, and exposes it as one UI state flow. Loading starts in the constructor.
 * Its result fills the state and is kept in paymentEntity, which the billing step needs. So
 * billing does nothing if it is called before loading finishes or after a failed load. Billing
 * saves the record, emits the saved copy as an event, then copies the stored record's origin and
 * status into the state.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.armysubs.data.local.entity.ArmySubsPaymentEntity
import com.ixberel.media17.modules.armysubs.data.model.asExternalModel
import com.ixberel.media17.modules.armysubs.data.repository.ArmySubsPaymentsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ArmySubsPaymentViewModel(
    savedStateHandle: SavedStateHandle,
    private val paymentRepo: ArmySubsPaymentsRepository
) : ViewModel() {
    /**
     * Arguments are read from the saved state, so the product, streamer and recipient ids do not
     * depend on the caller passing them again after the ViewModel is recreated.
     */
    private val args = ArmySubsPaymentFragmentArgs.fromSavedStateHandle(savedStateHandle)

    private val _uiState = MutableStateFlow(ArmySubsPaymentUiState())
    val uiState: StateFlow<ArmySubsPaymentUiState> = _uiState.asStateFlow()

    /**
     * Posted each time billing starts, carrying the id the repository assigned on insert, so
     * observers get the saved record rather than the unsaved one.
     */
    private val singleEvent = SingleEventLiveData<ArmySubsPaymentEntity>()
    val paymentLiveData: LiveData<ArmySubsPaymentEntity> = singleEvent

    private var initJob: Job? = null
    private var billingJob: Job? = null
    /**
     * Null until initialization succeeds and again after clearing; billing treats a null value as
     * "not ready" and skips.
     */
    var paymentEntity: ArmySubsPaymentEntity? = null

    init {
        initialize()
    }

    fun createPaymentModelToBillingFlow() {
        paymentEntity?.let { paymentModel ->
            billingJob = viewModelScope.launch(Dispatchers.IO) {
                paymentRepo.insert(paymentModel).also {
                    singleEvent.postValue(paymentModel.copy(id = it))
                    // Collects until the job is cancelled, so the state keeps following status
                    // changes of the inserted record for the rest of this ViewModel's life.
                    paymentRepo.paymentStream(it).collect {
                        _uiState.update { state ->
                            state.copy(
                                origin = it.origin,
                                paymentStatus = it.paymentStatus,
                            )
                        }
                    }
                }
            }
        }
    }

    fun clearError() {
        _uiState.update {
            it.copy(error = null)
        }
    }

    private fun initialize() {
        initJob = viewModelScope.launch {
            try {
                val model = paymentRepo.initPaymentEntity(
                    productId = args.productId,
                    streamerId = args.streamerId,
                    recipientId = args.recipientId
                )
                _uiState.update {
                    val externalModel = model.asExternalModel()
                    it.copy(
                        streamerOpenId = externalModel.streamerOpenId,
                        streamerAvatar = externalModel.streamerAvatar,
                        recipientOpenId = externalModel.recipientOpenId,
                        recipientAvatar = externalModel.recipientAvatar,
                        tier = externalModel.tier,
                        formattedPrice = externalModel.run {
                            // TWD and JPY show the whole amount from micro-units, so 150000000
                            // gives "TWD 150". Other codes reuse the store's formatted price with
                            // every "$" removed, so USD with "$4.99" gives "USD 4.99".
                            when (externalModel.currencyCode) {
                                "TWD", "JPY" -> "$currencyCode ${priceAmountMicro / 1000000}"
                                else -> "$currencyCode ${externalModel.formattedPrice.replace("$", "")}"
                            }
                        },
                        billingPeriod = externalModel.billingPeriod,
                        startTimestamp = externalModel.startTimestamp,
                        endTimestamp = externalModel.endTimestamp,
                        nextBillingTimestamp = externalModel.nextBillingTimestamp,
                        origin = externalModel.origin,
                        paymentStatus = externalModel.paymentStatus,
                        productId = args.productId,
                        googlePlayProductId = externalModel.googlePlayProductId,
                        googlePlayProductType = externalModel.googlePlayProductType,
                        currencyCode = externalModel.currencyCode,
                        basePlanId = externalModel.basePlanId,
                    )
                }
                // Set only after the state update, and skipped when any step above throws, which
                // leaves billing disabled.
                paymentEntity = model
            } catch (e: Exception) {
                LogDog.logThrowable(e)
                // The error stays in the state until clearError resets it.
                _uiState.update { it.copy(error = e) }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        initJob?.cancel()
        billingJob?.cancel()
        paymentEntity = null
    }
}
