/*
 * Finds the PKViewModel held by the first fragment, going from the given fragment up through its
 * parents, whose exact class belongs to the owner set. It throws when no fragment in the chain
 * matches.
 */
package com.ixberel.media17.modules.live.component.message

import androidx.fragment.app.Fragment
import com.ixberel.media17.di.ParentFragmentViewModelLambda
import com.ixberel.media17.modules.live.component.pk.viewmodel.PKViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class PKViewModelProvider(
    private val fragment: Fragment,
    private val getStoreOwners: Set<Class<*>>,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> PKViewModel {

    override fun invoke(): PKViewModel {
        var fragmentWalk: Fragment? = fragment
        // The loop visits each fragment at most once, because every pass moves one level up and a
        // root fragment has a null parent.
        while (fragmentWalk != null) {
            val parentFragment = fragmentWalk
            if (getStoreOwners.contains(parentFragment::class.java)) {
                return parentFragment.getViewModel<PKViewModel>(qualifier, parameters = parameters)
            }
            fragmentWalk = parentFragment.parentFragment
        }
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:${getStoreOwners.joinToString(transform = ParentFragmentViewModelLambda())}"
        )
    }
}
