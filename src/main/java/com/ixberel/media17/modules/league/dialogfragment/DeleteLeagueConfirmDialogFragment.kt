/*
 * Confirmation dialog shown before a league is deleted, built on the shared two-button confirm
 * dialog. newInstance stores the league name in the arguments, and onCreate reads it back into the
 * description string, assigning every text and the two-button type before calling super.onCreate.
 */
package com.ixberel.media17.modules.league.dialogfragment

import android.os.Bundle
import android.view.View

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment

@GenericLogEventPage(page = "League_LeaguePage.Delete")
class DeleteLeagueConfirmDialogFragment : BaseNormalConfirmDialogFragment() {

    companion object {
        @JvmStatic fun newInstance(leagueName: String?) =
            DeleteLeagueConfirmDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("BUNDLE_DELETE_LEAGUE_NAME", leagueName)
                }
            }
    }

    /**
     * Read lazily from the arguments; the "" default covers a missing or null name, so this is
     * null only when the fragment has no arguments at all.
     */
    private val leagueName: String? by lazy { arguments?.getString("BUNDLE_DELETE_LEAGUE_NAME", "") }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentText(getString(R.string.league_delete_confirmation_title))
        setTitleText(StringCompact.format2(getString(R.string.league_delete_confirmation_description_android), leagueName.toString()))
        setPositiveText(getString(R.string.league_delete_confirmation_cancel))
        setNegativeText(getString(R.string.league_delete_confirmation_delete))

        setDialogType(DialogType.TWO_BUTTON)

        super.onCreate(savedInstanceState)
    }
    override fun createCustomView(): View? = null
}
