/*
 * Loads a user's archive list from the repository in pages of 20 and keeps the items loaded so far
 * in LiveData, with separate events for an empty result and a failed load. The fields cursor,
 * requestedCursor and hasMore together stop the same page from being requested twice and stop
 * paging after the last page. refresh cancels any running load, resets that paging state and loads
 * the first page again. removeArchive and updateArchive change the current list in place, then
 * post it again so observers redraw.
 */
package com.ixberel.media17.fragment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.extension.toArrayList
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.fragment.repository.IArchiveProfileRepository
import com.ixberel.media17.modules.archive.model.ArchiveMetadata
import com.ixberel.media17.modules.archive.model.ArchiveWrappedData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class ArchiveProfileViewModel(private val repository: IArchiveProfileRepository) : ViewModel(),
    IArchiveProfileViewModel {
    val archives = MutableLiveData<ArrayList<ArchiveWrappedData>?>()
    val emptyState = MutableLiveData<Unit?>()
    val errorEvent = SingleEventLiveData<Unit?>()
    private val updateEvent = SingleEventLiveData<ArchiveMetadata>()
    val messageEvent = SingleEventLiveData<String>()

    private var archiveJob: Job? = null
    private var hasMore = true
    /**
     * Starts as a value different from the initial empty cursor, so the first load passes the
     * guard. It is set back to this value after a failure or a null response, so the same page can
     * be requested again.
     */
    private var requestedCursor = "lastCursor"
    private var cursor: String = ""

    fun loadArchiveData(userId: String) {
        // Stops when the last page was reached, or when the current cursor has already been
        // requested.
        if (!hasMore || requestedCursor == cursor) return

        requestedCursor = cursor
        archiveJob = viewModelScope.launch {
            try {
                val info = repository.getArchiveProfileList(
                    cursor = cursor,
                    limit = 20,
                    userId = userId
                ) ?: run {
                    if (archives.value.isNullOrEmpty()) emptyState.postValue(null)
                    requestedCursor = "lastCursor"
                    return@launch
                }
                // 過濾長度為 0 的影片
                val data = info.archive.orEmpty().filter { it.archive.duration > 0 } as ArrayList

                // An empty cursor means this is the first page, so it replaces the list. Later
                // pages are appended to the current list, and a new copy of it is posted.
                if (cursor.isEmpty()) {
                    if (data.isEmpty()){
                        emptyState.postValue(null)
                    }
                    else{
                        archives.postValue(data.toArrayList())
                    }
                } else if (data.isNotEmpty()) {
                    val archivesList = archives.value ?: arrayListOf()
                    archivesList.addAll(data)
                    archives.postValue(archivesList.toArrayList())
                }

                // A null next cursor becomes "", which ends paging only if some items have loaded.
                // If nothing has loaded, both cursors stay "", so the guard blocks further loads
                // until refresh.
                cursor = info.cursor ?: ""

                if (cursor == "" && archives.value.isNullOrEmpty().not()) {
                    hasMore = false
                }
            } catch (e: Exception) {
                if (archives.value.isNullOrEmpty()) emptyState.postValue(null)
                // A cancellation, such as one from refresh, does not raise an error and does not
                // reset requestedCursor; refresh resets it itself.
                if (e !is CancellationException) {
                    requestedCursor = "lastCursor"
                    errorEvent.postValue(null)
                }
            }
        }
    }

    fun refresh(userId: String) {
        archiveJob?.cancel()
        archives.postValue(arrayListOf())
        cursor = ""
        requestedCursor = "lastCursor"
        hasMore = true
        loadArchiveData(userId)
    }

    /**
     * Removes the first item with a matching ID. It shows the empty state when the list becomes
     * empty, and otherwise posts the same list again.
     */
    fun removeArchive(archiveId: String) {
        val target = archives.value?.firstOrNull { it.archive.archiveID == archiveId }
        if (target != null) {
            archives.value?.remove(target)
        }
        if (archives.value?.size == 0) {
            emptyState.postValue(null)
        } else {
            // 強制觸發 LiveData 更新
            archives.postValue(archives.value)
        }
    }

    /**
     * Ignores metadata with no ID, and wraps the new metadata into every entry with a matching ID.
     */
    fun updateArchive(archiveData : ArchiveMetadata) {
        val archiveId = archiveData.archiveID ?: return
        archives.value?.forEachIndexed { index, it ->
            if (it.archive.archiveID == archiveId) {
                archives.value?.set(index, ArchiveWrappedData(archiveData))
            }
        }
        // 強制觸發 LiveData 更新
        archives.postValue(archives.value)
    }

    companion object;
}
