/*
 * Wraps a fixed merchandise ID so that invoking it opens the fragment's gift purchase dialog for
 * that item.
 */
package com.ixberel.media17.modules.live.interaction

internal class GiftPurchaseDialogAction(
    private val fragment: LiveInteractionModuleFragment,
    private val merchandiseId: String
) : () -> Unit {
    override fun invoke() {
        fragment.showGiftPurchaseDialogWithMerchandiseId(merchandiseId)
    }
}
