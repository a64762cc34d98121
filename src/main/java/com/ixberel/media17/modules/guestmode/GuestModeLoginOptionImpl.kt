/*
 * Presents a fixed list of five login choices and routes a selected index to the matching
 * OAuthLogic call. The list is built and handed to the view during construction. A selection the
 * code cannot map reports a login failure to the view.
 */
package com.ixberel.media17.modules.guestmode

import com.ixberel.media17.R
import com.ixberel.media17.business.OAuthLogic
import com.ixberel.media17.modules.guestmode.interfaces.GuestModeLoginOptionContract
import com.ixberel.media17.modules.guestmode.model.LoginOptionModel

class GuestModeLoginOptionImpl (
    private val authLogic: OAuthLogic?,
    private val view: GuestModeLoginOptionContract.GuestModeLoginOptionView?
) : GuestModeLoginOptionContract.GuestModeLoginOptionPresenter {
    /**
     * UI Option
     */
    private val options = ArrayList<LoginOptionModel>()

    // Guest mode 使用
    private val authTypeCount = OAuthLogic.AuthType.values().size //連 guest mode，共有全部的 Type

    /**
     * Appends to options without clearing it, so each further call adds five more entries.
     */
    fun buildOptions() {
        // Facebook, google, line, twitter
        options.run {
            add(LoginOptionModel(R.string.facebook_login, OAuthLogic.AuthType.FACEBOOK.ordinal))
            add(LoginOptionModel(R.string.google_login, OAuthLogic.AuthType.GOOGLE.ordinal))
            add(LoginOptionModel(R.string.line_login, OAuthLogic.AuthType.LINE.ordinal))
            add(LoginOptionModel(R.string.twitter_login, OAuthLogic.AuthType.TWITTER.ordinal))
            // guest mode
            add(LoginOptionModel(R.string.guest_using_profile_to_login, authTypeCount))
        }
    }

    /**
     * Runs after options and authTypeCount are initialized, because both are declared above this
     * block.
     */
    init {
        buildOptions()
        if (isViewActive()) {
            view?.showLoginOptions(options)
        }
    }

    /**
     * Function Helpers
     */
    fun isViewActive(): Boolean {
        return view?.isActive() ?: false
    }

    /**
     * Function overrides
     */
    override fun onLoginOptionSelected(idx: Int) {
        // idx is compared with AuthType ordinals, not with the stored option values. Any index
        // below the list size that matches none of the four ordinals goes to onLoginFailed.
        if (authLogic == null || idx >= options.size) {
            return
        }
        when (idx) {
            OAuthLogic.AuthType.FACEBOOK.ordinal -> {
                authLogic.loginWithFacebook()
            }
            OAuthLogic.AuthType.GOOGLE.ordinal -> {
                authLogic.loginWithGoogle()
            }
            OAuthLogic.AuthType.LINE.ordinal -> {
                authLogic.loginWithLine()
            }
            OAuthLogic.AuthType.TWITTER.ordinal -> {
                authLogic.loginWithTwitter()
            }
            else -> {
                if (isViewActive()) {
                    view?.onLoginFailed()
                }
            }
        }
    }

    override fun onResume() {}

    override fun onDestroy() {}

    override fun onStart() {}

    override fun onStop() {}
}
