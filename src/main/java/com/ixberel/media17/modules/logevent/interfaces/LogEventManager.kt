package com.ixberel.media17.modules.logevent.interfaces

import android.content.Context

/**
 * Combines the onboarding, post, purchase and paid-preview hooks with the general logging calls
 * below.
 */
interface LogEventManager : OnboardingEventManerger, PostEventManager, IapEventManager, PaidLivePreviewEventManager {


    /**
     * name, value and each vararg property may be null, and properties may be empty.
     */
    fun logEvent(name: String?, value: String?, vararg properties: String?)
        fun logScreen(screenName: String)
    fun logButton(name: String)
    fun logPurchase(purchaseSuccess: Boolean, productID: String, currency: String, price: String, quantity: Int, toUserId: String)
    fun logPair(key: String, value: String)
    fun logContent(type: ContentType?, id: String?,
        source: String, page: String, ownerId: String?, streamerId: String, linkUrl: String)
    fun logSource(page: String)
    fun logTrace(traceId: String)

    fun initialize(context: Context)
    fun onReady()
    fun onAppStart()
    fun onAppStop()
    fun setUserId(userId: String?)

    fun logContentEvent(contentType: ContentType, contentId: String, source: String,
        action: String, linkUrl: String, componentType: String)

    fun logCategoryAction(categoryId: String, action: EventAction, reason: CategoryType)

    fun logContentView(contentType: ContentType, contentId: String, source: String)
    fun logPageView(screenName: String)
    fun logContentDuration(contentType: ContentType, contentId: String, source: String,
                           finalDuration: Long, reason: String)
    fun logCategoryClick(categoryId: String, categoryName: CategoryType, source: String)

    /**
     * contentType and contentId are nullable here, unlike in logContentView and logContentExit.
     */
    fun logContentState(isEnter: Boolean, source: String, contentType: ContentType?, contentId: String?)
    fun logContentExit(contentType: ContentType, contentId: String)

}
