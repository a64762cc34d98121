/*
 * Loads liked posts page by page through a cursor pagination object and publishes the accumulated
 * list through dataEvent. loadMoreData appends the next page, while refreshData restarts from a
 * new SimpleCursorReq and replaces the list contents. Both run inside launchWithLoading and hand
 * the repository result back to it.
 */
package com.ixberel.media17.modules.likes.viewmodel

import com.fenvolor.core.ui.view.pagination.CursorPagination
import com.fenvolor.core.ui.view.pagination.SimpleCursorReq
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.likes.model.LikesPostResp
import com.ixberel.media17.modules.likes.repository.ILikesRepository

class PostLikesViewModel(
    val repository: ILikesRepository
): BaseLikesViewModel() {

    /**
     * Holds the cursor state shared by both loaders, so a refresh also resets where later
     * loadMoreData calls continue.
     */
    val pagination: CursorPagination<SimpleCursorReq, LikesPostResp> =
        CursorPagination()

    override fun loadMoreData() {
        launchWithLoading {
            val res = pagination.loadMore {
                repository.getLikesPost(it)
            }

            when (res) {
                is RepoResult.Success -> {
                    (dataEvent.value ?: arrayListOf()).apply {
                        res.data?.let {
                            addAll(it.posts)
                            // The list is mutated in place, so this assignment is what publishes
                            // the change.
                            dataEvent.value = this
                        }
                    }
                }
                is RepoResult.Error -> {
                }
            }

            res
        }
    }

    override fun refreshData() {
        launchWithLoading {
            val res = pagination.refresh(SimpleCursorReq()) {
                repository.getLikesPost(it)
            }

            when (res) {
                is RepoResult.Success -> {
                    (dataEvent.value ?: arrayListOf()).apply {
                        res.data?.let {
                            // Clearing happens only after a successful page with data, so a failed
                            // refresh keeps the old items visible.
                            clear()

                            addAll(it.posts)
                            dataEvent.value = this
                        }
                    }
                }
                is RepoResult.Error -> {
                }
            }

            res
        }
    }
}
