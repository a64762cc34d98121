/*
 * Resolves the VLiver setting ViewModel from Koin only when the provider is invoked, so fragments
 * of the same activity share one instance.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import androidx.fragment.app.Fragment
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverSettingViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LiveBroadcastVLiverSettingViewModelProvider(
        private val fragment: Fragment,
        private val qualifier: Qualifier?,
        private val function: ParametersDefinition?
) : () -> LiveBroadcastVLiverSettingViewModel {
    /**
     * The fragment must be attached when this is invoked, because the shared instance lives in its
     * host activity's ViewModelStore.
     */
    override fun invoke(): LiveBroadcastVLiverSettingViewModel =
            fragment.getSharedViewModel<LiveBroadcastVLiverSettingViewModel>(qualifier, parameters = function)
}
