/*
 * Gets the marquee view model through Koin on each invocation, scoped to the given store owner
 * with an optional qualifier and parameter definition.
 */
package com.ixberel.media17.modules.live.interaction

import androidx.lifecycle.ViewModelStoreOwner
import com.ixberel.media17.modules.groupcall.viewmodel.MarqueeViewModel
import org.koin.android.compat.ViewModelCompat
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MarqueeViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> MarqueeViewModel {
    /**
     * Because the instance lives in the owner's store, repeated calls with the same owner and
     * qualifier reuse the stored instance.
     */
    override fun invoke(): MarqueeViewModel {
        return ViewModelCompat.getViewModel(owner, MarqueeViewModel::class.java, qualifier, null, function)
    }
}
