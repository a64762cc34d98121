/*
 * Keeps enabled, visible and count values for each bottom bar feature, indexed by the enum
 * ordinal. Each value lives both in a plain array and in a LiveData. The setters compare against
 * the array, so an unchanged value posts nothing. They publish with postValue, so callers on any
 * thread may use them. Enabled and visible are linked: disabling a feature hides it, and a request
 * to show a disabled feature is turned into hiding it. Button clicks become events on
 * featureEventsData, and separate flags report refresh and readiness.
 */
package com.ixberel.media17.modules.groupcall.bottombar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract

class BottomBarViewModel : ViewModel(), IBottomBarViewModel {
    companion object

    private val featureEvents = SingleEventLiveData<BottomBarContract.BottomBarFeature>()
    override val featureEventsData: LiveData<BottomBarContract.BottomBarFeature> = featureEvents
    private val refreshFlag = MutableLiveData(false)
    val refreshFlagData:LiveData<Boolean> = refreshFlag
    private val readyFlag = MutableLiveData(false)
    val readyFlagData:LiveData<Boolean> = readyFlag
    /**
     * The arrays are sized by the number of features and indexed by ordinal; every feature starts
     * disabled, hidden and with a count of 0.
     */
    private val enabledStates = Array<Boolean>(BottomBarContract.BottomBarFeature.values().size){false}
    /**
     * Each LiveData is seeded from its array, so observers see false before any post.
     */
    private val enabledLiveData = Array<MutableLiveData<Boolean>>(enabledStates.size){MutableLiveData(enabledStates[it])}
    private val visibleStates = Array<Boolean>(BottomBarContract.BottomBarFeature.values().size){false}
    private val visibleLiveData = Array<MutableLiveData<Boolean>>(visibleStates.size){MutableLiveData(visibleStates[it])}
    /**
     * countValues is only read here at creation; counts change only through the MutableLiveData
     * returned by getCountLiveData.
     */
    private val countValues = Array<Int>(BottomBarContract.BottomBarFeature.values().size){0}
    private val countLiveData = Array<MutableLiveData<Int>>(countValues.size){MutableLiveData(countValues[it])}

    // Disabling a feature also hides it
    private fun setFeatureEnabled(feature: BottomBarContract.BottomBarFeature, enabled: Boolean) {
        // This early return suppresses duplicate posts, so disabling an already disabled feature
        // does not run the hide step again.
        if (enabled == enabledStates[feature.ordinal]) {
            return
        }
        // The array updates at once while the LiveData update is posted, so isFeatureEnabled sees
        // the new value before observers do.
        enabledStates[feature.ordinal] = enabled
        enabledLiveData[feature.ordinal].postValue(enabled)
        if(!enabled) {
            setFeatureVisible(feature, false)
        }
    }

    // A disabled feature can't be shown
    private fun setFeatureVisible(feature: BottomBarContract.BottomBarFeature, visible: Boolean) {
        // Example: setVisible(PK_MODE, true) while PK_MODE is disabled recurses with false, which
        // hides it if shown or stops at the duplicate check.
        if(visible && !enabledStates[feature.ordinal]) {
            setFeatureVisible(feature, false)
            return
        }
        if (visible == visibleStates[feature.ordinal]) {
            return
        }
        visibleStates[feature.ordinal] = visible
        visibleLiveData[feature.ordinal].postValue(visible)
    }

    /**
     * This returns the mutable instance itself; values written through it do not update
     * enabledStates.
     */
    fun getEnabledLiveData(feature: BottomBarContract.BottomBarFeature): MutableLiveData<Boolean> {
        return enabledLiveData[feature.ordinal]
    }

    fun getCountLiveData(feature: BottomBarContract.BottomBarFeature): MutableLiveData<Int> {
        return countLiveData[feature.ordinal]
    }

    fun getVisibleLiveData(feature: BottomBarContract.BottomBarFeature): MutableLiveData<Boolean> {
        return visibleLiveData[feature.ordinal]
    }

    fun isFeatureEnabled(feature: BottomBarContract.BottomBarFeature): Boolean {
        return enabledStates[feature.ordinal]
    }

    fun markRefresh() {
        // Nothing in this class resets the flag to false.
        refreshFlag.postValue(true)
    }

    override fun setEnabled(feature: BottomBarContract.BottomBarFeature, enabled: Boolean) {
        setFeatureEnabled(feature, enabled)
    }

    override fun setVisible(feature: BottomBarContract.BottomBarFeature, visible: Boolean) {
        setFeatureVisible(feature, visible)
    }

    override fun markReady() {
        // readyFlag only ever moves to true here.
        readyFlag.postValue(true)
    }

    fun onButtonClick(button: BottomBarContract.BottomBarFeature){
        LogDog.instance.withTag("BottomBarViewModel").info("buttonCLick button:$button")
        featureEvents.postValue(button)
    }
}
