/*
 * A confirmation dialog that adds no custom view and, after the base class binds its views,
 * recolors the title and sets it to 14 sp.
 */
package com.ixberel.media17.modules.league.dialogfragment

import android.view.View
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment

class LeaveLeagueConfirmDialogFragment :
    BaseNormalConfirmDialogFragment() {
    override fun createCustomView(): View? {
        return null
    }

    override fun bindViews() {
        super.bindViews()
        // The color is skipped when the fragment has no context.
        context?.let { titleView?.setTextColor(it.getColor(2131100152)) }
        titleView?.textSize = 14f
    }
}
