/*
 * Hands out the host activity's view-model store, so view models kept there are shared with the
 * activity and its other fragments.
 */
package com.ixberel.media17.modules.archive.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreGetter(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
