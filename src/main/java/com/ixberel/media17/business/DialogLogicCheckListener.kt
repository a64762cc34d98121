/*
 * Toggles a radio-style ImageView on each click and stores the inverse of the selection as the
 * regulation-check setting.
 */
package com.ixberel.media17.business

import android.view.View
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.ixberel.media17.R
import com.ixberel.media17.modules.setting.Setting

class DialogLogicCheckListener constructor(
    private val dialogLogic: DialogLogic,
    private val fragment: Fragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Fragment.resources needs an attached fragment, so clicks after detachment are ignored.
        if (!fragment.isAdded) return
        dialogLogic.logRegulationDialogEvent("check_iv", "stream_regulation_button_select")
        selected = !selected
        (view as ImageView).setImageDrawable(
            ResourcesCompat.getDrawable(
                fragment.resources,
                if (selected) R.drawable.ic_radio_button_checked_pink else R.drawable.ic_radio_button_unchecked_white,
                null
            )
        )
        // Stored inverted: selecting the button turns the regulation check off.
        Setting.getInstance().setRegulationCheckEnabled(!selected)
    }

    private var selected = false
}
