/*
 * Shows a screen that offers either to continue the session or to go back to login, showing the
 * user's nickname and thumbnail from user settings. onCreate binds the views and then builds the
 * presenter with an anonymous view. That view toggles the progress bar, finishes with result 701
 * once tokens are saved, logs out on an invalid session and shows a network error dialog when
 * refresh fails. Continue asks the presenter to refresh unless one is already loading. Exit, a
 * missing presenter or an expired refresh token finishes the screen and logs out. Back presses are
 * ignored.
 */
package com.ixberel.media17.modules.jwttoken.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.modules.jwttoken.JwtTokenPresenterImpl
import com.ixberel.media17.modules.jwttoken.interfaces.JwtTokenContract
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.modules.setting.Setting

open class JwtTokenActivity : BaseActivity() {

    private lateinit var continueButton: Button
    private lateinit var exitButton: Button
    private lateinit var nameText: TextView
    private lateinit var thumbnailView: ImageView
    private lateinit var progressBar: ProgressBar

    /**
     * Cleared in onDestroy, after which a click on continue takes the logout branch.
     */
    var presenter: JwtTokenContract.JwtTokenPresenter? = null
    /**
     * Mirrors the last setLoading value so ContinueClickListener can skip starting a second
     * refresh while one is running.
     */
    var loading: Boolean = false

    private fun bindViews() {
        continueButton = findViewById(R.id.iaj_sign_again_button)
        exitButton = findViewById(R.id.iaj_back_login_button)
        nameText = findViewById(R.id.iaj_name_text)
        thumbnailView = findViewById(R.id.iaj_thumbnail_view)
        progressBar = findViewById(R.id.iaj_progressBar)
    }

    private fun initPresenter() {
        presenter = JwtTokenPresenterImpl(object : JwtTokenContract.JwtTokenView {
            override fun setLoading(isLoading: Boolean) {
                loading = isLoading
                progressBar.visibility = if (isLoading) android.view.View.VISIBLE else android.view.View.GONE
            }

            // Reports false as soon as finish has been called on this activity.
            override fun isActive(): Boolean {
                return !isFinishing
            }

            override fun onTokensSaved() {
                // Hands result code 701 to the launching activity before closing this screen.
                setResult(701)
                finish()
            }

            override fun onSessionInvalid() {
                AppLogic.getInstance().logout(this@JwtTokenActivity)
            }

            override fun onRefreshFailed(message: String) {
                // Always shows the generic network error label rather than the supplied message.
                DialogLogic.getInstance().showResponseErrMsgDialog(
                    this@JwtTokenActivity,
                    getString(R.string.lbl_network_error),
                    false
                )
            }

            override fun showRefreshingSession() {
            }
        })
    }

    private fun init() {
        continueButton.setOnClickListener(ContinueClickListener(activity = this))

        exitButton.setOnClickListener(ExitClickListener( activity =this))


        val nickName = Setting.getUserSetting().getNickname()
        val thumbnailName = Setting.getUserSetting().getThumbnailName()
        // Name and thumbnail are filled only when the stored value is non-empty; otherwise the
        // layout's defaults stay.
        if (!TextUtils.isEmpty(nickName)) {
            nameText.text = getString(R.string.lbl_nickname, nickName)
        }
        if (!TextUtils.isEmpty(thumbnailName)) {
            // The CDN key is the thumbnail name with a THUMBNAIL_ prefix, e.g. "abc" gives
            // "THUMBNAIL_abc", and the placeholder drawable is passed along to load.
            val thumbnailUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_$thumbnailName")
            thumbnailView.load(thumbnailUrl, R.drawable.bg_thumbnail_placeholder)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jwt_token)
        // Must run before initPresenter and init, because both touch the lateinit views and would
        // throw UninitializedPropertyAccessException if the views were not yet bound.
        bindViews()
        initPresenter()
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter first, then nulls the field so later clicks cannot reach a
        // destroyed presenter.
        presenter?.let{
            it.onDestroy()
            presenter =null
        }
    }

    /**
     * Overriding without calling super disables back navigation, so the user has to pick continue
     * or exit.
     */
    override fun onBackPressed() {
    }

    private class ContinueClickListener (private val  activity :  JwtTokenActivity): View.OnClickListener {
        override fun onClick(v: View) {
            handleClickAction()
        }

        private fun handleClickAction() {
            val refreshToken= TokenUtils.getRefreshToken()
            // A null presenter or an expired refresh token means the session cannot be refreshed,
            // so the screen closes and the user is logged out instead.
            if (activity.presenter == null || TokenUtils.isTokenExpired(refreshToken)) {
                activity.finish()
                AppLogic.getInstance().logout(activity)
                return
            }
            // Ignores taps while a refresh is loading, so repeated clicks do not start parallel
            // requests.
            if (!activity.loading) {
                activity.presenter?.refreshSession(activity)
            }
        }
    }

    private class ExitClickListener (private val activity :  JwtTokenActivity): View.OnClickListener {
        override fun onClick(v: View) {
            finishToLogin()
        }

        /**
         * Finishes this screen before logout, the same order used in ContinueClickListener's
         * fallback.
         */
        private fun finishToLogin() {
            activity.finish()
            AppLogic.getInstance().logout(activity)
        }
    }
}
