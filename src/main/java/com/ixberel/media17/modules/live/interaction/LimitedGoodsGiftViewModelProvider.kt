/*
 * Lazily supplies the LimitedGoodsGiftViewModel bound to a ViewModelStoreOwner, in the
 * Function0<ViewModel> shape that callers use as a factory.
 */
package com.ixberel.media17.modules.live.interaction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

import com.ixberel.media17.modules.live.component.giftbox.page.goods.LimitedGoodsGiftViewModel

import org.koin.android.compat.ViewModelCompat
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LimitedGoodsGiftViewModelProvider constructor(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: Function0<ParametersHolder>?
) : kotlin.Function0<ViewModel> {

    /**
     * The declared return type is plain ViewModel, so callers wanting LimitedGoodsGiftViewModel
     * members must cast; Koin resolves the concrete class.
     */
    override fun invoke(): ViewModel {
        return ViewModelCompat.getViewModel(owner, LimitedGoodsGiftViewModel::class.java, qualifier, null, function)
    }

}
