/*
 * Pairs a view that shows a possibly null list of login options and reports a failed login with a
 * presenter that receives the chosen login type as an integer.
 */
package com.ixberel.media17.modules.guestmode.interfaces

import com.ixberel.media17.modules.common.base.PresenterBase
import com.ixberel.media17.modules.common.base.ViewBase
import com.ixberel.media17.modules.guestmode.model.LoginOptionModel

interface GuestModeLoginOptionContract {
    interface GuestModeLoginOptionView : ViewBase {
        fun onLoginFailed()

        fun showLoginOptions(loginOptions: List<LoginOptionModel>?)
    }

    interface GuestModeLoginOptionPresenter : PresenterBase {
        fun onLoginOptionSelected(loginType: Int)
    }
}
