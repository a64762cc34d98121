/*
 * Callback that takes a marketplace amount and has the fragment show it as a badge on the top
 * layer's marketplace amount view.
 */
package com.ixberel.media17.modules.archive.fragment

import com.ixberel.media17.databinding.ViewArchivePlayerTopLayerBinding

class MarketplaceAmountUpdater(
    val fragment: ArchivePlayerFragment,
    val binding: ViewArchivePlayerTopLayerBinding
) : (Int) -> Unit {
    fun updateMarketplaceAmount(amount: Int) {
        fragment.setBadgeCount(binding.tvMarketplaceAmount, amount)
    }

    override fun invoke(it: Int) {
        updateMarketplaceAmount(it)
    }
}
