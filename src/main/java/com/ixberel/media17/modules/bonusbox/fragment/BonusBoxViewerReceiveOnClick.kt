/*
 * Callback pair for a viewer's receive and cancel actions.
 */
package com.ixberel.media17.modules.bonusbox.fragment

interface BonusBoxViewerReceiveOnClick {

    fun onReceive()

    fun onCancel()
}
