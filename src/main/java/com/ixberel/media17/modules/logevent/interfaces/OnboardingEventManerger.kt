/*
 * Declares the contract for an onboarding event tracker: visibility and enablement switches, start
 * and stop hooks, and calls that record events, content, screens and views.
 */
package com.ixberel.media17.modules.logevent.interfaces

interface OnboardingEventManerger {

    fun setVisible(visible: Boolean)
    fun setEnabled(enable: Boolean)
    fun onStart()
    fun onStop()

    /**
     * label and value default to null, so a caller may pass only the screen, event name and
     * integer-keyed dimensions.
     */
    fun trackEvent(
        screenName: String,
        eventName: String,
        dimensions: Map<Int, String>,
        label: String? = null,
        value: Float? = null)

    fun trackContent(screenName: String, contentId: String, contentType: ContentType, contentName: String)

    fun trackScreen(screenName: String)

    fun trackView(viewName: String)


}
