/*
 * Declares a guest mode enhancement presenter that handles an integer option selection, a timer, a
 * period check and login clicks, plus a view able to show a new-user dialog.
 */
package com.ixberel.media17.modules.guestmode.interfaces

import com.ixberel.media17.modules.common.base.PresenterBase
import com.ixberel.media17.modules.common.base.ViewBase

interface GuestModeEnhancementContract {
    interface GuestModeEnhancementPresenter : PresenterBase {
        fun onOptionSelected(option: Int)

        fun startTimer()

        fun checkPeriod()

        fun onLoginClicked()
    }

    interface ShowNewUserDialogContract : ViewBase {
        fun showNewUserDialog()
    }
}
