package com.ixberel.media17.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Walks up the parent fragment chain and resolves the view model from the first fragment whose class is listed.
/**
 * Resolves a [ViewModel] from the nearest fragment, starting at [startFragment] and walking up
 * the parent chain, whose class is one of [fragmentClasses].
 */
internal class ParentFragmentViewModelProvider : () -> ViewModel {
    /**
     * Used by invoke in place of startFragment and fragmentClasses when those are not set.
     */
    lateinit var fragment: Fragment
    lateinit var parentClasses: Set<Class<out Fragment>>
    var qualifier: Qualifier? = null
    var parameters: ParametersDefinition? = null

    override fun invoke(): ViewModel {
        // The search starts with the fragment itself.
        var parent: Fragment? = startFragment ?: fragment
        val classes = if (this::fragmentClasses.isInitialized) fragmentClasses else parentClasses
        while (parent != null) {
            // Exact class match, so subclasses of a listed class are skipped.
            if (classes.contains(parent.javaClass)) {
                // Stored in that ancestor's ViewModelStore, so its descendants share one instance.
                return parent.getViewModel<ViewModel>(qualifier = qualifier, parameters = parameters)
            }
            parent = parent.parentFragment
        }
        // Also reached when the class set is empty.
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:${classes.joinToString { it.simpleName }}"
        )
    }

    var parametersFactory: (() -> ParametersHolder)? = null
    /**
     * When unset, invoke uses parentClasses instead.
     */
    lateinit var fragmentClasses: Set<Class<out Fragment>>
    var startFragment: Fragment? = null
}
