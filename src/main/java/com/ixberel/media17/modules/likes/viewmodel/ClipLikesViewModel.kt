/*
 * Loads the user's liked clips page by page through a cursor-based pagination helper and publishes
 * them as one growing list in dataEvent. A refresh starts over from an empty request and replaces
 * the list, while loading more continues from the stored cursor and appends to it. Both calls run
 * inside launchWithLoading.
 */
package com.ixberel.media17.modules.likes.viewmodel

import com.fenvolor.core.ui.view.pagination.CursorPagination
import com.fenvolor.core.ui.view.pagination.SimpleCursorReq
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.likes.model.LikesClipResp
import com.ixberel.media17.modules.likes.repository.ILikesRepository

class ClipLikesViewModel(
    val repository: ILikesRepository,
) : BaseLikesViewModel() {
    /**
     * Holds the cursor state that refreshData resets and loadMoreData advances, so both share one
     * position.
     */
    val pagination = CursorPagination<SimpleCursorReq, LikesClipResp>()
    override fun loadMoreData() {
        launchWithLoading {
            val result = pagination.loadMore { params ->
                repository.getLikesClip(params)
            }
            when (result) {
                is RepoResult.Success -> {
                    // The existing list from dataEvent is reused and changed in place, or a new
                    // list is made when dataEvent is null; for example, 10 shown items plus 5 new
                    // clips gives 15.
                    val clickList: ArrayList<AdapterData> =
                        when (val current = dataEvent.value) {
                            null -> {
                                arrayListOf()
                            }
                            else -> {
                                current
                            }
                        }
                    // If the page data is null, dataEvent is left untouched.
                    result.data?.let {
                        clickList.addAll(it.clips)
                        dataEvent.value = clickList
                    }
                }

                is RepoResult.Error -> {

                }
            }
            // The lambda's last expression, the repository result, is handed back to
            // launchWithLoading.
            result
        }
    }

    override fun refreshData() {
        launchWithLoading {
            val result = pagination.refresh(
                SimpleCursorReq()
            ) { params ->
                repository.getLikesClip(params)
            }
            when (result) {
                is RepoResult.Success -> {
                    val clickList: ArrayList<AdapterData> = when (val current = dataEvent.value) {
                        null -> {
                            arrayListOf()
                        }
                        else -> {
                            current
                        }
                    }
                    result.data?.let {
                        // Clearing before adding makes the list hold only the first page after a
                        // refresh.
                        clickList.clear()
                        clickList.addAll(it.clips)
                        dataEvent.value = clickList
                    }
                }

                is RepoResult.Error -> {

                }
            }
            result
        }
    }

    /**
     * Reads the pagination's current cursor on each access.
     */
    val nextCursor: String get() = pagination.currentCursor
}
