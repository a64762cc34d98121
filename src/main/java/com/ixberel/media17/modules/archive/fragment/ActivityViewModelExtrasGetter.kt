/*
 * Supplies view-model creation extras for a fragment, using the given producer when there is one
 * and otherwise the host activity's default extras.
 */
package com.ixberel.media17.modules.archive.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelExtrasGetter(
    private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // With no producer, requireActivity throws if the fragment is not attached.
        return (extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras)
    }
}
