/*
 * Provides the purchase event view model through Koin on each invocation, scoped to the given
 * store owner with an optional qualifier and parameter definition.
 */
package com.ixberel.media17.modules.live.interaction

import androidx.lifecycle.ViewModelStoreOwner
import com.ixberel.media17.modules.live.component.purchaseevent.viewModel.PurchaseEventViewModel
import org.koin.android.compat.ViewModelCompat
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PurchaseEventViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> PurchaseEventViewModel {
    /**
     * Because the instance lives in the owner's view model store, later calls with the same owner
     * and qualifier get the stored instance.
     */
    override fun invoke(): PurchaseEventViewModel {
        return ViewModelCompat.getViewModel(owner, PurchaseEventViewModel::class.java, qualifier, null, function)
    }
}
