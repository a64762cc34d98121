/*
 * Finishes an email-approval change: success stores whether emailApprovalType is exactly 1 in the
 * user settings, and failure flips the activity's approval back.
 */
package com.ixberel.media17

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.modules.setting.Setting

class EmailApprovalResponseCallback internal constructor(private val activity: SettingActivity) : ResponseCallback<Any> {

    override fun onSuccess(data: Any?) {
        // Example: an emailApprovalType of 1 stores true, and any other value, such as 0 or 2,
        // stores false.
        Setting.getUserSetting().setEmailApproval(activity.emailApprovalType == 1)
    }

    override fun onFailure(error: ResponseError) {
        activity.toggleEmailApproval()
    }
}
