/*
 * Returns the host activity's ViewModelStore, so ViewModels kept there are shared across its
 * fragments.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider1(private val fragment: Fragment) : () -> ViewModelStore {
	override fun invoke(): ViewModelStore {
		// requireActivity throws when the fragment is detached.
		return fragment.requireActivity().viewModelStore
	}
}
