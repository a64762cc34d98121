/*
 * Shows a short toast with the given message over the clip fragment's current activity when run.
 */
package com.ixberel.media17.fragment

import com.fenvolor.core.ui.view.ToastCompat

internal class ClipFragmentToastRunnable(
    private val mMessage: String?,
    private val mClipFragment: ClipFragment
) : Runnable {

    override fun run() {
        ToastCompat.makeText(mClipFragment.activity, mMessage, 0).show()
    }
}
