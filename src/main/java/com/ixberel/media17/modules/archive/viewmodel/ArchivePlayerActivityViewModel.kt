/*
 * Loads metadata for one archive video and exposes it through the IArchivePlayerActivityViewModel
 * accessors. loadArchiveInfo fetches from the repository inside viewModelScope, and a success
 * posts the metadata. A failure is routed by the archiveId stored through setArchiveId: with no
 * stored id it goes to the error event, otherwise to the empty event.
 */
package com.ixberel.media17.modules.archive.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenvolor.core.api.utils.ApiError
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.modules.archive.model.ArchiveMetadata
import com.ixberel.media17.modules.archive.repository.IArchivePlayerActivityRepository

import kotlinx.coroutines.launch

class ArchivePlayerActivityViewModel(
  private val repository: IArchivePlayerActivityRepository
) : ViewModel(), IArchivePlayerActivityViewModel {

  private val metadata = MutableLiveData<ArchiveMetadata>()

  private val emptyEvent = SingleEventLiveData<Unit>()

  private var errorEvent = SingleEventLiveData<ApiError>()

  override fun getMetadata(): MutableLiveData<ArchiveMetadata> {
    return metadata
  }

  /**
   * Kept apart from the id passed to loadArchiveInfo and used only to pick how a failure is
   * reported. It starts empty, so failures count as errors until setArchiveId stores a non-empty
   * id.
   */
  private var archiveId: String? = ""

  override fun loadArchiveInfo(archiveId: String?) {
    // A null id starts no request, and nothing is posted.
    archiveId?.let { archiveVideoId ->
      viewModelScope.launch {
        when (val apiResult = repository.fetchArchiveMetadata(archiveVideoId)) {
          is ApiResult.Success -> {
            metadata.postValue(apiResult.data)
          }
          is ApiResult.Failure -> {
            // Without a known archive id the failure is reported as an error, otherwise as empty.
            if (this@ArchivePlayerActivityViewModel.archiveId.isNullOrEmpty()) {
              // Only ApiErrorHandler.NetworkBusy is posted as itself. Any other ApiError fails
              // takeIf, so null is posted instead.
              errorEvent.postValue(apiResult.error.takeIf {
                it == ApiErrorHandler.NetworkBusy
              })
              return@launch
            }
            this@ArchivePlayerActivityViewModel.emptyEvent.clearValue()
          }
        }

      }
    }
  }

  override fun getErrorEvent(): SingleEventLiveData<ApiError> {
    return errorEvent
  }

  override fun getEmptyEvent(): SingleEventLiveData<Unit> {
    return emptyEvent
  }

  fun setArchiveId(archiveId: String?) {
    this.archiveId = archiveId
  }
}
