/*
 * Adapts a no-argument callback into a view click handler and ignores the clicked view.
 */
package com.ixberel.media17.modules.newfeedv2.fragment

import android.view.View

class ConfirmReportClickListener(
    private val onConfirm: () -> Unit
) : (View) -> Unit {

    override fun invoke(view: View) {
        onConfirm()
    }
}
