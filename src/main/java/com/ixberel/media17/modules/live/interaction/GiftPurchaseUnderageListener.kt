/*
 * Opens the fragment's gift purchase dialog for the stored merchandise ID, which may be null,
 * whenever the underage state change is reported.
 */
package com.ixberel.media17.modules.live.interaction

import com.ixberel.media17.modules.profileedit.UnderageListener

class GiftPurchaseUnderageListener(
    private val fragment: LiveInteractionModuleFragment,
    private val merchandiseId: String?
) : UnderageListener {
    /**
     * The isUnderage value is not read, so the dialog opens for both true and false.
     */
    override fun onUnderageChanged(isUnderage: Boolean) {
        fragment.showGiftPurchaseDialogWithMerchandiseId(merchandiseId)
    }
}
