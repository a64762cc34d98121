package com.ixberel.media17.modules.archive.viewmodel

import androidx.lifecycle.MutableLiveData
import com.fenvolor.core.api.utils.ApiError
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.archive.model.ArchiveMetadata

/**
 * What the archive player activity's view model offers: the archive loaded by id, and its error and empty events.
 */
interface IArchivePlayerActivityViewModel {
    fun getMetadata(): MutableLiveData<ArchiveMetadata>
    fun loadArchiveInfo(archiveId: String?)
    fun getErrorEvent(): SingleEventLiveData<ApiError>
    fun getEmptyEvent(): SingleEventLiveData<Unit>
}
