/*
 * Supplies CreationExtras for an activity-scoped view model. It uses the given producer's extras
 * when they are present and falls back to the host activity's defaults otherwise.
 */
package com.ixberel.media17.modules.authentication.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class AuthenticationFragmentActivityCreationExtras( private val extrasProducer : (() -> CreationExtras?)?, private val fragment : Fragment ) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
