/*
 * Backs a loyalty-point prize redemption screen and the user's paged redemption history. setPrize
 * picks the starting option and calls updateRedeemState, which sets the status text and submit
 * button; the address-field setters edit one shared deliveryInfo, recheck the required fields and
 * save it when remembering is on. redeemPrize checks expiry and stock again, calls the repository
 * off the main thread and turns the outcome into one of several single-shot events. The history is
 * fetched by cursor for each category list, and every page is kept in a cache keyed by that list.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.viewmodel

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.R
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.base.extension.request
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyNoDataModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPointPrizeDeliveryInfoModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPointRedemptionResponseModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyPrizeModel
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.Option
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.RedeemData
import com.ixberel.media17.modules.loyaltypoint.pointstore.repository.ILoyaltyPointStoreRedemptionRepository
import com.ixberel.media17.modules.loyaltypoint.pointstore.repository.LoyaltyPointStoreRedemptionRepository
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * All network calls and stored delivery data go through the injected repository; the view model
 * keeps only in-memory screen state.
 */
class LoyaltyPointStoreRedemptionViewModel constructor(
    private val repository: ILoyaltyPointStoreRedemptionRepository
) : BaseViewModel() {

    companion object {
        /**
         * Every getRedeemList call, first page or later page, asks for this many entries.
         */
        private const val REDEEM_LIST_PAGE_SIZE = 20
    }

    /**
     * Null when the prize has no online option; updateRedeemState then treats the points needed as
     * 0 and keeps submit off unless the prize has a readOnlyURL.
     */
    private val _selectedOption = MutableLiveData<Option?>()
    val selectedOption: LiveData<Option?> = _selectedOption

    private val _name = MutableLiveData<String>()
    val name: LiveData<String> = _name

    private val _phone = MutableLiveData<String>()
    val phone: LiveData<String> = _phone

    private val _state = MutableLiveData<String>()
    val state: LiveData<String> = _state

    private val _city = MutableLiveData<String>()
    val city: LiveData<String> = _city

    private val _street1 = MutableLiveData<String>()
    val street1: LiveData<String> = _street1

    private val _street2 = MutableLiveData<String>()
    val street2: LiveData<String> = _street2

    private val _postCode = MutableLiveData<String>()
    val postCode: LiveData<String> = _postCode

    /**
     * Mirrors the stored remember flag and is posted by loadDeliveryInfo.
     */
    private val _rememberDeliveryInfo = MutableLiveData<Boolean>()
    val rememberDeliveryInfo: LiveData<Boolean> = _rememberDeliveryInfo

    /**
     * Written by updateRedeemState, updateSubmitState and setUnavailable; the last write wins.
     */
    private val _submitEnabled = MutableLiveData<Boolean>()
    val submitEnabled: LiveData<Boolean> = _submitEnabled

    private val _statusText = MutableLiveData<String?>()
    val statusText: LiveData<String?> = _statusText

    private val _openUrlEvent = SingleEventLiveData<String>()
    val openUrlEvent: LiveData<String> = _openUrlEvent

    /**
     * Starts false. The gift icon, setRedeemUser and onBackPressed toggle it, and redeemPrize
     * reads it to choose which user id to send.
     */
    private val _isRedeemForOther = MutableLiveData(false)
    val isRedeemForOther: LiveData<Boolean> = _isRedeemForOther

    private val _closeEvent = SingleEventLiveData<Unit>()
    val closeEvent: LiveData<Unit> = _closeEvent

    private val _selectReceiverEvent = SingleEventLiveData<Unit>()
    val selectReceiverEvent: LiveData<Unit> = _selectReceiverEvent

    private val _redeemUser = MutableLiveData<UserModel?>()
    val redeemUser: LiveData<UserModel?> = _redeemUser

    private val _redeemUserSelected = MutableLiveData<Boolean?>()
    val redeemUserSelected: LiveData<Boolean?> = _redeemUserSelected

    /**
     * Only written for non-virtual, manually sent prizes: false once a receiver is chosen, true
     * again when back leaves gifting.
     */
    private val _isAddressRequired = MutableLiveData<Boolean?>()
    val isAddressRequired: LiveData<Boolean?> = _isAddressRequired

    /**
     * Only ever posted as true in this class.
     */
    private val _isRedeeming = SingleEventLiveData<Boolean>()
    val isRedeeming: LiveData<Boolean> = _isRedeeming

    private val _confirmationText = SingleEventLiveData<SpannableStringBuilder>()
    val confirmationText: LiveData<SpannableStringBuilder> = _confirmationText

    private val _timeUpEvent = SingleEventLiveData<Unit>()
    val timeUpEvent: LiveData<Unit> = _timeUpEvent

    private val _limitReachedEvent = SingleEventLiveData<Unit>()
    val limitReachedEvent: LiveData<Unit> = _limitReachedEvent

    private val _redeemResult = SingleEventLiveData<LoyaltyPointRedemptionResponseModel>()
    val redeemResult: LiveData<LoyaltyPointRedemptionResponseModel> = _redeemResult

    private val _redeemFailedEvent = SingleEventLiveData<Unit>()
    val redeemFailedEvent: LiveData<Unit> = _redeemFailedEvent

    // A redemption answered without a result.
    private val _transactionFailedEvent = SingleEventLiveData<Unit>()
    val transactionFailedEvent: LiveData<Unit> = _transactionFailedEvent

    // The prize sold out before it could be redeemed.
    private val _soldOutEvent = SingleEventLiveData<Unit>()
    val soldOutEvent: LiveData<Unit> = _soldOutEvent

    /**
     * The first value is the success flag. The list is never empty: postItems puts a single
     * LoyaltyNoDataModel in place of a null or empty list.
     */
    private val _itemsEvent = SingleEventLiveData<Pair<Boolean, List<AdapterData>>>()
    val itemsEvent: LiveData<Pair<Boolean, List<AdapterData>>> = _itemsEvent

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * Key for the cache and cursor maps. It defaults to the Dummy status's categoryType, which
     * requestRedeemList sends as no filter.
     */
    private var _selectedCategories: List<Int> =
        LoyaltyPointStoreRedemptionRepository.RedeemCategoryStatus.Dummy.categoryType

    val selectedCategories: List<Int>
        get() = _selectedCategories

    /**
     * One entry per RedeemCategoryStatus value; selectDefaultCategory sets their isSelected flags.
     */
    val categoryStatuses: List<LoyaltyPointStoreRedemptionRepository.RedeemCategoryStatus> =
        LoyaltyPointStoreRedemptionRepository.RedeemCategoryStatus.values().toList()
    /**
     * Keyed by list equality, so two lists with the same ints in the same order share one entry.
     */
    private val redeemDataCache: HashMap<List<Int>, RedeemData> = HashMap()
    /**
     * The one list shown for the current category. A later-page load rebuilds it from that
     * category's cache before appending.
     */
    private val redemptions: MutableList<RedeemData.Redemption> = ArrayList()
    /**
     * Per-category next cursor. An empty string means a fresh load is running or no page follows;
     * a missing key reads as null.
     */
    private var cursors = HashMap<List<Int>, String?>()

    private var needRememberDeliveryInfo = false
    private var prizeModel: LoyaltyPrizeModel? = null
    /**
     * Edited in place by the update* setters and replaced by the stored copy in loadDeliveryInfo;
     * redeemPrize reads name, phone and mailing address from it.
     */
    private var deliveryInfo: LoyaltyPointPrizeDeliveryInfoModel =
        LoyaltyPointPrizeDeliveryInfoModel()
    private var availablePoint = 0L
    /**
     * Set by updateRedeemState or setUnavailable; while true, updateSubmitState leaves the button
     * alone.
     */
    private var purchaseDisabled = false
    /**
     * Also recomputed from the cursor map by setSelectedCategories.
     */
    private var endReached = false

    /**
     * A fresh load resets the category's cursor and endReached before fetching; a later-page load
     * sends the stored cursor.
     */
    private fun requestRedeemList(loadMore: Boolean) = request(
        request = {
            _isLoading.postValue(true)
            // The dummy category stands for "all categories", sent as no filter
            val categories =
                if (selectedCategories == LoyaltyPointStoreRedemptionRepository.RedeemCategoryStatus.Dummy.categoryType)
                    null
                else
                    selectedCategories
            if (loadMore)
                repository.getRedeemList(
                    statuses = categories,
                    limit = REDEEM_LIST_PAGE_SIZE,
                    cursorId = cursors[selectedCategories]
                )
            else {
                cursors[selectedCategories] = ""
                endReached = false
                repository.getRedeemList(statuses = categories, limit = REDEEM_LIST_PAGE_SIZE)
            }
        },
        onSuccess = {
            _isLoading.value = false
            val redeems = it.body()?.redemptions
            if (redeems != null) {
                // Reseeds from the category's cache and then appends, so the list holds that
                // category's pages even if the previous category's items were shown. Example: 20
                // cached entries plus a page of 20 gives 40.
                if (loadMore) {
                    redeemDataCache[selectedCategories]?.let { cached ->
                        redemptions.clear()
                        redemptions.addAll(cached.redemptions)
                    }
                    redemptions.addAll(redeems)
                } else {
                    redemptions.clear()
                    redemptions.addAll(redeems)
                }
            }
            if (it.isSuccessful) {
                // The cache stores a copy made by toList, so later edits to redemptions don't
                // change the cached page.
                postItems(it.isSuccessful, redemptions)
                cursors[selectedCategories] = it.body()?.nextCursor ?: ""
                redeemDataCache[selectedCategories] = RedeemData(cursors[selectedCategories] ?: "", redemptions.toList())
                // An empty or missing nextCursor ends paging for this category.
                if ((cursors[selectedCategories] ?: "").isEmpty())
                    endReached = true
            } else
                postItems(false, null)
        },
        onError = {
            _isLoading.value = false
            postItems(false, null)
        }
    )

    /**
     * Pushes the list straight to the event; it is not copied here.
     */
    private fun postItems(isSuccess: Boolean, items: List<AdapterData>?) {
        _itemsEvent.value = Pair(isSuccess, if (items.isNullOrEmpty()) listOf(LoyaltyNoDataModel()) else items)
    }

    /**
     * The base text depends on readOnlyURL. The first matching problem replaces it, checked in
     * order: expired, sold out, quota reached, not enough points. Example: an option of 500 points
     * with 300 available shows the not-enough message and disables purchase.
     */
    private fun updateRedeemState() {
        prizeModel?.let { model ->
            _statusText.value = if (model.readOnlyURL.isNotEmpty())
                getContext().resources.getString(R.string.PrizeStatusReadOnly)
            else
                getContext().resources.getString(R.string.PrizeStatusRedeemable)
            // isTimeUp is given the time in whole seconds, not milliseconds.
            val currentTimestamp = System.currentTimeMillis() / 1000
            val pointsNeeded = _selectedOption.value?.point ?: 0L
            val messageResource = when {
                model.isTimeUp(currentTimestamp) -> R.string.RedemptionPrizeExpired
                model.isSoldOut -> R.string.alert_prize_sold_out
                model.isQuotaHasBeenReached -> R.string.alert_prize_redemption_limit
                pointsNeeded > availablePoint -> R.string.alert_prize_point_not_enough
                else -> null
            }
            messageResource?.let {
                _statusText.value = getContext().resources.getString(it)
            }
            // Purchase is allowed only when no problem matched and either an option with points is
            // selected or the prize has a read-only URL.
            purchaseDisabled = !(messageResource == null && (_selectedOption.value?.point != null || model.readOnlyURL.isNotEmpty()))
            _submitEnabled.value = !purchaseDisabled
            // For a physical prize sent to oneself, submit also needs the address fields; when
            // gifting, the address is not checked.
            if (model.isNonVirtualAndManuallySentPrize) {
                if (_isRedeemForOther.value == true) {
                    _submitEnabled.value = !purchaseDisabled
                } else
                    updateSubmitState()
            }
        }
    }

    /**
     * Saves the whole deliveryInfo on the IO dispatcher after each field edit, but only while
     * remembering is on.
     */
    private fun checkNeedSaveDeliveryInfo() {
        if (needRememberDeliveryInfo) {
            viewModelScope.launch(Dispatchers.IO) {
                repository.saveDeliveryInfo(deliveryInfo)
            }
        }
    }

    /**
     * Name, phone, city, street1 and postCode are required; state and street2 are optional. It
     * uses postValue, so its result lands after any setValue made earlier in updateRedeemState.
     */
    private fun updateSubmitState() {
        if (purchaseDisabled) return
        _submitEnabled.postValue(
            deliveryInfo.name.isNotEmpty() && deliveryInfo.phone.isNotEmpty() &&
                    deliveryInfo.city.isNotEmpty() && deliveryInfo.street1.isNotEmpty() && deliveryInfo.postCode.isNotEmpty()
        )
    }

    private fun clearCache() {
        redeemDataCache.clear()
    }

    /**
     * Reads the remember flag first, and only when it is set loads the stored info; a null result
     * keeps the current deliveryInfo. Each field is then posted so the form shows it.
     */
    private fun loadDeliveryInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            needRememberDeliveryInfo = repository.isRedeemFlag()
            _rememberDeliveryInfo.postValue(needRememberDeliveryInfo)
            if (!needRememberDeliveryInfo) return@launch
            deliveryInfo = repository.getDeliveryInfo() ?: deliveryInfo
            _name.postValue(deliveryInfo.name)
            _phone.postValue(deliveryInfo.phone)
            _state.postValue(deliveryInfo.state)
            _city.postValue(deliveryInfo.city)
            _street1.postValue(deliveryInfo.street1)
            _street2.postValue(deliveryInfo.street2)
            _postCode.postValue(deliveryInfo.postCode)
        }
    }

    fun loadRedeemList(loadMore: Boolean = false, force: Boolean = false) {
        val redeemData = redeemDataCache[selectedCategories]
        val nextCursor = cursors[selectedCategories]
        // Skip paging when the cached page is current and there is nothing more to load or a load is running
        if (loadMore && redeemData?.nextCursor == nextCursor && (nextCursor.isNullOrEmpty() || endReached || _isLoading.value == true)) return
        // Fetches when paging, when the category has no cache or when forced; otherwise the cached
        // page is shown without a request.
        if (loadMore || redeemData == null || force) {
            requestRedeemList(loadMore)
        } else
            postItems(true, redeemData.redemptions)
    }

    /**
     * availablePoint and prizeModel are stored even for a null prize, but nothing else changes
     * then. Example: online options of 100 and 200 and an offline one of 50 select the 100-point
     * option.
     */
    fun setPrize(prize: LoyaltyPrizeModel?, point: Long) {
        availablePoint = point
        prizeModel = prize
        prize?.let { prizeModel ->
            _selectedOption.value = prizeModel.options?.filter {
                it.isOnline
            }?.minByOrNull { it.point }
            updateRedeemState()
            if (prizeModel.isNonVirtualAndManuallySentPrize) {
                loadDeliveryInfo()
            }
        }
    }

    /**
     * Only marks the first status as selected; _selectedCategories is not changed here.
     */
    fun selectDefaultCategory() {
        categoryStatuses.forEachIndexed { index, status ->
            status.isSelected = index == 0
        }
    }

    /**
     * Shows the cached page when there is one, else starts a fresh load through loadRedeemList.
     */
    fun loadCachedRedeemList() {
        val redeemData = redeemDataCache[selectedCategories]
        if (redeemData != null)
            postItems(true, redeemData.redemptions)
        else
            loadRedeemList()
    }

    /**
     * Expiry and stock are checked again at submit time, because the prize may have changed since
     * the screen was drawn; either one stops the request and posts its event.
     */
    fun redeemPrize() {
        viewModelScope.launch(Dispatchers.IO) {
            prizeModel?.let { model ->
                if (model.isTimeUp(System.currentTimeMillis() / 1000)) {
                    _timeUpEvent.postValue(Unit)
                    return@launch
                }
                if (model.isSoldOut) {
                    _soldOutEvent.postValue(Unit)
                    return@launch
                }
                _isRedeeming.postValue(true)
                val defaultUserID = Setting.userSetting.currentUserId
                // When gifting with no receiver chosen, an empty user id is sent.
                val redeemUserId = if (_isRedeemForOther.value == true) _redeemUser.value?.userID ?: "" else defaultUserID
                // The mailing address is only sent when redeeming for the current user
                val userOwnID = defaultUserID == redeemUserId
                when (val result = repository.redeemPrize(
                    model.prizeId,
                    _selectedOption.value?.subPrizeID ?: "",
                    redeemUserId,
                    deliveryInfo.name,
                    deliveryInfo.phone,
                    if (userOwnID) deliveryInfo.getMailingAddress() else ""
                )) {
                    is ApiResult.Success -> result.data?.let { _redeemResult.postValue(it) } ?: _transactionFailedEvent.postValue(Unit)
                    is ApiResult.Failure -> when (val error = result.error) {
                        is ApiErrorHandler.UnknownApiError -> {
                            // Only an UnknownApiError with code 90013 goes to limitReachedEvent;
                            // every other failure goes to redeemFailedEvent.
                            if (error.error?.errorCode == 90013)
                                _limitReachedEvent.postValue(Unit)
                            else
                                _redeemFailedEvent.postValue(Unit)
                        }
                        else -> _redeemFailedEvent.postValue(Unit)
                    }
                }
            }
        }
    }

    /**
     * Clears the cached pages of all categories but not the cursors, so the cache miss makes
     * loadCachedRedeemList start a fresh load.
     */
    fun refreshRedeemList() {
        clearCache()
        loadCachedRedeemList()
    }

    /**
     * Stores the flag. Turning it on saves the current info at once; turning it off deletes the
     * stored info.
     */
    fun setRememberDeliveryInfo(flag: Boolean) {
        needRememberDeliveryInfo = flag
        viewModelScope.launch(Dispatchers.IO) {
            repository.setRedeemFlag(needRememberDeliveryInfo)
            if (needRememberDeliveryInfo) {
                checkNeedSaveDeliveryInfo()
            } else {
                repository.clearDeliveryInfo()
            }
        }
    }

    /**
     * For a category never loaded, the missing cursor makes endReached true until a fresh load
     * resets it.
     */
    fun setSelectedCategories(selectedCategory: List<Int>) {
        _selectedCategories = selectedCategory
        endReached = cursors[selectedCategory].isNullOrEmpty()
    }

    /**
     * Choosing a receiver turns gifting on; for physical prizes it also drops the address
     * requirement and recomputes the submit state.
     */
    fun setRedeemUser(receiver: UserModel) {
        _redeemUser.value = receiver
        _isRedeemForOther.value = true
        _redeemUserSelected.value = true
        if (prizeModel?.isNonVirtualAndManuallySentPrize == true) {
            _isAddressRequired.value = false
            updateRedeemState()
        }
    }

    /**
     * The new option's points feed the not-enough-points check.
     */
    fun selectOption(option: Option) {
        _selectedOption.value = option
        updateRedeemState()
    }

    /**
     * A null input is stored as an empty string, which fails the required-field check.
     */
    fun updateCity(city: String?) {
        deliveryInfo.city = city ?: ""
        updateSubmitState()
        checkNeedSaveDeliveryInfo()
    }

    fun updateName(name: String?) {
        deliveryInfo.name = name ?: ""
        updateSubmitState()
        checkNeedSaveDeliveryInfo()
    }

    fun updatePhone(phone: String?) {
        deliveryInfo.phone = phone ?: ""
        updateSubmitState()
        checkNeedSaveDeliveryInfo()
    }

    fun updatePostCode(postCode: String?) {
        deliveryInfo.postCode = postCode ?: ""
        updateSubmitState()
        checkNeedSaveDeliveryInfo()
    }

    /**
     * state is not required, so the submit state is not rechecked here.
     */
    fun updateState(state: String?) {
        deliveryInfo.state = state ?: ""
        checkNeedSaveDeliveryInfo()
    }

    fun updateStreet1(street: String?) {
        deliveryInfo.street1 = street ?: ""
        updateSubmitState()
        checkNeedSaveDeliveryInfo()
    }

    /**
     * The first back press leaves gifting and restores the address requirement; a press when not
     * gifting closes the screen.
     */
    fun onBackPressed() {
        if (_isRedeemForOther.value == true) {
            _isRedeemForOther.value = false
            _redeemUserSelected.value = false
            if (prizeModel?.isNonVirtualAndManuallySentPrize == true) {
                _isAddressRequired.value = true
                updateRedeemState()
            }
        } else {
            _closeEvent.postValue(Unit)
        }
    }

    /**
     * street2 is optional, so only the save step runs.
     */
    fun updateStreet2(street: String?) {
        deliveryInfo.street2 = street ?: ""
        checkNeedSaveDeliveryInfo()
    }

    /**
     * The gift icon turns gifting on; a second tap leaves it as back does, restoring the address
     * requirement.
     */
    fun onGiftIconClicked() {
        if (_isRedeemForOther.value == true) {
            onBackPressed()
        } else {
            _isRedeemForOther.value = true
        }
    }

    /**
     * Asks the screen to open the receiver picker; the chosen user comes back through
     * setRedeemUser.
     */
    fun onReceiverClicked() {
        _selectReceiverEvent.value = Unit
    }

    fun onCloseClicked() {
        _closeEvent.postValue(Unit)
    }

    /**
     * For a read-only prize, the URL is opened instead of building the confirmation text.
     */
    fun updateConfirmationText() {
        if (prizeModel?.readOnlyURL.isNullOrEmpty().not()) {
            _openUrlEvent.postValue(prizeModel?.readOnlyURL ?: "")
            return
        }
        // A non-permanent option is formatted with its expiry days, or 0 when no option is
        // selected.
        val timeConstraint: String =
            if (_selectedOption.value?.isPermanent == true) {
                getContext().resources.getString(R.string.PrizePermanent)
            } else
                StringCompact.format2(
                    getContext().resources.getString(2131890591),
                    *arrayOf<Any>(_selectedOption.value?.expiryDay ?: 0)
                )
        val spannableString = SpannableStringBuilder()
        val prizeName = prizeModel?.prizeName ?: ""
        val prizeCost = (_selectedOption.value?.point ?: 0L).toString()
        val confirmationText = StringCompact.format2(
            getContext().resources.getString(2131890600),
            *arrayOf(prizeName, timeConstraint, prizeCost)
        )
        spannableString.append(confirmationText)
        // Each bold span starts at the first place its value appears in the formatted text.
        val prizeNameStartPos = confirmationText.indexOf(prizeName)
        val prizeNameEndPos = prizeNameStartPos + prizeName.length
        val prizeCostStartPos = confirmationText.indexOf(prizeCost)
        val prizeCostEndPos = prizeCostStartPos + prizeCost.length
        val timeStartPos = confirmationText.indexOf(timeConstraint)
        val timeEndPos = timeStartPos + timeConstraint.length
        spannableString.setSpan(StyleSpan(Typeface.BOLD), prizeNameStartPos, prizeNameEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), prizeCostStartPos, prizeCostEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), timeStartPos, timeEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        _confirmationText.postValue(spannableString)
    }

    /**
     * Forces submit off; a later updateRedeemState call recomputes purchaseDisabled and can turn
     * it back on.
     */
    fun setUnavailable() {
        purchaseDisabled = true
        _submitEnabled.postValue(false)
        _statusText.postValue(getContext().resources.getString(R.string.alert_prize_unavailable))
    }
}
