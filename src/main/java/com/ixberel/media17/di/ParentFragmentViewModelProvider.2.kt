package com.ixberel.media17.di

import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Resolves a [ViewModel] from the nearest fragment, starting at [startFragment] and walking up
 * the parent chain, whose class is one of [fragmentClasses].
 */
class ParentFragmentViewModelProvider : () -> ViewModel {

    override fun invoke(): ViewModel {
        var current = startFragment
        while (current != null) {
            // Exact class equality, so a subclass of a listed fragment class does not match.
            if (fragmentClasses.contains(current.javaClass)) {
                return current.getViewModel(qualifier, ViewModel::class, parametersFactory)
            }
            current = current.parentFragment
        }
        // Reached when startFragment is null or no fragment in the chain matches.
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:${fragmentClasses.joinToString(
                transform = FragmentClassNameFormatter.instance
            )}"
        )
    }
}
