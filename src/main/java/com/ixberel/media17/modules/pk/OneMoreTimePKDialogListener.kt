/*
 * Listener for a confirm dialog that ignores single and positive clicks and, on negative click,
 * reopens the streamer dialog muted through viewAction, which must be assigned first.
 */
package com.ixberel.media17.modules.pk

import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment

class OneMoreTimePKDialogListener : BaseNormalConfirmDialogFragment.NormalConfirmListener {
    lateinit var viewAction: PKViewActionImpl

    override fun onSingleClick() {
    }

    override fun onPositiveClick() {
    }

    override fun onNegativeClick() {
        viewAction.onMuteChanged(true)
    }
}
