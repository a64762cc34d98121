/*
 * Supplies a LiveGameViewModel scoped to an ancestor fragment rather than the calling one, so
 * sibling child fragments under that ancestor can share one instance. invoke walks from the given
 * fragment up through parentFragment until it meets a fragment whose exact class is listed in
 * classes, then asks Koin for the view model on that fragment.
 */
package com.ixberel.media17.modules.live.interaction

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

import com.ixberel.media17.fragment.live.ui.viewmodel.LiveGameViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ParentLiveGameViewModelProvider constructor(
    private val fragment: Fragment,
    private val classes: Set<Class<*>>,
    private val qualifier: Qualifier?,
    private val function: Function0<ParametersHolder>?
) : kotlin.Function0<ViewModel> {

    override fun invoke(): LiveGameViewModel {
        // Walks up the fragment hierarchy to the first fragment whose class is in [classes]
        var owner: Fragment? = fragment

        while (owner != null) {
            // Matching uses the exact runtime class, so a subclass of a listed fragment does not
            // match.
            if (classes.contains(owner.javaClass)) {
                return owner.getViewModel<LiveGameViewModel>(qualifier, parameters = function)
            }
            // The starting fragment itself is checked first, then each parent in turn.
            owner = owner.parentFragment
        }
        // Reaching the top of the hierarchy without a match throws; an empty classes set always
        // ends here.
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:${classes.joinToString { it.simpleName }}")
    }

}
