/*
 * Supplier that resolves the gift-box view model through Koin for the given fragment, passing
 * along the optional qualifier and parameter definition.
 */
package com.ixberel.media17.modules.archive.fragment

import androidx.fragment.app.Fragment
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class GiftBoxViewModelProvider(
    private val owner: Fragment,
    private val qualifier: Qualifier?,
    private val `function`: ParametersDefinition?) :
    () -> GiftBoxViewModel {
    override fun invoke(): GiftBoxViewModel {
        // Tied to the owner's view-model store, so every call during the fragment's life yields
        // the same instance.
        return owner.getViewModel<GiftBoxViewModel>(qualifier, parameters = function)
    }
}
