/*
 * Supplies a MessageViewModel owned by the closest enclosing fragment whose class is listed,
 * checking the starting fragment first. The class is itself a zero-argument function, so it can be
 * handed over as a () -> MessageViewModel value.
 */
package com.ixberel.media17.modules.live.component.message

import androidx.fragment.app.Fragment
import com.ixberel.media17.di.ParentFragmentViewModelLambda
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class MessageViewModelProvider(
    private val fragment: Fragment,
    private val getStoreOwners: Set<Class<*>>,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> MessageViewModel {

    override fun invoke(): MessageViewModel {
        var fragmentWalk: Fragment? = fragment
        while (fragmentWalk != null) {
            val parentFragment = fragmentWalk
            if (getStoreOwners.contains(parentFragment::class.java)) {
                return parentFragment.getViewModel<MessageViewModel>(qualifier, parameters = parameters)
            }
            // A fragment with no parent ends the loop. For example, with owners {A} and the chain
            // C, then its parent B, then B's parent A, the first two passes fail and the third
            // returns from A.
            fragmentWalk = parentFragment.parentFragment
        }
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:${getStoreOwners.joinToString(transform = ParentFragmentViewModelLambda())}"
        )
    }
}
