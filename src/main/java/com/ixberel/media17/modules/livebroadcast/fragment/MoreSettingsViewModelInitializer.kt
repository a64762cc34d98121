/*
 * Function object that resolves LiveBroadcastMoreSettingsViewModel through Koin's ViewModelCompat,
 * scoped to the given store owner; creation waits until it is invoked.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import androidx.lifecycle.ViewModelStoreOwner
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastMoreSettingsViewModel
import org.koin.android.compat.ViewModelCompat
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MoreSettingsViewModelInitializer(
        private val owner: ViewModelStoreOwner,
        private val qualifier: Qualifier?,
        private val function: (() -> ParametersHolder)?
) : () -> LiveBroadcastMoreSettingsViewModel {
    /**
     * A store that already holds this ViewModel class and qualifier returns that instance, so the
     * parameters lambda only matters when the instance is first created.
     */
    override fun invoke(): LiveBroadcastMoreSettingsViewModel = ViewModelCompat.getViewModel(owner, LiveBroadcastMoreSettingsViewModel::class.java, qualifier, parameters = function)
}
