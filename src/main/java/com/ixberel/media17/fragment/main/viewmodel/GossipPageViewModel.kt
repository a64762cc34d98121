/*
 * Fetches the gossip list from the injected repository and posts it as a GossipLoadComplete
 * status. It posts LoadFail instead when the call fails or returns null or an empty list.
 */
package com.ixberel.media17.fragment.main.viewmodel

import com.ixberel.media17.fragment.main.model.IHomeRepository
import com.ixberel.media17.model.HomeGossipModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GossipPageViewModel : AbstractPageViewModel(), KoinComponent {

    /**
     * Status holding the gossip entries; equals and hashCode follow the list's content.
     */
    class GossipLoadComplete(modelList: List<HomeGossipModel.Gossip>) : PageStatus.LoadComplete() {
        val gossips = modelList

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GossipLoadComplete) return false

            if (gossips != other.gossips) return false

            return true
        }

        override fun hashCode(): Int {
            return gossips.hashCode()
        }

        override fun toString(): String {
            return "GossipLoadComplete(modelList=$gossips)"
        }
    }

    private val repository: IHomeRepository by inject()

    /**
     * Each call asks the repository for the whole list, and neither callback keeps any state in
     * the view model.
     */
    fun fetchData(more: Boolean) {
        repository.getGossipList(
            onSuccess = {
                if (it != null && it.gossips.size > 0) {
                    postStatus(GossipLoadComplete(it.gossips))
                } else {
                    postStatus(PageStatus.LoadFail())
                }
            },
            onFailure = {
                postStatus(PageStatus.LoadFail())
            }
        )
    }
}
