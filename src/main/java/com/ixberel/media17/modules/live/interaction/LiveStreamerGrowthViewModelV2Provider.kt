/*
 * Provides the streamer growth view model, second variant, through Koin on each invocation, scoped
 * to the given store owner with an optional qualifier and parameter definition.
 */
package com.ixberel.media17.modules.live.interaction

import androidx.lifecycle.ViewModelStoreOwner
import com.ixberel.media17.modules.live.component.growth.LiveStreamerGrowthViewModelV2
import org.koin.android.compat.ViewModelCompat
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LiveStreamerGrowthViewModelV2Provider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> LiveStreamerGrowthViewModelV2 {
    /**
     * Because the instance lives in the owner's view model store, later calls with the same owner
     * and qualifier get the stored instance rather than a new one.
     */
    override fun invoke(): LiveStreamerGrowthViewModelV2 {
        return ViewModelCompat.getViewModel(owner, LiveStreamerGrowthViewModelV2::class.java, qualifier, null, function)
    }
}
