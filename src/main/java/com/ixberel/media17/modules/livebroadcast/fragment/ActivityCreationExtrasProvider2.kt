/*
 * Supplies ViewModel creation extras from the caller's producer or from the host activity.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider2(private val extrasProducer: (() -> CreationExtras?)?,
																							private val fragment: Fragment) : () -> CreationExtras {
	override fun invoke(): CreationExtras {
		// Falls back when the producer is null or returns null; requireActivity throws if the
		// fragment is detached.
		return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
	}
}
