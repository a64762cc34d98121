/*
 * Declares the event-tracking contract: user identity setup, service start, track calls for
 * clicks, purchases, gifts, social actions and reports, plus flush, low-memory and cleanup hooks.
 * It also extends three other event-manager interfaces, so an implementation must provide their
 * methods too. Content calls pair a ContentType with an ID string, and mission calls take
 * EventAction and CategoryType.
 */
package com.ixberel.media17.modules.logevent.interfaces

import android.content.Context

/**
 * Combines the onboarding, post and paid-preview hooks with the tracking calls below.
 */
interface LogEventManager : OnboardingEventManerger, PostEventManager, PaidLivePreviewEventManager {


    fun resetUserId()
    fun setAdvertisingId(advertisingId: String)
    fun initService()
    /**
     * Takes a nullable id, unlike setAdvertisingId, so implementations must handle null.
     */
    fun setUserId(userId: String?)
    fun trackForceDirectionClick()
    fun trackPremiumButtonClick()
    fun trackArmyClick()
    fun trackGuardianButtonClick()
    fun trackBaggageClick()
    /**
     * contentType, contentID and channel may be null; cost is a String, so the caller formats the
     * amount.
     */
    fun trackPointPurchase(contentType: ContentType?, contentID: String?, cost: String, currency: String,
        channel: String?, traceID: String, productID: String)
    /**
     * pages is a vararg, so it may be empty; pageId and pageName may be null.
     */
    fun pageTrackingWithAuto(pageId: String?, pageName: String?, vararg pages: String)
    fun trackContentLike(contentType: ContentType, contentID: String)
    fun trackComment(contentType: ContentType, contentID: String, commentText: String)
    fun trackFollowChange(isFollow: Boolean, targetUserID: String, contentType: ContentType?, contentID: String?)
    fun trackMissionAction(missionID: String, action: EventAction, category: CategoryType)
    fun trackMissionClaim(missionID: String, category: CategoryType, traceID: String)
    fun trackStreamerSearch(text: String)
    fun logSearchKeyword(keyword: String)
    fun logGuestMode()
    fun trackGiftSend(contentType: ContentType, contentID: String, productID: String, receiverID: String,
        point: String, traceID: String)
    /**
     * Amounts use different types: Int here, Long in trackGuardianBid and a String point in
     * trackGiftSend.
     */
    fun trackRedEnvelopeSend(isPost: Boolean, streamID: String, redEnvelopeID: String, receiverID: String,
        price: Int, traceID: String)
    fun trackRegionChange(region: String)
    fun trackPromoRedeem(promoCode: String, traceID: String)
    fun trackPostReport(postID: String)
    fun trackProfileReport(userID: String)
    fun trackGuardianBid(type: ContentType, contentID: String, receiverID: String, price: Long, traceID: String)
    fun clearAllProcessLogEvent(context: Context)
    fun onLowMemory()
    fun flush()
    fun logCollect(clipId: String)
    fun onUserInteraction()
    fun logLeaveLiveStream()
    fun sendButtonClick(page: String, name: String, contentType: ContentType, contentId: String?)
}
