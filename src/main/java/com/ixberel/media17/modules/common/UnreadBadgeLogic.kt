package com.ixberel.media17.modules.common

/**
 * Unread counts of the app's badge components, keyed "<source>.<component>" (for example
 * "feed.post" or "home.notification"). One listener hears every change while not paused.
 */
class UnreadBadgeLogic private constructor() {

    interface UpdateUnreadBadgeListener {
        fun onUpdate()
    }

    private val counts = HashMap<String, Int>()
    private var listener: UpdateUnreadBadgeListener? = null
    private var paused = false
    private var referralClickTime = 0L

    fun setListener(listener: UpdateUnreadBadgeListener?) {
        this.listener = listener
        paused = false
        notifyUpdate()
    }

    fun getCount(component: String): Int = counts[component] ?: 0

    fun getNotificationCount(): Int = getCount(HOME_NOTIFICATION)

    fun clearCount(component: String) {
        if (counts.remove(component) != null) notifyUpdate()
    }

    /**
     * Clears every component of the source, e.g. "profile" clears "profile.referral".
     */
    fun clearSource(source: String) {
        if (counts.keys.removeAll { it == source || it.startsWith("$source.") }) notifyUpdate()
    }

    /**
     * The viewer has seen the component, so its count is cleared.
     */
    fun syncComponent(component: String) = clearCount(component)

    fun hasReferralUnread(): Boolean = getCount(PROFILE_REFERRAL) > 0

    fun updateReferralClickTime() {
        referralClickTime = System.currentTimeMillis()
        clearCount(PROFILE_REFERRAL)
    }

    fun hasProfileBadge(): Boolean = counts.any { (key, count) -> key.startsWith("$PROFILE.") && count > 0 }

    fun pause() {
        paused = true
    }

    fun release() {
        listener = null
        counts.clear()
    }

    private fun notifyUpdate() {
        if (!paused) listener?.onUpdate()
    }

    companion object {
        private const val PROFILE = "profile"
        private const val PROFILE_REFERRAL = "profile.referral"
        private const val HOME_NOTIFICATION = "home.notification"

        private val shared by lazy { UnreadBadgeLogic() }

        @JvmStatic
        fun getInstance(): UnreadBadgeLogic = shared
    }
}
