/*
 * Adapter that forwards each item count from the marketplace dialog to
 * ArchivePlayerFragment.updateMarketplaceAmount, together with the top-layer binding given at
 * construction.
 */
package com.ixberel.media17.modules.archive.fragment

import com.ixberel.media17.databinding.ViewArchivePlayerTopLayerBinding

internal class MarketplaceItemCountListener(
    private val archiveFragment: ArchivePlayerFragment,
    private val binding: ViewArchivePlayerTopLayerBinding,
) : (Int) -> Unit {
    override fun invoke(amount: Int) {
        archiveFragment.updateMarketplaceAmount(amount, binding)
    }
}
