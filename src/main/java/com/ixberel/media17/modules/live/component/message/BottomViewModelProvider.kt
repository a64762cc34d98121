/*
 * Resolves a BottomViewModel from the nearest fragment whose exact class is in the owner set. The
 * search starts at the given fragment and climbs parentFragment links, so nested fragments under
 * that ancestor share the ViewModel held in its store.
 */
package com.ixberel.media17.modules.live.component.message

import androidx.fragment.app.Fragment
import com.ixberel.media17.di.ParentFragmentViewModelLambda
import com.ixberel.media17.modules.live.module.bottom.BottomViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class BottomViewModelProvider(
    private val fragment: Fragment,
    private val getStoreOwners: Set<Class<*>>,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> BottomViewModel {

    override fun invoke(): BottomViewModel {
        var fragmentWalk: Fragment? = fragment
        while (fragmentWalk != null) {
            val parentFragment = fragmentWalk
            // Matching compares the runtime class exactly, so a subclass of a listed fragment is
            // not accepted as the owner.
            if (getStoreOwners.contains(parentFragment::class.java)) {
                return parentFragment.getViewModel<BottomViewModel>(qualifier, parameters = parameters)
            }
            fragmentWalk = parentFragment.parentFragment
        }
        // Reached once the root fragment has been checked without a match; an empty owner set
        // always ends here.
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:${getStoreOwners.joinToString(transform = ParentFragmentViewModelLambda())}"
        )
    }
}
