/*
 * Supplier that resolves the live-gift view model through Koin for the given fragment, passing
 * along the optional qualifier and parameter definition.
 */
package com.ixberel.media17.modules.archive.fragment

import androidx.fragment.app.Fragment
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LiveGiftViewModelProvider(
    private val owner: Fragment,
    private val qualifier: Qualifier?,
    private val `function`: ParametersDefinition?) :
    () -> LiveGiftViewModel {
    override fun invoke(): LiveGiftViewModel {
        // Tied to the owner's view-model store, so every call during the fragment's life yields
        // the same instance.
        return owner.getViewModel<LiveGiftViewModel>(qualifier, parameters = function)
    }
}
