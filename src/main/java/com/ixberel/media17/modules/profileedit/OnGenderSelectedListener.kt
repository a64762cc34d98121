/*
 * Callback interface receiving a chosen gender label and its index.
 */
package com.ixberel.media17.modules.profileedit

interface OnGenderSelectedListener {
    fun onGenderSelected(gender: String, index: Int)
}
