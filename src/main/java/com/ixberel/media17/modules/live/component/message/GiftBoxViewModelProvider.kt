/*
 * Looks up a GiftBoxViewModel scoped to an ancestor fragment. The walk begins at the given
 * fragment itself, tests each fragment's exact runtime class against the owner set, and moves to
 * its parent until one matches.
 */
package com.ixberel.media17.modules.live.component.message

import androidx.fragment.app.Fragment
import com.ixberel.media17.di.ParentFragmentViewModelLambda
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class GiftBoxViewModelProvider(
    private val fragment: Fragment,
    private val getStoreOwners: Set<Class<*>>,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> GiftBoxViewModel {

    override fun invoke(): GiftBoxViewModel {
        var fragmentWalk: Fragment? = fragment
        while (fragmentWalk != null) {
            val parentFragment = fragmentWalk
            if (getStoreOwners.contains(parentFragment::class.java)) {
                // The qualifier and parameters are passed to Koin unchanged, and Koin keeps the
                // ViewModel in the matched fragment's store, so later calls through the same owner
                // reuse the instance already held there.
                return parentFragment.getViewModel<GiftBoxViewModel>(qualifier, parameters = parameters)
            }
            fragmentWalk = parentFragment.parentFragment
        }
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:${getStoreOwners.joinToString(transform = ParentFragmentViewModelLambda())}"
        )
    }
}
