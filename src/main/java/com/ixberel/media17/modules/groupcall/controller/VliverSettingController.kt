/*
 * Turns the bottom bar's V-liver setting event into a logged mode report and a switchModelType
 * call on the V-liver setting view model. observe registers one observer on featureEventsData and
 * cancel removes it before BaseController's cancel. Every other feature event is ignored.
 */
package com.ixberel.media17.modules.groupcall.controller

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.groupcall.bottombar.viewmodel.IBottomBarViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverSettingViewModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.VLiverModeType
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine

class VliverSettingController(
    private val bottomBarViewModel: IBottomBarViewModel,
    private val vLiverSettingViewModel: LiveBroadcastVLiverSettingViewModel
) : BaseController() {

    override fun cancel() {
        bottomBarViewModel.featureEventsData.removeObserver(featureObserver)
        super.cancel()
    }

    fun observe(lifecycleOwner: LifecycleOwner) {
        bottomBarViewModel.featureEventsData.observe(lifecycleOwner, featureObserver)
    }

    private val featureObserver: Observer<BottomBarContract.BottomBarFeature> = Observer {
        handleFeatureEvent(it)
    }

    /**
     * Tag name, keyword and prefix are fixed; only the mode string in the VLIVER_MODE component
     * differs between calls.
     */
    private fun reportModeSetting(mode: String) {
        logGenericEvent(
            GenericLogEventTag.TagBuilder("button_v.mode.room.setting")
                .keyword("d0a3c53a-a177-4965-9c12-c9d3aa5b8a69")
                .component(
                    ComponentType.VLIVER_MODE.value,
                    mode
                )
                .prefix("GroupStream_GroupScreen")
                .build()
        )
    }

    private fun handleFeatureEvent(feature: BottomBarContract.BottomBarFeature?) {
        // The parameter is nullable, so a null feature lands in else and does nothing, like any
        // other feature.
        when (feature) {
            BottomBarContract.BottomBarFeature.VLIVER_SETTING -> {

                // The event is logged before the switch, and the logged mode always matches the
                // type passed: VRM gives VRM, and any other current type gives LIVE2D.
                if(vLiverSettingViewModel.currentModelType() == VLiverDefine.VLiverModelType.VRM) {
                    reportModeSetting(VLiverModeType.VRM.mode)
                    vLiverSettingViewModel.switchModelType(VLiverDefine.VLiverModelType.VRM)
                } else {
                    reportModeSetting(VLiverModeType.LIVE2D.mode)
                    vLiverSettingViewModel.switchModelType(VLiverDefine.VLiverModelType.LIVE2D)
                }
            }
            else -> return
        }
    }
}
