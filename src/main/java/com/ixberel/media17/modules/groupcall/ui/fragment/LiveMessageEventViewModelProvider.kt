/*
 * Supplies the LiveMessageEventViewModel for a given ViewModelStoreOwner through Koin, passing on
 * the optional qualifier and parameter definition.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.ixberel.media17.modules.groupcall.viewmodel.LiveMessageEventViewModel
import org.koin.android.compat.ViewModelCompat
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LiveMessageEventViewModelProvider(private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?,
                                     private val function: ParametersDefinition?
) : Function0<ViewModel> {

    override fun invoke(): ViewModel {
        // The instance is kept in the owner's ViewModelStore, so its lifetime and sharing follow
        // whichever owner was passed in, not necessarily the activity.
        return ViewModelCompat.getViewModel(owner, LiveMessageEventViewModel::class.java, qualifier, parameters = function)
    }
}
