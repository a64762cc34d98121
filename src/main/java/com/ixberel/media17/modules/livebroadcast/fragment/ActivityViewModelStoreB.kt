/*
 * Hands out the activity's ViewModelStore, letting ViewModels be shared across that activity's
 * fragments.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreB(
    private val fragment: Fragment
) : () -> ViewModelStore {
    /**
     * Throws when unattached.
     */
    override fun invoke(): ViewModelStore =
        fragment.requireActivity().viewModelStore
}
