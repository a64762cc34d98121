/*
 * Drives a paged list of archive videos. refresh asks the repository for a PageLoader for a
 * section and page, and loadMore keeps pulling pages from that same loader while it reports
 * hasNext. Each loaded ISectionModel goes through applySectionModel. Video pages are added to
 * loadedVideos and a copy is republished, while empty, busy, end-of-list and error results are
 * sent to the event streams. Only one load runs at a time, because every call cancels loadJob
 * before it launches the next one.
 */
package com.ixberel.media17.modules.archive.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.base.pagination.PageLoader
import com.ixberel.media17.model.ArchiveVideoInfo
import com.ixberel.media17.model.ArchiveVideoInfoList
import com.ixberel.media17.modules.archive.repository.IArchiveSectionRepository
import com.ixberel.media17.modules.hotlivev2.model.ArchiveEmpty
import com.ixberel.media17.modules.hotlivev2.model.ArchiveError
import com.ixberel.media17.modules.hotlivev2.model.ArchiveNetworkBusy
import com.ixberel.media17.modules.hotlivev2.model.ArchiveNull
import com.ixberel.media17.modules.hotlivev2.model.ISectionModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ArchiveMoreViewModel(
  private val repository: IArchiveSectionRepository
) : ViewModel() {

  /**
   * Stays null until the first refresh, so calling loadMore before refresh does nothing.
   */
  private var pageLoader: PageLoader<ISectionModel>? = null

  private val mutableVideos = MutableLiveData<List<ArchiveVideoInfo>>()
  val videoList: LiveData<List<ArchiveVideoInfo>>
    get() = mutableVideos

  private val emptyEvent = SingleEventLiveData<Unit>()
  val emptyState: LiveData<Unit>
    get() = emptyEvent

  private val errorEvent = SingleEventLiveData<Unit>()
  val errorState: LiveData<Unit>
    get() = errorEvent

  private val endFlagEvent = SingleEventLiveData(false)
  val endFlag: LiveData<Boolean>
    get() = endFlagEvent

  // Starts out as an already completed job so it can always be cancelled safely.
  private var loadJob: Job = Job().apply { complete() }
  /**
   * A null model, an ArchiveError and any unrecognised model type all end at
   * errorEvent.clearValue.
   */
  private fun applySectionModel(sectionModel: ISectionModel?) {
    if (sectionModel == null) {
      errorEvent.clearValue()
    }
    when (sectionModel) {
      is ArchiveVideoInfoList -> {
        loadedVideos?.addAll(sectionModel.archiveVideoList)
        // Publishing a copy means observers never hold the list that later pages keep adding to.
        mutableVideos.postValue(loadedVideos?.toMutableList())
      }
      is ArchiveEmpty -> {
        // Emptiness is reported only when no videos have been loaded yet, so an empty later page
        // leaves the shown list as it is.
        if (loadedVideos.isNullOrEmpty()) {
          emptyEvent.clearValue()
        }
      }
      is ArchiveNetworkBusy -> {
        // endFlag stays false while the network is busy, so paging can be tried again. ArchiveNull
        // sets it to true to mark the end.
        endFlagEvent.postValue(false)
      }
      is ArchiveNull -> {
        endFlagEvent.postValue(true)
      }
      is ArchiveError -> {
        errorEvent.clearValue()
      }
      else -> {
        errorEvent.clearValue()
      }
    }
  }

  private val loadedVideos = mutableListOf<ArchiveVideoInfo>()
  fun loadMore() {
    loadJob.cancel()
    loadJob = viewModelScope.launch {
      // Loading stops when there is no loader or the loader has no next page. A null page is
      // dropped here instead of being treated as an error.
      val more = pageLoader?.takeIf { it.hasNext() } ?: return@launch
      val sectionModel = more.loadMore()
      if (sectionModel != null) {
        applySectionModel(sectionModel)
      }
    }
  }

  fun refresh(sectionId: String, page: Int) {
    // Clearing the accumulated list makes the new loader's first page replace earlier results
    // instead of adding to them.
    loadedVideos.clear()
    loadJob.cancel()
    pageLoader = repository.getArchiveSection(sectionId, page)
    loadJob = viewModelScope.launch {
      // Unlike loadMore, a null first page is passed through and reported as an error.
      applySectionModel(
        pageLoader?.loadMore()
      )
    }
  }
}
