/*
 * Supplies a StreamerGrowthViewModel that Koin shares through the fragment's host activity,
 * forwarding the optional qualifier and parameters.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.ixberel.media17.modules.streamergrowth.viewmodel.StreamerGrowthViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class StreamerGrowthViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?,
                                     private val function: ParametersDefinition?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        // All fragments in the activity share this one instance, and calling before the fragment
        // is attached to its activity fails.
        return fragment.getSharedViewModel<StreamerGrowthViewModel>(qualifier, parameters = function)
    }
}
