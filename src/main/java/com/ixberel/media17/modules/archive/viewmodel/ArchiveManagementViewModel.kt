/*
 * Keeps a filtered list of archive entries for the UI and refreshes it from the repository. Every
 * change to archiveList goes through eventChannel as an ADD, REMOVE or UPDATE event, and one
 * coroutine in viewModelScope applies the events in order through onEventChanged.
 * getArchiveManagementData loads the first list and records the ids of recording archives in
 * archiveIds. A background poll refetches metadata for those ids every ten seconds and drops ids
 * that have stopped recording. Public actions run on Dispatchers.IO and report through the
 * loading, error, publishCancelled and selectedMetadata LiveData.
 */
package com.ixberel.media17.modules.archive.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.archive.model.ArchiveMetadata
import com.ixberel.media17.modules.archive.model.ArchiveWrappedData
import com.ixberel.media17.modules.archive.repository.IArchiveManagementRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow

class ArchiveManagementViewModel(private val repository: IArchiveManagementRepository) :
    ViewModel(),
    IArchiveManagementViewModel {

    data class ArchiveCrudData(
        val archiveMetaDataList: List<ArchiveMetadata>? = null,
        val archiveWrapperDataList: List<ArchiveWrappedData>? = null,
        val archiveId: String? = null
    )

    enum class ArchiveListCrud { ADD, REMOVE, UPDATE }

    class ArchiveListEvent(val crud: ArchiveListCrud, val data: ArchiveCrudData)

    /**
     * This channel has no buffer, so each send suspends until the consumer takes the event, and
     * events from all coroutines are applied one at a time in the order they arrive. It is
     * declared before both launched jobs because property initializers run top to bottom and those
     * jobs start during construction.
     */
    private val eventChannel = Channel<ArchiveListEvent>()

    override val loading = SingleEventLiveData(false)

    /***********************************
     * Event A. Archive List
     ***********************************/
    // public:
    override val archiveList = MutableLiveData<List<ArchiveWrappedData>>(listOf())

    // private:
    private var archiveListEventJob = viewModelScope.launch {
        /**
         * This runs on viewModelScope's default main dispatcher, so the list updates below assign
         * LiveData.value on the main thread.
         */
        eventChannel.consumeEach { onEventChanged(it) }
    }
    /**
     * The poll loop reads this on an IO thread without a lock. Writes happen inside synchronized
     * blocks on this ViewModel, so two concurrent read-modify-write updates cannot lose ids.
     */
    @Volatile
    private var archiveIds: List<String> = listOf()
    private var pollArchiveMetadataJob = viewModelScope.launch(Dispatchers.IO) {
        // distinctUntilChanged drops a poll result that equals the previous one, so an unchanged
        // list sends no UPDATE.
        pollArchiveMetadata().distinctUntilChanged().collect { metadataList ->
            eventChannel.send(
                ArchiveListEvent(
                    ArchiveListCrud.UPDATE,
                    ArchiveCrudData(archiveMetaDataList = metadataList)
                )
            )
            // archives that stopped recording are no longer polled
            val idsRemovedFromCGI = metadataList.filterNot { isRecording(it) }.mapNotNull { it.archiveID }
            // This is set subtraction. For example, ids [a, b] with b no longer recording leaves
            // [a]. Once the list is empty, the poll loop skips fetching until new ids are added.
            synchronized(this@ArchiveManagementViewModel) { archiveIds = archiveIds - idsRemovedFromCGI.toSet() }
        }
    }

    /***********************************
     * Event B. Selected Archive Metadata
     ***********************************/
    override val selectedMetadata = SingleEventLiveData<ArchiveMetadata>()

    /***********************************
     * Event C. Auto-Publish Cancelled
     ***********************************/
    override val publishCancelled = SingleEventLiveData<Unit>()

    /***********************************
     * Event D. Get Archive Management Data Error
     ***********************************/
    override val error = SingleEventLiveData<Unit>()

    /***********************************
     * Step 1, -- private --
     ***********************************/
    private fun onEventChanged(event: ArchiveListEvent) {
        // An event that lacks the list or id its kind needs is ignored.
        when(event.crud) {
            ArchiveListCrud.ADD -> event.data.archiveWrapperDataList?.let { addArchives(it) }
            ArchiveListCrud.REMOVE -> event.data.archiveId?.let { removeArchiveFromList(it) }
            ArchiveListCrud.UPDATE -> event.data.archiveMetaDataList?.let { updateArchives(it) }
        }
    }

    // only continuously polls for active ids
    private fun pollArchiveMetadata() : Flow<List<ArchiveMetadata>> = flow {
        while (viewModelScope.isActive) {
            // The wait comes first, so the first fetch happens ten seconds after construction.
            delay(10000L)
            if (archiveIds.isNotEmpty()) {
                // A null result emits nothing, and the loop waits again.
                repository.getArchiveMetadataByList(archiveIds)?.let {
                    emit(it)
                }
            }
        }
    }

    /***********************************
     * Step 2, -- private --
     ***********************************/
    private fun addArchives(addList: List<ArchiveWrappedData>) {
        // The new entries are appended after the existing ones, and then any entry that is not
        // visible is dropped.
        archiveList.value = archiveList.value?.plus(addList)?.let { filterVisible(it) }
    }

    private fun removeArchiveFromList(archiveId: String) {
        val oldList = archiveList.value?.toMutableList() ?: return
        // Only the first entry with this id is removed. If no entry matches, archiveList is not
        // reassigned.
        val removeIndex = oldList.indexOfFirst { it.archive.archiveID == archiveId }
        if (removeIndex >= 0) {
            oldList.removeAt(removeIndex)
            archiveList.value = oldList
        }
    }

    private fun updateArchives(updateList: List<ArchiveMetadata>) {
        // If updateList holds duplicate ids, the last one wins. Entries are removed from the map
        // as they match, so the scan can stop early.
        val updateMap = updateList.associateBy { it.archiveID }.toMutableMap()
        val wrappedList = (archiveList.value ?: listOf()).toMutableList()
        val iterator = wrappedList.listIterator()
        while (iterator.hasNext()) {
            val archiveWrapperData = iterator.next()
            val metadata = updateMap.remove(archiveWrapperData.archive.archiveID)
            if (metadata != null) {
                iterator.set(ArchiveWrappedData(metadata))
                // Example: with list [A, B, C] and update [B], B is replaced by a new wrapper, the
                // map becomes empty and the loop stops before C. Ids that are not already in the
                // list are never added.
                if (updateMap.isEmpty()) break
            }
        }
        // Filtering after the update removes entries whose new metadata is neither
        // restricted-visibility nor recording.
        archiveList.value = filterVisible(wrappedList)
    }

    /**
     * An entry stays only if its visibility is 2 or its state is RECORDING.
     */
    private fun filterVisible(list: List<ArchiveWrappedData>) = list.filter {
        isRestrictedVisibility(it.archive) || isRecording(it.archive)
    }

    private fun isRestrictedVisibility(metadata: ArchiveMetadata) = metadata.visibility == 2

    private fun isRecording(metadata: ArchiveMetadata) =
        metadata.state == ArchiveMetadata.ArchiveState.RECORDING

    /**
     * Step 3, -- public --
     * Pulls and propagates the archive list of the given user.
     */
    fun getArchiveManagementData(userId: String) = archiveProgressLaunch {
        // ADD is sent before the ids are recorded, so the list already holds the entries when
        // polling can first return metadata for them. A null result from the repository changes
        // nothing.
        try {
            // 0/3 complete
            repository.getAllArchiveMetadata(userId, null)?.let { archiveList ->
                // 1/3 complete
                eventChannel.send(ArchiveListEvent(ArchiveListCrud.ADD, ArchiveCrudData(archiveWrapperDataList = archiveList)))
                // 2/3 complete
                synchronized(this@ArchiveManagementViewModel) {
                    // A recording archive with a null id is added as an empty-string id.
                    archiveIds = archiveIds +
                        archiveList.filter { isRecording(it.archive) }.map { it.archive.archiveID ?: "" }
                }
            }
            // 3/3 complete
        } catch (e: Exception) {
            // Any exception from the fetch or the send is reported as a single error event.
            error.postValue(Unit)
        }
    }

    /***********************************
     * Step 4, -- public --
     ***********************************/
    fun fetchArchiveMetadata(archiveId: String) = viewModelScope.launch(Dispatchers.IO) {
        // A null result sends no event.
        repository.getOneArchiveMetadata(archiveId)?.let { metadata ->
            eventChannel.send(ArchiveListEvent(
                ArchiveListCrud.UPDATE, ArchiveCrudData(archiveMetaDataList = listOf(metadata))
            ))
        }
    }

    /***********************************
     * Step 5A, -- public --
     ***********************************/
    fun removeArchive(archiveId: String) = viewModelScope.launch(Dispatchers.IO) {
        // The send happens on IO, but the list change itself happens on the consumer coroutine.
        eventChannel.send(ArchiveListEvent(
            ArchiveListCrud.REMOVE, ArchiveCrudData(archiveId = archiveId)
        ))
    }

    /***********************************
     * Step 5B, -- public --
     ***********************************/
    fun cancelAutoPublish(archiveId: String) = archiveProgressLaunch {
        // If the repository returns false, error is posted instead.
        if (repository.cancelAutoPublish(archiveId)) {
            // This launches a separate refetch that is not awaited, so publishCancelled can be
            // posted before the list shows the new metadata.
            fetchArchiveMetadata(archiveId)
            publishCancelled.postValue(Unit)
        }
        else error.postValue(Unit)
    }

    fun selectArchiveMetadata(archiveMetadata: ArchiveMetadata) {
        selectedMetadata.postValue(archiveMetadata)
    }

    /*
     * Util functions
     */
    private fun archiveProgressLaunch(block: suspend () -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        // loading is posted true before the block runs and false after it returns.
        loading.postValue(true)
        // Passing the coroutine's own context keeps the block on Dispatchers.IO.
        withContext(coroutineContext) {
            block()
        }
        loading.postValue(false)
    }
}
