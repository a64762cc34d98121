/*
 * Callback that reports whether an approval button press accepted or declined.
 */
package com.ixberel.media17.fragment.register

interface OnEmailApprovalDialogButtonClickedListener {
    fun onApprovalButtonClicked(isAccepted: Boolean)
}
