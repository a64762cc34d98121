/*
 * Closes the league score screen when the header back button is clicked.
 */
package com.ixberel.media17.modules.league.activity

import android.view.View

internal class LeagueScoreBackClickListener(private val activity: LeagueScoreActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.finish()
    }

}
