/*
 * Wraps a Koin lookup of LiveBroadcastOnHoldViewModel in a no-argument function object, so
 * resolution waits until the function is invoked.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import androidx.lifecycle.ViewModelStoreOwner
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastOnHoldViewModel
import org.koin.android.compat.ViewModelCompat
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LiveBroadcastOnHoldViewModelProvider(
        private val owner: ViewModelStoreOwner,
        private val qualifier: Qualifier?,
        private val function: ParametersDefinition?
) : () -> LiveBroadcastOnHoldViewModel {
    /**
     * Resolves against the given owner's own ViewModelStore, so repeated calls with the same owner
     * and qualifier return the same instance.
     */
    override fun invoke(): LiveBroadcastOnHoldViewModel =
            ViewModelCompat.getViewModel(owner, LiveBroadcastOnHoldViewModel::class.java, qualifier, parameters = function)
}
