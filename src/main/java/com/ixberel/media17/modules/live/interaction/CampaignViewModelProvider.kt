/*
 * Resolves the campaign view model through Koin each time this function object is invoked, using
 * the supplied store owner, optional qualifier and optional parameter definition.
 */
package com.ixberel.media17.modules.live.interaction

import androidx.lifecycle.ViewModelStoreOwner
import com.ixberel.media17.modules.live.component.campaign.viewmodel.CampaignViewModel
import org.koin.android.compat.ViewModelCompat
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CampaignViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> CampaignViewModel {
    /**
     * The instance lives in the owner's view model store, so repeated calls with the same owner
     * and qualifier return the stored instance instead of building a new one.
     */
    override fun invoke(): CampaignViewModel {
        return ViewModelCompat.getViewModel(owner, CampaignViewModel::class.java, qualifier, null, function)
    }
}
