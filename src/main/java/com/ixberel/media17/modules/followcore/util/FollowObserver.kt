/*
 * Lets a lifecycle Observer track one user's follow status through the follow manager, which is
 * fetched from the Koin global context on first use. observeUser unbinds, sets userId, then binds
 * again, so userId is already current when the manager sees the binding.
 */
package com.ixberel.media17.modules.followcore.util

import androidx.lifecycle.Observer
import com.ixberel.media17.modules.followcore.FollowManager
import com.ixberel.media17.modules.followcore.enums.FollowStatus
import org.koin.core.context.GlobalContext

class FollowObserver(private val observer: Observer<FollowStatus>) : IFollowObserver {

    private val followManagerLazy = lazy { GlobalContext.get().get<FollowManager>() }
    private val followManager get() = followManagerLazy.value

    override var followStatus: FollowStatus = FollowStatus.LOADING
        private set

    override var userId: String? = null
        private set

    override fun onFollowStatusChanged(status: FollowStatus) {
        // Repeated statuses are dropped, so the wrapped observer only hears real changes.
        if (followStatus != status) {
            followStatus = status
            observer.onChanged(status)
        }
    }

    fun unregister() {
        followManager.unbindFollowObserver(this)
    }

    fun observeUser(userId: String) {
        followManager.unbindFollowObserver(this)

        this.userId = userId
        followManager.bindFollowObserver(this)
    }
}
