/*
 * Shows the current user's league invitations in a list and lets them accept, reject or open each
 * invited league. onCreate binds the views, sets up the title bar, creates a presenter with an
 * anonymous view callback object, and then asks the presenter to load invitations. The presenter
 * reports back through that callback to toggle the progress bar, fill the list, show messages and
 * record a response. The views must be bound before the presenter is created, because every
 * callback touches the lateinit views.
 */
package com.ixberel.media17.modules.league.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.modules.common.ui.SlideInDownNotificationView
import com.ixberel.media17.modules.league.LeagueInvitationPresenterImpl
import com.ixberel.media17.modules.league.adapter.LeagueInvitationAdapter
import com.ixberel.media17.modules.league.interfaces.LeagueContract
import com.ixberel.media17.modules.league.model.LeagueInvitationListModel
import com.ixberel.media17.modules.league.model.LeagueInvitationModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils

class LeagueInvitationActivity : BaseActivity() {
    /**
     * Null until initPresenter runs; the calls made through it use ?. so they are skipped rather
     * than crashing before then.
     */
    private var presenter7: LeagueContract.LeagueInvitationPresenter? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    /**
     * Stays null until a non-empty invitation list arrives, and is replaced by a new adapter on
     * each such delivery.
     */
    private var adapter: LeagueInvitationAdapter? = null
    private lateinit var notificationView: SlideInDownNotificationView

    private fun initViews() {
        recyclerView = findViewById(R.id.rvLeagueInvite)
        progressBar = findViewById(R.id.progress_bar)
        notificationView = findViewById(R.id.notificationView)
    }

    private fun initPresenter() {
        // The object passed here is the presenter's only link back to this screen; apiClient is
        // handed over alongside it.
        presenter7 = LeagueInvitationPresenterImpl(object: LeagueContract.LeagueInvitationView {
            override fun isActive(): Boolean {
                // Lets the presenter skip UI updates once the activity has started finishing.
                return !isFinishing
            }

            override fun showInvitations(model: LeagueInvitationListModel?) {
                // A null model or an empty invitations list hides the list entirely instead of
                // showing an empty adapter.
                if(model != null && !ArrayUtils.isEmpty(model.invitations)) {
                    adapter = LeagueInvitationAdapter(model.invitations, object: LeagueInvitationAdapter.InvitationListener {
                        override fun onAcceptRequested(model: LeagueInvitationModel) {
                            // Asks for confirmation before sending the response; of the three
                            // listener callbacks, only the negative button acts.
                            DialogLogic.getInstance().showNormalConfirmDialogWithSecondaryText(
                                this@LeagueInvitationActivity,
                                true,
                                getString(R.string.league_invite_decline_dialog_message),
                                getString(R.string.league_invite_decline_dialog_title),
                                getString(R.string.league_invite_decline_dialog_decline),
                                getString(R.string.league_invite_decline_dialog_accept),
                                object: BaseNormalConfirmDialogFragment.NormalConfirmListener {
                                    override fun onSingleClick() {

                                    }

                                    override fun onPositiveClick() {

                                    }

                                    override fun onNegativeClick() {
                                        // Sends true to respondInvitation, the same call
                                        // onRejectRequested makes with false.
                                        presenter7?.respondInvitation(model, true)
                                    }

                                })
                        }

                        override fun onRejectRequested(model: LeagueInvitationModel) {
                            presenter7?.respondInvitation(model, false)

                        }

                        override fun onJoinRequested(model: LeagueInvitationModel, isNew: Boolean) {
                            // The league info activity is only opened when the invitation carries
                            // league info, since its ID is the only extra passed.
                            if (model != null && model.leagueInfo != null) {
                                Intent().run {
                                    setClass(this@LeagueInvitationActivity, LeagueInfoActivity::class.java)
                                    putExtra("BUNDLE_LEAGUE_ID", model.leagueInfo.ID)
                                    startActivity(this)
                                }
                            }

                        }

                        override fun onListEmpty() {

                        }

                    })

                    recyclerView.adapter = adapter
                }
                else {
                    recyclerView.visibility = View.GONE
                }
            }

            override fun onInvitationRejected() {
            }

            override fun showEmptyInvitations() {

            }

            override fun showInvitationMessage(model: I18TokenModel) {
                // The message text is looked up from the i18n key and params; if the result is
                // empty, no dialog appears.
                val message = AppLogic.getInstance().getI18nString(model.key, model.params)
                if(!TextUtils.isEmpty(message)) {
                    DialogLogic.getInstance().showNormalConfirmDialogWithListener(
                        this@LeagueInvitationActivity,
                        true,
                        message,
                        getString(R.string.league_invite_decline_dialog_title),
                        getString(R.string.confirm),
                        object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                            override fun onSingleClick() {

                            }

                            override fun onPositiveClick() {

                            }

                            override fun onNegativeClick() {

                            }

                        })

                }
            }

            override fun showInvitationCount(resId: Int) {
                // resId is a string resource chosen by the presenter and is shown as a slide-down
                // notification.
                notificationView.showMessage(getString(resId))

            }

            override fun setLoading(value: Boolean) {
                progressBar.visibility = if(value) View.VISIBLE else View.GONE
            }

            override fun onInvitationAccepted(model: LeagueInvitationModel) {
                // Uses ?. so it does nothing if no list was ever shown. The responded flag is
                // stored in user settings regardless.
                adapter?.showSingleInvitation(model)
                Setting.getUserSetting().setLeagueInvitationResponded(true)
            }
        }, apiClient)

    }

    private fun initTitle() {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        val btnBack = findViewById<ImageView>(R.id.btnBack)
        btnBack.setImageResource(R.drawable.svg_common_arrow_left)
        btnBack.visibility = View.VISIBLE
        btnBack.setOnClickListener{
            finish()
        }
        tvTitle.setText(R.string.league_invite_title)
    }

    private fun init() {
        // Vertical list with nested scrolling turned off, so the list does not take part in a
        // parent's nested scroll.
        recyclerView.layoutManager = LinearLayoutManager(this@LeagueInvitationActivity, LinearLayoutManager.VERTICAL, false)
        recyclerView.setHasFixedSize(true)
        ViewCompat.setNestedScrollingEnabled(recyclerView, false)
        // Loading starts only after the layout manager is set, so the first result can be shown
        // right away.
        presenter7?.loadInvitations()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_league_invitation)
        initViews()
        initTitle()
        initPresenter()
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release its work after the activity's own teardown.
        presenter7?.onDestroy()
    }
}
