/*
 * Confirms removing a member from a league and names both in the title. newInstance puts the
 * member's display info and the league name into the arguments bundle, and lazy properties read
 * them back on first use. onCreate builds the title and button texts and picks the two-button type
 * before the base class's onCreate runs.
 */
package com.ixberel.media17.modules.league.dialogfragment

import android.os.Bundle
import android.view.View
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.modules.league.model.LeagueDisplayInfo

class RemoveLeagueConfirmDialogFragment : BaseNormalConfirmDialogFragment() {
    companion object {
        private const val BUNDLE_REMOVE_LEAGUE_INFO_MODEL = "BUNDLE_REMOVE_LEAGUE_INFO_MODEL"
        private const val BUNDLE_REMOVE_LEAGUE_NAME = "BUNDLE_REMOVE_LEAGUE_NAME"

        @JvmStatic
        fun newInstance(leagueInfo: LeagueDisplayInfo?, leagueName: String?) =
            RemoveLeagueConfirmDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(BUNDLE_REMOVE_LEAGUE_NAME, leagueName)
                    putParcelable(BUNDLE_REMOVE_LEAGUE_INFO_MODEL, leagueInfo)
                }
            }
    }

    override fun createCustomView(): View? {
        return null
    }

    /**
     * Null when there are no arguments or no entry under the key.
     */
    val leagueInfoModel by lazy {
        arguments?.getParcelable<LeagueDisplayInfo>(
            BUNDLE_REMOVE_LEAGUE_INFO_MODEL)
    }
    val leagueName by lazy {
        // Bundle.getString returns "" when the key is missing or holds null, but the whole value
        // is still null when there are no arguments.
        arguments?.getString(
            BUNDLE_REMOVE_LEAGUE_NAME, "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
    // Uses displayName first, then name, then ""; an empty displayName with name "abc" gives
    // "abc".
    var name = leagueInfoModel?.userInfo?.displayName ?: ""
    if (name.isEmpty()) {
        name = leagueInfoModel?.userInfo?.name ?: ""
    }
    titleText = getString(2131890184, name, leagueName)
    positiveText = getString(2131890182)
    negativeText = getString(2131890183)
    dialogType = BaseNormalConfirmDialogFragment.DialogType.TWO_BUTTON
    // The texts and dialog type are set before super.onCreate runs.
    super.onCreate(savedInstanceState)
}

}
