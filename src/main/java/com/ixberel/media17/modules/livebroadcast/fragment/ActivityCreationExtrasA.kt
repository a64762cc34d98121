/*
 * Lazily supplies ViewModel creation extras, preferring the given lambda's non-null result over
 * the host activity's default extras.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasA(
        private val function: (() -> CreationExtras?)?,
        private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A null lambda and a null result both fall back; requireActivity throws while the
        // fragment is detached.
        return function?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
