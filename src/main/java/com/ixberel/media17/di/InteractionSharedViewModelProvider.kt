/*
 * Resolves a ViewModel shared by a fragment subtree by walking up from the given fragment through
 * its parent fragments until one's class is in the owner set. The ViewModel is then resolved
 * through Koin against that ancestor's ViewModelStore, creation extras and Koin scope. As a
 * result, every descendant of the same ancestor gets the same instance.
 */
package com.ixberel.media17.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/**
 * [InteractionSharedViewModelProvider] provides the ViewModel held by the nearest fragment in the parent
 * fragment chain whose class is one of the given owner types.
 */
internal class InteractionSharedViewModelProvider(
        private val fragment: Fragment,
        private val viewModelOwnerTypes: Set<Class<*>>,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?,
        private val viewModelClass: KClass<out ViewModel> = ViewModel::class
) : Function0<ViewModel> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        var target: Fragment? = fragment
        while (target != null) {
            // Matching compares exact runtime classes, so a subclass of a listed owner type does
            // not count as a match.
            if (viewModelOwnerTypes.contains(target::class.java)) {
                return resolveViewModel(viewModelClass, target.viewModelStore, extras = target.defaultViewModelCreationExtras, qualifier = qualifier, scope = target.getKoinScope(), parameters = parameters)
            }
            target = target.parentFragment
        }
        // Reached when neither the starting fragment nor any of its ancestors matches. The message
        // lists the owner class names that were searched for.
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:${viewModelOwnerTypes.joinToString {
            it.name
        }}")
    }
}
