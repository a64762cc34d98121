/*
 * Supplies the hosting activity's default ViewModel factory for a fragment, resolved only when
 * invoked, which requires the fragment to be attached.
 */
package com.ixberel.media17.modules.authentication.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
