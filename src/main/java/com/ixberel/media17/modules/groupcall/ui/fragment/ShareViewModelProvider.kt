/*
 * Supplies the ShareViewModel for a given ViewModelStoreOwner through Koin, forwarding the
 * optional qualifier and parameter definition.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.ixberel.media17.modules.groupcall.share.viewmodel.ShareViewModel
import org.koin.android.compat.ViewModelCompat
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ShareViewModelProvider(private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?,
                                     private val function: ParametersDefinition?
) : Function0<ViewModel> {

    override fun invoke(): ViewModel {
        // The owner's ViewModelStore decides the lifetime: the same owner yields the same
        // instance, while a different owner gets its own.
        return ViewModelCompat.getViewModel(owner, ShareViewModel::class.java, qualifier, parameters = function)
    }
}
