/*
 * Gives the referral dialog a code-verified callback tied to the trivia fragment; its handler
 * takes no action.
 */
package com.ixberel.media17.fragment.live

import com.ixberel.media17.fragment.dialog.TriviaReferralDialogFragment

internal class TriviaCodeVerifiedListener(private val fragment: TriviaInteractionFragment) : TriviaReferralDialogFragment.CodeVerifiedListener {

    override fun onCodeVerified() {
    }
}
