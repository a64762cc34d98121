/*
 * Handles results from a picker dialog on behalf of the interaction fragment. A USER pick fetches
 * that user's info through the fragment's apiClient, using the bundle's primaryText, and opens the
 * profile dialog with the returned model. A NEW_GUARDIAN pick dismisses the dialog that reported
 * it. Any other type is ignored.
 */
package com.ixberel.media17.modules.remotecontrol.fragment

import androidx.fragment.app.DialogFragment
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.fragment.DialogPickerDialogListener
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.profile.interfaces.ProfileContract

class RemoteControlInteractionFragmentDialogPickerListener(private val fragment: RemoteControlInteractionFragment) : DialogPickerDialogListener {
    override fun onDialogPicked(fragment: DialogFragment,
                                type: DialogPickerDialogListener.DialogPickerType, bundle: DialogPickerDialogListener.DialogPickerDialogBundle) {
        if (type == DialogPickerDialogListener.DialogPickerType.USER)
        {
            // With no API client the pick is dropped silently.
            if (this.fragment.apiClient == null)
                return
            this.fragment.apiClient.getUserInfo(bundle.primaryText, object : ResponseCallback<UserModel> {
                override fun onSuccess(model: UserModel?) {
                    // A null model returns before any dialog is shown. A failed request is
                    // likewise ignored.
                    this@RemoteControlInteractionFragmentDialogPickerListener.fragment.showUserDialog(ProfileContract.ParamType.MODEL, model ?: return, "")
                }

                override fun onFailure(responseError: ResponseError) {

                }
            })
        }
        else if (type == DialogPickerDialogListener.DialogPickerType.NEW_GUARDIAN)
        {
            // Here `fragment` is the method parameter, so this dismisses the picker dialog that
            // was picked, not the interaction fragment, which is only reached through
            // this.fragment.
            fragment.dismiss()
        }
    }
}
