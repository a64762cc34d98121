/*
 * Handles a click on the archive player's marketplace icon by opening the marketplace web bottom
 * sheet in the fragment's child fragment manager, with item counts reported back to the fragment.
 */
package com.ixberel.media17.modules.archive.fragment

import android.view.View

import com.ixberel.media17.databinding.ViewArchivePlayerTopLayerBinding
import com.ixberel.media17.modules.marketplace.view.MarketplaceWebDialogFragment

internal class ArchivePlayerMarketplaceIconClick(
    private val marketplaceId: String?,
    private val archiveFragment: ArchivePlayerFragment,
    private val binding: ViewArchivePlayerTopLayerBinding,
) : (View) -> Unit {
    override fun invoke(it: View) {
        // A null id makes the click do nothing, and no dialog is created.
        val marketplaceId = marketplaceId ?: return
        val dialog = MarketplaceWebDialogFragment().apply {
            setItemCountListener(MarketplaceItemCountListener(archiveFragment, this@ArchivePlayerMarketplaceIconClick.binding))
        }
        dialog.showBottomSheet(
            archiveFragment.childFragmentManager,
            marketplaceId,
            false,
            true,
            false,
            "Profile_ArchiveVideo",
        )
    }
}
