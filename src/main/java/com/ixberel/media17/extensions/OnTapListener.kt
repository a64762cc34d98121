/*
 * Callback contract with separate handlers for a tap and a long tap on a view.
 */
package com.ixberel.media17.extensions

import android.view.View

interface OnTapListener {
    fun onTap(v: View)
    fun onLongTap(v: View)
}
