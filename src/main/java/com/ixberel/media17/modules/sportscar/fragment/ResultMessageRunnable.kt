/*
 * Builds the round-result text from the presenter's result and shows it with auto-hide. The
 * winnings are always included and the tip only when it is above zero. It is posted right behind
 * the first spin tick.
 */
package com.ixberel.media17.modules.sportscar.fragment

import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R

class ResultMessageRunnable : Runnable {
    lateinit var fragment: SportsCarDialogFragment

    override fun run() {
        var message = StringCompact.format2(fragment.getString(R.string.sportscar_tip_38), fragment.presenter!!.result.resultWinnings.toString())
        if (fragment.presenter!!.result.resultTip > 0) {
            message += " " + StringCompact.format2(fragment.getString(R.string.sportscar_tip_40), fragment.presenter!!.result.resultTip.toString())
        }
        fragment.showMessage(message, true)
    }
}
