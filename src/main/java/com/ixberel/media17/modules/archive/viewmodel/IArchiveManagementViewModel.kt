package com.ixberel.media17.modules.archive.viewmodel

import androidx.lifecycle.MutableLiveData
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.archive.model.ArchiveMetadata
import com.ixberel.media17.modules.archive.model.ArchiveWrappedData

/**
 * What the archive management view model offers its screen: loading, the archive list, the archive picked for the menu and failures.
 */
interface IArchiveManagementViewModel {
    val loading: SingleEventLiveData<Boolean>
    val archiveList: MutableLiveData<List<ArchiveWrappedData>>
    val selectedMetadata: SingleEventLiveData<ArchiveMetadata>
    val publishCancelled: SingleEventLiveData<Unit>
    val error: SingleEventLiveData<Unit>
}
