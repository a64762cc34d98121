/*
 * Callback interface that receives a changed birthday as a string.
 */
package com.ixberel.media17.modules.profileedit

interface BirthdayChangeListener {
    fun onBirthdayChanged(value: String)
}
