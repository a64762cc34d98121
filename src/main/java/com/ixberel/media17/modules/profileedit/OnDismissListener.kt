/*
 * Callback interface receiving a dismissed picker's value and its index.
 */
package com.ixberel.media17.modules.profileedit

interface OnDismissListener {
    fun onDismissed(value: String, index: Int)
}
