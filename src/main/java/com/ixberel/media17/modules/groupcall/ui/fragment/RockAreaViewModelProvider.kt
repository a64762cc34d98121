/*
 * Supplies the RockAreaViewModel for a given ViewModelStoreOwner through Koin, forwarding the
 * optional qualifier and parameter definition.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.ixberel.media17.modules.groupcall.rockarea.viewmodel.RockAreaViewModel
import org.koin.android.compat.ViewModelCompat
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class RockAreaViewModelProvider(private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?,
                                     private val function: ParametersDefinition?
) : Function0<ViewModel> {

    override fun invoke(): ViewModel {
        // The result is stored in the owner's ViewModelStore, so repeated calls with one owner
        // return the same instance until that store is cleared.
        return ViewModelCompat.getViewModel(owner, RockAreaViewModel::class.java, qualifier, parameters = function)
    }
}
