/*
 * Resolves the LiveBroadcastViewModel from Koin on demand, scoped to the fragment's host activity
 * rather than to the fragment itself.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import androidx.fragment.app.Fragment
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LiveBroadcastViewModelProvider(
        private val fragment: Fragment,
        private val qualifier: Qualifier?,
        private val function: ParametersDefinition?
) : () -> LiveBroadcastViewModel {
    /**
     * A null qualifier or null parameters mean Koin uses the unqualified definition with no
     * arguments, and the fragment must already be attached.
     */
    override fun invoke(): LiveBroadcastViewModel =
            fragment.getSharedViewModel<LiveBroadcastViewModel>(qualifier, parameters = function)
}
