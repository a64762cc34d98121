/*
 * Supplies a GuardianViewModel for lazy delegation: each invoke asks Koin, through
 * ViewModelCompat, for the view model scoped to the given store owner, passing the stored
 * qualifier and optional parameter factory.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import androidx.lifecycle.ViewModelStoreOwner
import com.ixberel.media17.modules.groupcall.viewmodel.GuardianViewModel
import org.koin.android.compat.ViewModelCompat
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class GuardianViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<GuardianViewModel> {
    override fun invoke(): GuardianViewModel = ViewModelCompat.getViewModel(owner, GuardianViewModel::class.java, qualifier, parameters = function)
}
