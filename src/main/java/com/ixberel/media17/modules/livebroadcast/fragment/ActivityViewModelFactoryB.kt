/*
 * Supplies the activity's default ViewModelProvider factory whenever invoked, letting fragment
 * code build activity-scoped ViewModels.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryB(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    /**
     * Requires an attached fragment.
     */
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
