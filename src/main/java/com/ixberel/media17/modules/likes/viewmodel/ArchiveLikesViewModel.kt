/*
 * Loads liked archives page by page through a cursor pagination object and publishes them as
 * adapter rows on the inherited dataEvent. Refresh starts from a fresh request and replaces the
 * list, while load more asks the same pagination for a later page and appends it.
 */
package com.ixberel.media17.modules.likes.viewmodel

import com.fenvolor.core.ui.view.pagination.CursorPagination
import com.fenvolor.core.ui.view.pagination.SimpleCursorReq
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.likes.model.LikesArchiveResp
import com.ixberel.media17.modules.likes.repository.ILikesRepository

class ArchiveLikesViewModel(val repository: ILikesRepository): BaseLikesViewModel() {

    val pagination = CursorPagination<SimpleCursorReq, LikesArchiveResp>()

    override fun refreshData() {
        launchWhenIdle {
            val response = pagination.refresh(SimpleCursorReq()) { repository.getLikesArchive(it) }
            // Reuses the list already posted on dataEvent, or a new one if none exists.
            val dataList: ArrayList<AdapterData> = dataEvent.value ?: arrayListOf()
            if (response is RepoResult.Success) {
                response.data?.let {
                    // Clearing first makes refresh replace older pages: 40 shown rows plus 20
                    // returned yields 20, not 60.
                    dataList.clear()
                    dataList.addAll(it.archives)
                    dataEvent.value = dataList
                }
            } else if (response is RepoResult.Error) {
                // A failed refresh publishes an empty list, but a Success with null data leaves
                // the list untouched.
                dataEvent.value = arrayListOf()
            }
            return@launchWhenIdle response
        }
    }

    override fun loadMoreData() {
        launchWhenIdle {
            val response = pagination.loadMore { repository.getLikesArchive(it) }
            val dataList: ArrayList<AdapterData> = dataEvent.value ?: arrayListOf()
            if (response is RepoResult.Success) {
                response.data?.let {
                    // Appends without clearing: 20 shown plus 20 loaded yields 40.
                    dataList.addAll(it.archives)
                    dataEvent.value = dataList
                }
            } else if (response is RepoResult.Error) {

            }
            return@launchWhenIdle response
        }
    }
}
