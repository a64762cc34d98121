/*
 * Publishes each gift's download state to UI observers through one MutableLiveData per gift id,
 * held in a concurrent map. subscribe creates the entry, attaches the observer with
 * observeForever, then computes the current state on an IO coroutine from the download queue and
 * the files on disk. updateDownloadState posts only to ids that already have an entry, so states
 * for unsubscribed gifts are dropped. unsubscribe removes the entry once no active observer
 * remains. clear drops every entry without detaching its observers.
 */
package com.ixberel.media17.business

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.ConcurrentHashMap

import com.fenvolor.core.utils.CoroutineExecutor
import com.ixberel.media17.modules.gift.model.DownloadState
import com.ixberel.media17.modules.gift.model.GiftState

import org.koin.core.component.KoinComponent

class GiftStatusManager(private val giftLogic: GiftLogic) : GiftStatusNotifier, GiftStatusObserver, KoinComponent {

    private val liveDataMap = ConcurrentHashMap<String, MutableLiveData<GiftState>>()

    override fun updateDownloadState(giftId: String, state: DownloadState, progress: Int) {
        liveDataMap[giftId]?.let { liveData ->
            when (state) {
                DownloadState.WAITING ->
                    liveData.postValue(GiftState.Waiting)
                DownloadState.DOWNLOADING ->
                    // 已在下載中時，只在進度增加時才更新
                    if (liveData.value is GiftState.Downloading) {
                        if (progress > (liveData.value as GiftState.Downloading).progress)
                            liveData.postValue(GiftState.Downloading(progress))
                    } else {
                        liveData.postValue(GiftState.Downloading(progress))
                    }
                DownloadState.COMPLETE ->
                    liveData.postValue(GiftState.Complete)
                DownloadState.FAILURE ->
                    liveData.postValue(GiftState.Failure(""))
            }
        }
    }

    override fun postDownloadState(giftId: String, state: DownloadState) {
        // With progress 0, a DOWNLOADING post through here only has an effect when the gift is not
        // already in the Downloading state.
        updateDownloadState(giftId, state, 0)
    }

    override fun subscribe(giftId: String, observer: Observer<GiftState>) {
        getOrCreateLiveData(giftId).observeForever(observer)
        CoroutineExecutor.launchIO {
            refreshStatus(giftId)
        }
    }

    override fun unsubscribe(giftId: String, observer: Observer<GiftState>?) {
        observer?.let { obs->
            getOrCreateLiveData(giftId).let { liveData ->
                liveData.removeObserver(obs)
                // observeForever observers always count as active, so the entry stays until the
                // last observer is removed.
                if (!liveData.hasActiveObservers()) {
                    removeLiveData(giftId)
                }
            }
        }
    }

    override fun clear() {
        liveDataMap.clear()
    }

    @WorkerThread
    private fun refreshStatus(giftId: String) {
        // A queued gift reports Waiting. Its progress arrives later through updateDownloadState.
        if (isDownloading(giftId)) {
            liveDataMap[giftId]?.postValue(GiftState.Waiting)
        } else if (isDownloaded(giftId)) {
            liveDataMap[giftId]?.postValue(GiftState.Complete)
        } else {
            liveDataMap[giftId]?.postValue(GiftState.UnDownload)
        }
    }

    private fun getOrCreateLiveData(giftId: String): LiveData<GiftState> {
        return liveDataMap.getOrPut(giftId) { MutableLiveData() }
    }

    private fun isDownloaded(giftId: String): Boolean {
        return giftLogic.isGiftAvailable(giftId)
    }

    private fun isDownloading(giftId: String): Boolean {
        return DownloadLogic.getInstance().isGiftQueued(giftId)
    }

    private fun removeLiveData(giftId: String) {
        liveDataMap.remove(giftId)
    }
}
