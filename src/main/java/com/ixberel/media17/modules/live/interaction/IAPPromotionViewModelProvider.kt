/*
 * Provides the in-app purchase promotion view model through Koin on each invocation, scoped to the
 * given store owner with an optional qualifier and parameter definition.
 */
package com.ixberel.media17.modules.live.interaction

import androidx.lifecycle.ViewModelStoreOwner
import com.ixberel.media17.modules.live.component.redenvelope.viewmodel.IAPPromotionViewModel
import org.koin.android.compat.ViewModelCompat
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class IAPPromotionViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> IAPPromotionViewModel {
    /**
     * Because the instance lives in the owner's view model store, later calls with the same owner
     * and qualifier get the stored instance.
     */
    override fun invoke(): IAPPromotionViewModel {
        return ViewModelCompat.getViewModel(owner, IAPPromotionViewModel::class.java, qualifier, null, function)
    }
}
