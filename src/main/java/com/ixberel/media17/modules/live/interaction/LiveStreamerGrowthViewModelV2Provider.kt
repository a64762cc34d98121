package com.ixberel.media17.modules.live.interaction

import androidx.lifecycle.ViewModelStoreOwner
import com.ixberel.media17.modules.live.component.growth.LiveStreamerGrowthViewModelV2
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Gives callers the LiveStreamerGrowthViewModelV2 kept in the owner's ViewModelStore, resolved
 * through Koin whenever invoked.
 */
class LiveStreamerGrowthViewModelV2Provider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> LiveStreamerGrowthViewModelV2 {
    /**
     * Parameters only reach the ViewModel when it is first created for this owner.
     */
    override fun invoke(): LiveStreamerGrowthViewModelV2 {
        return owner.getViewModel<LiveStreamerGrowthViewModelV2>(qualifier, parameters = function)
    }
}
