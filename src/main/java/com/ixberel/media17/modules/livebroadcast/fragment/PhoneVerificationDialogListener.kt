/*
 * Handles the buttons of a phone-verification confirm dialog. Each button press except the
 * single-click one sends a log event through the activity, and only the negative button goes on to
 * open the phone-binding screen.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.BindingPhoneNumberActivity
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment

class PhoneVerificationDialogListener internal constructor(
    private val activity: FragmentActivity,
    private val fragment: LiveBroadcastSettingFragment
) : BaseNormalConfirmDialogFragment.NormalConfirmListener {
    override fun onSingleClick() {}

    /**
     * Only records the cancel tag and does nothing else.
     */
    override fun onPositiveClick() {
        GenericLogEventTag.TagBuilder("cancel_btn_clicked")
            .build()
            .sendLogEvent(activity)
    }

    override fun onNegativeClick() {
        GenericLogEventTag.TagBuilder("verify_btn_clicked")
            .build()
            .sendLogEvent(activity)

        val intent = Intent(activity, BindingPhoneNumberActivity::class.java)
        intent.putExtra("bindingType", 3)
        // Started through the fragment rather than the activity held here.
        fragment.startActivity(intent)
    }
}
