/*
 * Callback that decides what follows a purchase-block check. A non-null response marked as blocked
 * shows the blocked dialog on the fragment's activity, and any other success opens the purchase
 * dialog.
 */
package com.ixberel.media17.modules.archive.fragment

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.model.IAPBlockedInfoModel

class IapBlockedCallback(private val fragment: ArchivePlayerFragment) : ResponseCallback<IAPBlockedInfoModel> {

    override fun onSuccess(responseModel: IAPBlockedInfoModel?) {
        if (responseModel != null && responseModel.isIAPBlocked()) {
            DialogLogic.getInstance().showIapBlockedDialog(fragment.activity)
        } else {
            fragment.callShowPurchaseDialog()
        }
    }

    /**
     * A failed check shows neither dialog.
     */
    override fun onFailure(error: ResponseError) {
    }

}
