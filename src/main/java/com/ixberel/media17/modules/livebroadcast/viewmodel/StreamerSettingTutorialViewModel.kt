/*
 * Shows the streamer-setting tutorials one at a time in a fixed order: setting tutorial,
 * regulation hint, guide toast, then nearby tutorial. Each entry's needShow is computed once, at
 * construction, from feature flags and stored settings. showNextTutorial pops entries from the
 * front of the queue, skipping those not needed, and publishes the first one to show. Callers call
 * it again after a dismissal to advance.
 */
package com.ixberel.media17.modules.livebroadcast.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.livebroadcast.model.StreamerSettingTutorial
import com.ixberel.media17.modules.setting.Setting

class StreamerSettingTutorialViewModel() : ViewModel() {
    private val tutorials = mutableListOf<StreamerSettingTutorial>()

    private val currentTutorial = MutableLiveData<StreamerSettingTutorial>()

    val currentTutorialLive: LiveData<StreamerSettingTutorial>
        get() = currentTutorial

    init {
        val setting = StreamerSettingTutorial(
            name = "SETTING_TUTORIAL",
            needShow = AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAMER_UI_REFRESH) &&
                    !Setting.deviceSetting.isSettingTutorialShown()
        )
        val regulationHint = StreamerSettingTutorial(
            name = "SETTING_REGULATION_HINT",
            needShow = AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.SHOW_STREAM_REGULATION_HINT)
                    && Setting.userSetting.shouldShowRegulationHint()
        )
        val guideToast = StreamerSettingTutorial(
            name = "SETTING_GUIDE_TOAST",
            needShow = AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.NEW_INCENTIVE)
                    && Setting.deviceSetting.shouldShowGuideToast()
        )
        // Nearby is wanted only when neither the setting tutorial nor the guide toast is, so it
        // never competes with them.
        val nearby = StreamerSettingTutorial(
            name = "SETTING_NEARBY_TUTORIAL",
            needShow = !setting.needShow && !guideToast.needShow &&
                    AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.NEARBY) &&
                    !Setting.deviceSetting.isNearbyTutorialShown()
        )
        tutorials.add(setting)
        tutorials.add(regulationHint)
        tutorials.add(guideToast)
        tutorials.add(nearby)
        showNextTutorial()
    }

    /**
     * Each call consumes at least one entry. For example, with needShow false, true, false, true,
     * the first call shows the regulation hint and the next call shows nearby. Once the queue is
     * empty, the last published value stays in place.
     */
    fun showNextTutorial() {
        if (tutorials.isEmpty()) {
            return
        }
        val topTutorial = tutorials.removeAt(0)
        if (topTutorial.needShow) {
            currentTutorial.value = topTutorial
        } else {
            showNextTutorial()
        }
    }

    fun clearCurrentTutorial() {
        // Observers receive null here and must handle it, since nothing else clears the tutorial.
        currentTutorial.value = null
    }
}
