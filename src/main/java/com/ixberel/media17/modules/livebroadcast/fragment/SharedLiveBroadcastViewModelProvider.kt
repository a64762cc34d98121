/*
 * Resolves, through Koin, the LiveBroadcastViewModel held by the host activity, so the fragment,
 * its siblings and the activity see one instance.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import androidx.fragment.app.Fragment
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SharedLiveBroadcastViewModelProvider(private val fragment: Fragment,
                                                                 private val qualifier: Qualifier?,
                                                                 private val function: ParametersDefinition?) : () -> LiveBroadcastViewModel {
    override fun invoke(): LiveBroadcastViewModel {
        // A null qualifier selects the unqualified definition; the parameters lambda matters only
        // when Koin creates a new instance.
        return fragment.getSharedViewModel<LiveBroadcastViewModel>(qualifier, parameters = function)
    }
}
