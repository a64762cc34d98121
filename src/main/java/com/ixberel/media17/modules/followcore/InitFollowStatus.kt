/*
 * Loads stored follow-status entities into the in-memory statusMap, then refreshes bound observers
 * on the main dispatcher. Each entity becomes a (follow, notify) pair computed against the current
 * user id. Both observer lists are walked under the read lock. Live observers whose userId has an
 * entry get updated only when their state differs.
 */
package com.ixberel.media17.modules.followcore

import com.ixberel.media17.modules.followcore.room.FollowStatusEntity
import com.ixberel.media17.modules.followcore.room.toStatusPair

import kotlin.concurrent.read

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private suspend fun FollowManager.initFollowStatus(list: List<FollowStatusEntity>?) {
    // The user id is read once, so every entity is converted against the same value.
    val userId = currentUserId
    list?.forEach {
        statusMap[it.userId] = it.toStatusPair(userId)
    }
    scope.launch(Dispatchers.Main) {
        // The read lock guards both lists during iteration. Cleared references and observers
        // without a userId are skipped.
        lock.read {
            followObservers.forEach { bindObserver ->
                bindObserver.get()?.let {
                    val bindUserId = it.userId
                    if (bindUserId != null) {
                        statusMap[bindUserId]?.first?.let { newState ->
                            if (it.followStatus != newState) it.onFollowStatusChanged(newState)
                        }
                    }
                }
            }
            // Unlike follow observers, notify observers compare both halves of the pair and
            // receive both.
            notifyObservers.forEach { bindObserver ->
                bindObserver.get()?.let {
                    val bindUserId = it.userId
                    if (bindUserId != null) {
                        statusMap[bindUserId]?.let { newPair ->
                            if (it.followStatus != newPair.first || it.notifyStatus != newPair.second)
                                it.updateStatus(newPair.first, newPair.second)
                        }
                    }
                }
            }
        }
    }
}
