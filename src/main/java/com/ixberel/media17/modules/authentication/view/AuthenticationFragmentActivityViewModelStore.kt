/*
 * Hands out the host activity's ViewModelStore, so view models are activity-scoped;
 * requireActivity throws if the fragment is detached.
 */
package com.ixberel.media17.modules.authentication.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class AuthenticationFragmentActivityViewModelStore( private val fragment : Fragment ) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
