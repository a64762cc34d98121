/*
 * Gives a PurchaseEventViewModel from an ancestor fragment's ViewModel store. This lets nested
 * fragments reach the instance held by a chosen outer fragment class instead of keeping their own.
 */
package com.ixberel.media17.modules.live.component.message

import androidx.fragment.app.Fragment
import com.ixberel.media17.di.ParentFragmentViewModelLambda
import com.ixberel.media17.modules.live.component.purchaseevent.viewModel.PurchaseEventViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The owner set holds fragment classes, and their order does not matter: the match goes to
 * whichever listed class the walk meets first, which is the innermost one.
 */
internal class PurchaseEventViewModelProvider(
    private val fragment: Fragment,
    private val getStoreOwners: Set<Class<*>>,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> PurchaseEventViewModel {

    override fun invoke(): PurchaseEventViewModel {
        var fragmentWalk: Fragment? = fragment
        while (fragmentWalk != null) {
            val parentFragment = fragmentWalk
            if (getStoreOwners.contains(parentFragment::class.java)) {
                return parentFragment.getViewModel<PurchaseEventViewModel>(qualifier, parameters = parameters)
            }
            fragmentWalk = parentFragment.parentFragment
        }
        // Thrown when the whole parent chain has been checked without finding a listed class.
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:${getStoreOwners.joinToString(transform = ParentFragmentViewModelLambda())}"
        )
    }
}
