/*
 * Supplies an EnergyRankViewModel that Koin shares through the fragment's host activity, so
 * sibling fragments in that activity see one instance.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.ixberel.media17.modules.incentive.energyrank.viewmodel.EnergyRankViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class EnergyRankViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?,
                                     private val function: ParametersDefinition?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        // With no explicit owner, this resolves against the host activity, so the fragment must
        // already be attached when invoked.
        return fragment.getSharedViewModel<EnergyRankViewModel>(qualifier, parameters = function)
    }
}
