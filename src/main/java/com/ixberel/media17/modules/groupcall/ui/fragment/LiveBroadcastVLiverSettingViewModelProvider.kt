/*
 * Supplies a LiveBroadcastVLiverSettingViewModel that Koin shares through the fragment's host
 * activity, passing on the optional qualifier and parameter definition.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.LiveBroadcastVLiverSettingViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LiveBroadcastVLiverSettingViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?,
                                     private val function: ParametersDefinition?
) : Function0<ViewModel> {

    override fun invoke(): ViewModel {
        // Because the owner is the host activity, settings kept here survive this fragment being
        // replaced, and the fragment must be attached when invoked.
        return fragment.getSharedViewModel<LiveBroadcastVLiverSettingViewModel>(qualifier, parameters = function)
    }
}
