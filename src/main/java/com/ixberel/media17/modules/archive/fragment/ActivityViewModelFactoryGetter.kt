/*
 * Gives back the host activity's default view-model factory, so view models requested through it
 * are built the same way the activity builds its own.
 */
package com.ixberel.media17.modules.archive.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryGetter(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
