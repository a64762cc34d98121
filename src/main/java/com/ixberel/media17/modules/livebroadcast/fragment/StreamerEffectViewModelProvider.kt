/*
 * Returns the activity-shared StreamerEffectViewModel each time the provider is invoked, so
 * fragments of one activity use the same instance.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import androidx.fragment.app.Fragment
import com.ixberel.media17.modules.streamereffect.StreamerEffectViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class StreamerEffectViewModelProvider(
        private val fragment: Fragment,
        private val qualifier: Qualifier?,
        private val function: ParametersDefinition?
) : () -> StreamerEffectViewModel {
    /**
     * Parameters from the definition reach the ViewModel only when Koin first creates it, and
     * later calls return the stored instance.
     */
    override fun invoke(): StreamerEffectViewModel =
            fragment.getSharedViewModel<StreamerEffectViewModel>(qualifier, parameters = function)
}
