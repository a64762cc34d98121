/*
 * Holds network-status UI state and connects it to a StreamerNetworkStatusImpl monitor.
 * startMonitoring creates the monitor with a callback object. Each report through that callback
 * drops the oldest entry of a 300-slot window of sample values and of recommendation types,
 * appends the new ones, and posts a NetworkStatusModel snapshot. The remaining update and setter
 * methods only forward to the monitor, so they do nothing before startMonitoring or after
 * stopMonitoring. iconValues also serves as the lock for both windows.
 */
package com.ixberel.media17.modules.streamernetworkstatus.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.livebroadcast.model.StreamProfileModel
import com.ixberel.media17.modules.streamernetworkstatus.StreamerNetworkStatusImpl
import com.ixberel.media17.modules.streamernetworkstatus.interfaces.StreamerNetworkStatusContract
import com.ixberel.media17.modules.streamernetworkstatus.model.NetworkStatusModel
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkStatusInputType
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkStatusRecommendType
import com.ixberel.media17.modules.streamernetworkstatus.model.enums.NetworkStatusType
import com.qiniu.android.netdiag.Ping

class NetworkStatusViewModel : ViewModel() {
    companion object

    private var streamerStatus: StreamerNetworkStatusImpl? = null
    /**
     * Latches to true once any UNSTABLE or POOR status arrives; nothing in this class ever clears
     * it.
     */
    private var poorNetwork = false
    /**
     * Set only by markPendingPoorNotice, and only after poorNetwork has latched; never cleared
     * here.
     */
    private var pendingPoorNotice = false

    private val visibleData = MutableLiveData<Boolean>()
    internal val visible: LiveData<Boolean> = visibleData

    private val interactiveData = MutableLiveData<Boolean>()
    internal val interactive: LiveData<Boolean> = interactiveData

    /**
     * Typed as Any because it starts out filled with strings, so readers must check each entry for
     * Float.
     */
    private val iconValues = mutableListOf<Any>()
    /**
     * Kept the same length as iconValues and shifted in step with it.
     */
    private val recommendTypes = mutableListOf<NetworkStatusRecommendType>()

    private val modelData = MutableLiveData<NetworkStatusModel>()
    internal val modelLiveData: LiveData<NetworkStatusModel> = modelData

    private val countData = MutableLiveData<Int>()
    private val count: LiveData<Int> = countData

    internal val refreshEvent = SingleEventLiveData<Unit>()
    private val refreshEventLiveData: LiveData<Unit> = refreshEvent

    init {
        // fixed-size sample window; the oldest entry is dropped on each update
        for (i in 0 until 60 * 5) {
            // The string placeholders are not Float, so hasIconValueAtLeast ignores slots that no
            // sample has filled yet.
            iconValues.add("")
            recommendTypes.add(NetworkStatusRecommendType.NONE)
        }
    }

    private val networkStatusPresenterCallback = object : StreamerNetworkStatusContract.StreamerNetworkStatusView {
        override fun showBitRateLevel(bitrateLevel: Int) {
            // Uses setValue rather than postValue, so this callback must arrive on the main
            // thread.
            countData.value = bitrateLevel
        }

        override fun showNetworkStatus(
            iconStatus: NetworkStatusType,
            value: Float,
            recommendType: NetworkStatusRecommendType,
            isPlayerPoorNetwork: Boolean
        ) {
            // Both windows are shifted and copied under one lock so a concurrent reader never sees
            // them out of step. toTypedArray copies the list, so the posted model does not change
            // with later samples.
            val model = synchronized(iconValues) {
                iconValues.removeFirst()
                iconValues.add(value)

                recommendTypes.removeFirst()
                recommendTypes.add(recommendType)

                NetworkStatusModel(iconStatus, iconValues.toTypedArray(), isPlayerPoorNetwork)
            }
            // Called from the presenter's worker thread, so the model is posted to the main thread.
            modelData.postValue(model)

            // Only ever raises the latch; a later GOOD or DETECTING status leaves an earlier true
            // in place.
            when (iconStatus) {
                NetworkStatusType.UNSTABLE, NetworkStatusType.POOR -> {
                    poorNetwork = true
                }
                else -> {
                }
            }
        }

        // Always reports the view as active, whatever the lifecycle state.
        override fun isActive(): Boolean {
            return true
        }
    }

    fun getRefreshEvent(): LiveData<Unit> = refreshEventLiveData

    fun isPoorNetwork(): Boolean = poorNetwork

    /**
     * distinct runs on the live list under the lock and keeps first-seen order, oldest first.
     * NONE, including the initial fill, is then removed, so an empty result means no
     * recommendation in the window.
     */
    fun getDistinctRecommendTypes(): List<NetworkStatusRecommendType> =
        synchronized(iconValues) { recommendTypes.distinct() }.filter { it != NetworkStatusRecommendType.NONE }

    fun getModelLiveData(): LiveData<NetworkStatusModel> = modelLiveData

    fun getCount(): LiveData<Int> = count

    /**
     * Only the first call takes effect while a monitor exists; a later profile is ignored, so
     * profile changes must go through updateStreamProfile.
     */
    fun startMonitoring(streamProfileModel: StreamProfileModel) {
        if (streamerStatus == null) {
            streamerStatus = StreamerNetworkStatusImpl(streamProfileModel, networkStatusPresenterCallback)
        }
    }

    fun isPendingPoorNotice(): Boolean = pendingPoorNotice

    fun getVisible(): LiveData<Boolean> = visible

    fun getInteractive(): LiveData<Boolean> = interactive

    /**
     * Example: with one sample of 1.0 in the window and a threshold of 0.66 this returns true;
     * windows that hold only placeholders return false.
     */
    fun hasIconValueAtLeast(value: Float): Boolean =
        synchronized(iconValues) {
            iconValues.any {
                val number = it as? Float
                number != null && number >= value
            }
        }

    fun emitRefresh() {
        refreshEvent.value = Unit
    }

    fun stopMonitoring() {
        // The monitor is reset and the DETECTING model published before the monitor is destroyed
        // and dropped.
        resetToDetecting()

        streamerStatus?.onDestroy()
        streamerStatus = null
    }

    fun resetToDetecting() {
        streamerStatus?.reset()

        // Keeps the current window values and sets only the status to DETECTING and the
        // player-poor flag to false. Uses setValue, so this must be called on the main thread.
        val model = NetworkStatusModel(NetworkStatusType.DETECTING, synchronized(iconValues) { iconValues.toTypedArray() }, false)
        modelData.value = model
    }

    fun setSuspended(isSuspended: Boolean) {
        // Inverted: suspending turns the monitor's notifications off.
        streamerStatus?.setNotifyEnabled(!isSuspended)
    }

    fun setVisible(isVisible: Boolean) {
        visibleData.value = isVisible
    }

    fun setInteractive(isInteractive: Boolean) {
        interactiveData.value = isInteractive
    }

    fun setInputType(inputType: NetworkStatusInputType) {
        // Resets first, so observers see DETECTING before the monitor switches its input.
        resetToDetecting()
        streamerStatus?.setInputType(inputType)
    }

    fun setSendingEnabled(sendingEnabled: Boolean) {
        streamerStatus?.setProfileLocked(sendingEnabled)
    }

    fun updateNetworkStats(connectionType: Int, localNetworkQuality: Int, lastmileDelay: Int) {
        streamerStatus?.onNetworkQualityChanged(connectionType, localNetworkQuality, lastmileDelay)
    }

    fun onPingResult(pingResult: Ping.Result?) {
        streamerStatus?.onPingResult(pingResult)
    }

    fun updateStreamProfile(streamProfileModel: StreamProfileModel?) {
        streamerStatus?.setProfileModel(streamProfileModel)
    }

    fun updateBandwidth(bytesFinished: Int, bytesTotal: Int, ratePerSecond: Float) {
        streamerStatus?.onNetworkSample(bytesFinished, bytesTotal, ratePerSecond)
    }

    fun markPendingPoorNotice() {
        // No effect unless an UNSTABLE or POOR status has already been seen.
        if (poorNetwork) {
            pendingPoorNotice = true
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Makes sure the monitor is reset and destroyed when the ViewModel is cleared.
        stopMonitoring()
    }
}
