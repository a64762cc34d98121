/*
 * Supplies a GiftAnimationViewModel that Koin shares through the fragment's host activity,
 * forwarding the optional qualifier and parameter definition.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class GiftAnimationViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?,
                                     private val function: ParametersDefinition?
) : Function0<ViewModel> {

    override fun invoke(): ViewModel {
        // The activity-level store means the animation state outlives this fragment's own view,
        // and calling before the fragment is attached fails.
        return fragment.getSharedViewModel<GiftAnimationViewModel>(qualifier, parameters = function)
    }
}
