package com.ixberel.media17.fragment.main

import androidx.lifecycle.ViewModelStoreOwner
import com.ixberel.media17.modules.iappromotion.IapPromotionViewModel
import kotlin.jvm.functions.Function0
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Defers the Koin lookup of IapPromotionViewModel in the owner's ViewModelStore. The qualifier and
 * the parameter supplier may each be null.
 */
class IapPromotionViewModelProvider(
        private val owner: ViewModelStoreOwner,
        private val qualifier: Qualifier?,
        private val function: (() -> DefinitionParameters)?
) : Function0<IapPromotionViewModel> {

    /**
     * Each call asks Koin again, so a call made while the owner lives gets that owner's stored
     * instance.
     */
    override fun invoke(): IapPromotionViewModel {
        return owner.getViewModel(qualifier, IapPromotionViewModel::class, function)
    }
}
