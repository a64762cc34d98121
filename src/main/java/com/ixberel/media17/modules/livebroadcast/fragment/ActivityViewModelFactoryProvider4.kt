/*
 * Returns the host activity's default ViewModel factory for lookups made from a fragment.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider4(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
	override fun invoke(): ViewModelProvider.Factory {
		// Resolved on each call; requireActivity throws IllegalStateException when the fragment is
		// detached.
		return fragment.requireActivity().defaultViewModelProviderFactory
	}
}
