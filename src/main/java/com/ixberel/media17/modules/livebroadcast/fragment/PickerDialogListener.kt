/*
 * Handles a choice from the dialog picker. A USER pick fetches that user's info by the bundle's
 * primary text and opens the profile on success. A NEW_GUARDIAN pick dismisses the dialog, and
 * other types are ignored.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import androidx.fragment.app.DialogFragment
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.fragment.DialogPickerDialogListener
import com.ixberel.media17.model.UserModel

class PickerDialogListener internal constructor(val outer: LiveBroadcastInteractionFragment) :
    DialogPickerDialogListener {
    override fun onDialogPicked(
        dialogFragment: DialogFragment,
        dialogPickerType: DialogPickerDialogListener.DialogPickerType,
        dialogPickerDialogBundle: DialogPickerDialogListener.DialogPickerDialogBundle
    ) {
        // Identity comparison is enough here because the picker types are compared as single
        // constant instances.
        if (dialogPickerType === DialogPickerDialogListener.DialogPickerType.USER) {
            // With no API client, no request is made and the dialog stays open.
            if (outer.apiClient == null) {
                return
            }
            outer.apiClient?.getUserInfo(
                dialogPickerDialogBundle.primaryText,
                object : ResponseCallback<UserModel> {
                    override fun onSuccess(userModel: UserModel?) {
                        // The user model may be null and is passed on unchanged.
                        outer.showUserProfile2(userModel)
                    }

                    // A failed lookup gives no feedback and leaves the dialog as it is.
                    override fun onFailure(responseError: ResponseError) {}
                })
        } else if (dialogPickerType === DialogPickerDialogListener.DialogPickerType.NEW_GUARDIAN) {
            dialogFragment.dismiss()
        }
    }
}
