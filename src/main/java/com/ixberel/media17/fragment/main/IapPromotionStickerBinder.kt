/*
 * Shows the IAP promotion sticker for each emitted sticker. It makes the view visible, loads its
 * picture through the fragment's rounded-image loader, and sets a click that branches on the
 * blocked flag, either opening a dialog or showing the purchase dialog for the promotion type.
 */
package com.ixberel.media17.fragment.main

import android.view.View
import com.ixberel.media17.databinding.FragmentHomeV2Binding
import com.ixberel.media17.modules.iappromotion.IapPromotionSticker

internal class IapPromotionStickerBinder(
    private val binding: FragmentHomeV2Binding,
    private val fragment: HomeFragmentV2
) : (IapPromotionSticker) -> Unit {
    override fun invoke(p1: IapPromotionSticker) {
        binding.iapPromotionStickerView.visibility = View.VISIBLE
        with(fragment) {
            loadRoundedImage(binding.iapPromotionStickerView, p1.pictureUrl)
        }
        // The listener captures this p1, so each new emission replaces both the image and the
        // click behaviour.
        binding.iapPromotionStickerView.setOnClickListener {
            with(fragment) {
                if (p1.isBlocked) {
                    openDialog()
                } else {
                    showPurchaseDialog(p1.promotionType)
                }
            }
        }
    }
}
