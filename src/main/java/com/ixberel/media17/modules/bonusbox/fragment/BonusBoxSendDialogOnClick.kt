/*
 * Callback the send dialog invokes when its cancel event fires.
 */
package com.ixberel.media17.modules.bonusbox.fragment

interface BonusBoxSendDialogOnClick {

    fun onClick()
}
