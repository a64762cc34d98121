/*
 * Resolves, through Koin, the LiveBroadcastSettingViewModel held by the host activity, so the
 * fragment and activity see one instance.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import androidx.fragment.app.Fragment
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastSettingViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SharedLiveBroadcastSettingViewModelProvider(private val fragment: Fragment,
																		 private val qualifier: Qualifier?,
																		 private val function: ParametersDefinition?) : () -> LiveBroadcastSettingViewModel {
    override fun invoke(): LiveBroadcastSettingViewModel {
        // A null qualifier selects the unqualified definition; the parameters lambda matters only
        // when Koin creates a new instance.
        return fragment.getSharedViewModel<LiveBroadcastSettingViewModel>(qualifier, parameters = function)
    }
}
