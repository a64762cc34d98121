/*
 * Supplies a NetworkStatusViewModel that Koin shares through the fragment's host activity,
 * forwarding the optional qualifier and parameter definition.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.ixberel.media17.modules.streamernetworkstatus.viewmodel.NetworkStatusViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class NetworkStatusViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?,
                                     private val function: ParametersDefinition?
) : Function0<ViewModel> {

    override fun invoke(): ViewModel {
        // Resolving at activity level lets several fragments read one network status instance, but
        // the fragment must already be attached.
        return fragment.getSharedViewModel<NetworkStatusViewModel>(qualifier, parameters = function)
    }

}
