/*
 * Loads a streamer's profile, army overview, active subscription record and army subscription
 * products, then turns them into per-tier plan cards exposed through uiState. Creation starts
 * refresh, which fetches the data, stores the active record in subscriptionRecord and then calls
 * buildPlanCards; buildPlanCards reads that field, so the record must be fetched first. Each
 * card's gift and subscribe clicks go to handleProductSelection, which checks the currency's
 * region and the purchase eligibility before writing the chosen product into the state. Failures
 * from either path land in the state's error field until clearErrors resets it.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixberel.media17.Singleton
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.army.model.repostory.IArmyRepository
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsBenefit
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsProduct
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsProductType
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsTier
import com.ixberel.media17.modules.armysubs.data.model.asUiState
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmyOverview
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmySubsRecord
import com.ixberel.media17.modules.armysubs.data.network.model.numberOfCaptainsNeeded
import com.ixberel.media17.modules.armysubs.data.network.model.numberOfColonelsNeeded
import com.ixberel.media17.modules.armysubs.data.network.model.numberOfGeneralsNeeded
import com.ixberel.media17.modules.armysubs.data.network.model.numberOfMembersNeeded
import com.ixberel.media17.modules.armysubs.data.network.model.numberOfSergeantsNeeded
import com.ixberel.media17.modules.armysubs.data.repository.ArmySubsProductsRepository
import com.ixberel.media17.modules.armysubs.domain.GetPurchaseQuotaUseCase
import com.ixberel.media17.modules.iap.IapConfigUtils
import com.ixberel.media17.modules.iap.RestrictedRegionException
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.underage.repository.PurchaseEligibilityRepository
import com.ixberel.media17.modules.user.repository.IUserRepository
import java.time.Instant
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ArmySubscribeViewModel internal constructor(
    savedStateHandle: SavedStateHandle,
    private val getPurchaseQuota: GetPurchaseQuotaUseCase,
    private val productsRepo: ArmySubsProductsRepository,
    private val purchaseEligibilityRepo: PurchaseEligibilityRepository,
    private val userRepo: IUserRepository,
    private val armyRepository: IArmyRepository
) : ViewModel() {

    /**
     * Navigation arguments supply the streamer id, the optional stream id and gift recipient id,
     * and the forced gifting switch used below.
     */
    private val args = ArmySubscribeFragmentArgs.fromSavedStateHandle(savedStateHandle)

    private val mutableUiState = MutableStateFlow(ArmySubscribeUiState())

    val uiState: StateFlow<ArmySubscribeUiState> = mutableUiState.asStateFlow()

    /**
     * Holds the active subscription to this streamer, or null if there is none; refresh rewrites
     * it on every run before the plan cards are built.
     */
    var subscriptionRecord: NetworkArmySubsRecord? = null

    /**
     * Kept so a new refresh can cancel the previous one, stopping an older, slower run from
     * overwriting newer state.
     */
    private var refreshJob: Job? = null

    /**
     * Picks the first active subscription whose subscribed user is this streamer; returns null if
     * no record matches.
     */
    private suspend fun fetchCurrentSubscriptionRecord(): NetworkArmySubsRecord? {
        return armyRepository
            .getArmySubscriptions()
            .firstOrNull { it.subscribedUser?.userId == args.streamerId && it.isActive() }
    }

    /**
     * Builds one card per tier that can be gifted or subscribed, sorted by tier, plus a trailing
     * "more plans" card that lists every remaining tier with its member requirement. The first
     * callback is used for gift clicks and the second for subscribe clicks.
     */
    private fun buildPlanCards(
        streamId: String?,
        giftRecipientId: String?,
        forceDisableGifting: Boolean,
        products: List<ArmySubsProduct>,
        onPlanChosen: (ArmySubsProduct) -> Unit,
        otherOnPlanChosen: (ArmySubsProduct) -> Unit,
        overview: NetworkArmyOverview,
    ): List<ArmySubscriptionPlanCardUiState> {
        val isSubscriptionEnabled = Setting.userSetting.isArmySubscriptionEnabled
        // True if any tier of this streamer is subscribed, so every card disables self-subscribe
        // once one tier is active.
        val isSubscribed = subscriptionRecord != null

        val allTierPlans: List<ArmySubsPlanUiState> =
            products
                .groupBy { it.tier }
                .map { (tier, products) ->
                    val giftProduct = products.find { it.productType == ArmySubsProductType.GIFT }
                    val subsProduct = products.find { it.productType == ArmySubsProductType.SUBS }
                    // Only the current subscription whose army level matches this tier
                    val currentTierRecord =
                        subscriptionRecord?.takeIf { record ->
                            record.armyRank?.let { ArmySubsTier.getType(it.toInt()) } == tier
                        }
                    val isUserSubscribed = currentTierRecord != null
                    // Gifting needs a gift product, a recipient or a stream to gift in, and must
                    // not be forced off.
                    val canGift =
                        giftProduct != null &&
                                (giftRecipientId != null || streamId != null) &&
                                !forceDisableGifting
                    // Self-subscription is offered only when no gift recipient is set and the user
                    // setting enables army subscriptions.
                    val canSubscribe = subsProduct != null && giftRecipientId == null && isSubscriptionEnabled

                    val tierPlan =
                        ArmySubsPlanUiState(
                            id = tier.toString(),
                            tier = tier,
                            isGiftable = canGift,
                            isSubscribable = canSubscribe,
                            onClickSubscribe = { subsProduct?.let { otherOnPlanChosen(it) } },
                            onClickGift = { giftProduct?.let { onPlanChosen(it) } },
                            formattedPriceForGifting = giftProduct?.formattedPrice,
                            formattedPriceForSelfSubscription = subsProduct?.formattedPrice,
                            numberOfMembersNeeded =
                                when (tier) {
                                    ArmySubsTier.GENERAL -> overview.numberOfGeneralsNeeded
                                    ArmySubsTier.COLONEL -> overview.numberOfColonelsNeeded
                                    ArmySubsTier.CAPTAIN -> overview.numberOfCaptainsNeeded
                                    ArmySubsTier.SERGEANT -> overview.numberOfSergeantsNeeded
                                    // Corporal has no member requirement, so its count is null.
                                    ArmySubsTier.CORPORAL -> null
                                },
                            benefits =
                                giftProduct?.benefits?.map(ArmySubsBenefit::asUiState)
                                    ?: subsProduct?.benefits?.map(ArmySubsBenefit::asUiState)
                                    ?: emptyList(),
                            isSubscribed = isUserSubscribed,
                            hasSubscribedToThisStreamer = isSubscribed,
                            subscribeEnabled = !isUserSubscribed && !isSubscribed,
                            startTimestamp = currentTierRecord?.startTime?.let(Instant::ofEpochSecond),
                            endTimestamp = currentTierRecord?.endTime?.let(Instant::ofEpochSecond),
                        )

                    return@map tierPlan
                }
                .filter { it.isGiftable || it.isSubscribable }
                .sortedBy { it.tier }

        val moreTiersToDisplay =
            mutableListOf(
                ArmySubsTier.GENERAL,
                ArmySubsTier.COLONEL,
                ArmySubsTier.CAPTAIN,
                ArmySubsTier.SERGEANT,
                ArmySubsTier.CORPORAL
            )
        // groupBy gives each tier at most one card, so one remove per card is enough; for example,
        // cards for General and Captain leave Colonel, Sergeant and Corporal here.
        allTierPlans.forEach { moreTiersToDisplay.remove(it.tier) }

        // The "more plans" card is appended even when every tier already has a card, in which case
        // its list is empty.
        return allTierPlans +
                ArmyMorePlansUiState(
                    id = "MORE_TIERS",
                    tiers =
                        moreTiersToDisplay
                            .map { tier ->
                                ArmyMorePlansItemUiState(
                                    tier,
                                    when (tier) {
                                        ArmySubsTier.GENERAL -> overview.numberOfGeneralsNeeded
                                        ArmySubsTier.COLONEL -> overview.numberOfColonelsNeeded
                                        ArmySubsTier.CAPTAIN -> overview.numberOfCaptainsNeeded
                                        ArmySubsTier.SERGEANT -> overview.numberOfSergeantsNeeded
                                        ArmySubsTier.CORPORAL -> null
                                    }
                                )
                            }
                            .sortedBy { it.tier }
                )
    }

    /**
     * Runs the pre-purchase checks for a chosen product and, only if they pass, records it as the
     * selection with its store product id and whether it is a gift.
     */
    private fun handleProductSelection(product: ArmySubsProduct, isGifting: Boolean) {
        viewModelScope.launch {
            // The region check comes first and ends the launch early, so restricted currencies
            // never reach the eligibility call.
            if (IapConfigUtils.isInRestrictedRegion(product.currencyCode)) {
                mutableUiState.update { it.copy(error = RestrictedRegionException()) }
                return@launch
            }

            try {
                // getOrThrow turns a failed result into an exception, which the catch below stores
                // as the state error, leaving the selection unchanged.
                purchaseEligibilityRepo.purchaseEligibility(
                    productId = product.id,
                    currencyCode = product.currencyCode,
                    amount = product.priceAmountMicros
                ).getOrThrow()

                mutableUiState.update {
                    it.copy(
                        selectedProductId = product.id,
                        googlePlayProductId = product.googlePlayProductId,
                        isGifting = isGifting
                    )
                }
            } catch (e: Throwable) {
                mutableUiState.update { it.copy(error = e) }
            }
        }
    }

    fun clearErrors() {
        mutableUiState.update { it.copy(error = null) }
    }

    /**
     * Only the selected product id is cleared; the store product id and gifting flag keep their
     * last values.
     */
    fun resetSelection() {
        mutableUiState.update { it.copy(selectedProductId = null) }
    }

    fun refresh() {
        refreshJob?.cancel()
        refreshJob =
            viewModelScope.launch {
                try {
                    // coroutineScope makes the run wait for the launched product refresh and
                    // routes its failure to the catch below, together with failures from the other
                    // calls.
                    coroutineScope {
                    val streamerId = args.streamerId
                    // The product refresh runs alongside the user, overview and record fetches
                    // instead of before them.
                    launch { productsRepo.refresh(streamerId) }
                    // A null user info throws here and ends up as the state error through the
                    // generic catch.
                    val streamerInfo: UserModel = userRepo.getUserInfo(streamerId, 0, 0)!!
                    val armyOverview = armyRepository.getViewerSideArmyOverview(streamerId)
                    // Must run before buildPlanCards, which reads subscriptionRecord to mark
                    // subscribed tiers and disable subscribing.
                    subscriptionRecord = fetchCurrentSubscriptionRecord()

                    val plans =
                        buildPlanCards(
                            args.streamId,
                            args.giftRecipientId,
                            args.forceDisableGifting,
                            productsRepo.productsFlow.filter { it.isNotEmpty() }.first(),
                            { handleProductSelection(it, isGifting = true) },
                            { handleProductSelection(it, isGifting = false) },
                            armyOverview
                        )

                    mutableUiState.update {
                        it.copy(
                            name = streamerInfo.openID,
                            avatar =
                                streamerInfo.picture
                                    ?.let(Singleton.getInstance()::getCdnUrl)
                                    ?.let(Uri::parse),
                            followerCount = streamerInfo.followerCount.toLong(),
                            likedCount = streamerInfo.receivedLikeCount,
                            numberOfMembersNeeded = armyOverview.numberOfMembersNeeded,
                            userLevel = streamerInfo.level,
                            purchaseQuota = getPurchaseQuota.getPurchaseQuota(),
                            plans = plans,
                            canUnsubscribe = subscriptionRecord?.canUnsubscribe() ?: false
                        )
                    }
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so a refresh cancelled by a newer one or by the
                    // ViewModel being cleared is not shown as an error.
                    throw e
                } catch (e: Exception) {
                    mutableUiState.update { it.copy(error = e) }
                }
            }
    }

    init {
        // Loading starts as soon as the ViewModel is created, so the screen does not need to call
        // refresh first.
        refresh()
    }
}
