/*
 * Returns the host activity's default ViewModel factory, so ViewModels obtained with it are built
 * the way the activity builds them.
 */
package com.ixberel.media17.fragment.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelProviderFactory(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
