/*
 * Supplies a GroupCallViewModel that Koin shares through the fragment's host activity, forwarding
 * the optional qualifier and parameters.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class GroupCallViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?,
                                     private val function: ParametersDefinition?
) : Function0<ViewModel> {

    override fun invoke(): ViewModel {
        // Resolving against the activity lets every fragment in it observe the same group call
        // state, but the fragment must be attached first.
        return fragment.getSharedViewModel<GroupCallViewModel>(qualifier, parameters = function)
    }
}
