/*
 * Shows a league's picture, name, description and member list in a dialog anchored to the bottom
 * of the screen, and routes taps on a member to a live-view callback, the member's profile or the
 * member's schedule. newInstance stores the league display info and an optional live listener in
 * fields. onViewCreated then binds the views, builds a presenter whose view callbacks fill the UI,
 * and asks it for league info, join status and the marquee before filling the header from the
 * stored info. onDestroyView tears the presenter down and drops the listener. A turn to landscape
 * closes the dialog, and a landscape start asks the host activity for portrait.
 */
package com.ixberel.media17.modules.league.dialogfragment

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.DialogLeagueMemberBinding
import com.ixberel.media17.model.DisplayInfo
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.league.LeagueInfoPresenterImpl
import com.ixberel.media17.modules.league.activity.LeagueInfoActivity
import com.ixberel.media17.modules.league.adapter.LeagueMemberDetailAdapter
import com.ixberel.media17.modules.league.interfaces.LeagueContract
import com.ixberel.media17.modules.league.model.LeagueDisplayInfo
import com.ixberel.media17.modules.league.model.LeagueInfoModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerschedule.fragment.StreamerScheduleDialogFragment
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

@GenericLogEventPage(page = "League_League.HalfPage")
class LeagueMemberDialogFragment : BaseDialogFragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var nameView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var thumbnailView: ImageView
    /**
     * Set only by newInstance and read in init, initModule and the click handlers, so the fragment
     * must be built through newInstance before its view is created.
     */
    private lateinit var leagueInfo : UserModel.LeagueInfo.LeagueDisplayInfo
    /**
     * When null, LIVE presses do nothing and the dialog stays open; cleared in onDestroyView.
     */
    private var liveClickedListener: OnLiveClickedListener? = null
    /**
     * Created in initModule and nulled in onDestroyView, so the safe calls on it do nothing after
     * teardown.
     */
    private var presenter: LeagueContract.LeagueInfoPresenter? = null

    companion object {
        @JvmStatic
        fun newInstance(
            leagueInfo: UserModel.LeagueInfo.LeagueDisplayInfo,
            listener: OnLiveClickedListener?
        ) = LeagueMemberDialogFragment().apply {
            this.leagueInfo = leagueInfo
            this.liveClickedListener = listener
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style has to be set before super.onCreateDialog builds the dialog, or the title-less
        // theme would not apply.
        setStyle(STYLE_NO_TITLE, 2131951643)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is used only to inflate the layout; views are then found by id in bindViews,
        // and the DialogFragment attaches the root itself.
        return DialogLeagueMemberBinding.inflate(inflater, container, false).root
    }

    fun interface OnLiveClickedListener {
        /**
         * Receives the pressed member as given by the adapter, which may be null.
         */
        fun onLiveClicked(displayInfo: DisplayInfo?)
    }

    /**
     * Must run before initModule and init, because both write to these lateinit views and reading
     * one unset throws.
     */
    private fun bindViews(view: View) {
        recyclerView = view.findViewById(2131301141)
        nameView = view.findViewById(2131302559)
        descriptionView = view.findViewById(2131302558)
        thumbnailView = view.findViewById(2131299106)
    }

    private fun init() {
        // TextUtils.isEmpty is true for null as well as "", so either value skips the load; a
        // picture "abc" requests the CDN URL for "THUMBNAIL_abc".
        if (!TextUtils.isEmpty(leagueInfo.picture)) {
            val thumbnailUrl = Singleton.getInstance()
                .getCdnUrl("THUMBNAIL_" + leagueInfo.picture)
            thumbnailView.load(thumbnailUrl, 2131233781)
        }

        nameView.text = leagueInfo.name

        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        // Tapping the league image opens the full league page
        thumbnailView.setOnClickListener {
            // The activity is null once the fragment is detached, and the tap is then ignored.
            val activity = activity ?: return@setOnClickListener
            val intent = Intent()
            intent.setClass(activity, LeagueInfoActivity::class.java)
            intent.putExtra("BUNDLE_LEAGUE_ID", leagueInfo.ID)
            startActivity(intent)
        }
    }

    private fun initModule() {
        // Only showInfo, showMembers and isActive do anything; the other callbacks are left empty,
        // so those presenter events change nothing in this dialog.
        presenter = LeagueInfoPresenterImpl(object : LeagueContract.LeagueInfoView {
            override fun showInfo(leagueModel: LeagueInfoModel?) {
                // A null model leaves the header as it is; the description is set only here, so it
                // stays at the layout's default until info arrives.
                leagueModel?.let {
                    if (!TextUtils.isEmpty(it.picture)) {
                        val thumbnailUrl = Singleton.getInstance()
                            .getCdnUrl("THUMBNAIL_" + it.picture)
                        thumbnailView.load(thumbnailUrl, 2131233781)
                    }
                    nameView.text = it.name
                    descriptionView.text = it.description
                }
            }

            override fun showMembers(memberList: ArrayList<LeagueDisplayInfo>?) {
                // The !! below depends on this check also treating a null list as empty.
                if (ArrayUtils.isEmpty(memberList)) {
                    recyclerView.visibility = View.GONE
                    return
                }

                val myUserID = Setting.getUserSetting().getUserID()

                recyclerView.visibility = View.VISIBLE
                // Each call builds a new adapter that replaces the previous one, so repeated
                // results refresh the whole list.
                val adapter = LeagueMemberDetailAdapter(memberList!!,
                    object : LeagueMemberDetailAdapter.LeagueMemberDetailListener {
                        override fun onPress(type: LeagueMemberDetailAdapter.LeagueMemberDetailListener.PressType, member: DisplayInfo?) {
                            // Copying the mutable property to a local lets the null check and the
                            // call see the same value.
                            val mClickedListener = liveClickedListener
                            when (type) {
                                LeagueMemberDetailAdapter.LeagueMemberDetailListener.PressType.LIVE -> {
                                    if (mClickedListener != null) {
                                        mClickedListener.onLiveClicked(member)
                                        // The dialog closes only after the listener has the
                                        // member; with no listener it stays open.
                                        dismiss()
                                    }
                                }
                                LeagueMemberDetailAdapter.LeagueMemberDetailListener.PressType.USER -> {
                                    // The member is passed on even if null.
                                    AppLogic.getInstance().openUserProfile(context,
                                        GoToUserProfileData(member)
                                    )

                                }
                                LeagueMemberDetailAdapter.LeagueMemberDetailListener.PressType.SCHEDULE -> {
                                    // A null member sends no log event and opens no schedule
                                    // dialog.
                                    if (member != null) {
                                        GenericLogEventUtils.sendTagOnce(
                                            GenericLogEventTag.TagBuilder(
                                                "schedule_btn"
                                            )
                                                .prefix("current")
                                                .build()
                                        )
                                        // Opens the member's schedule in VIEW mode after the
                                        // schedule_btn tag with the current prefix has been
                                        // logged.
                                        DialogLogic.getInstance().showStreamerScheduleDialog(
                                            activity, member.userID, member.displayName,
                                            StreamerScheduleDialogFragment.ScheduleType.VIEW
                                        )
                                    }
                                }
                                else -> {
                                }
                            }
                        }

                    }, myUserID)

                recyclerView.adapter = adapter
            }

            override fun showMemberRemoved(member: LeagueDisplayInfo?) {

            }

            override fun showMemberCount(count: Int) {

            }

            override fun showEmptyState() {

            }

            override fun showToast(message: String?) {

            }

            override fun setLoading(isLoading: Boolean) {

            }

            override fun hideLoading() {

            }

            override fun onLeaveSuccess() {

            }

            override fun setJoinEnabled(enabled: Boolean) {

            }

            override fun showMarqueeStatus(status: Int) {

            }

            override fun onLeagueDeleted() {

            }

            override fun isActive(): Boolean {
                // Tells the presenter whether the fragment is still attached, so it can check
                // before it updates these views.
                return isAdded
            }

            override fun showLeaveConfirm() {

            }
        }, apiClient)
        // These three requests go out in order, and their results come back through the callbacks
        // above.
        presenter?.getLeagueInfo(leagueInfo.ID)
        presenter?.checkJoinStatus(leagueInfo.ID)
        presenter?.toggleMarquee()
    }

    override fun dismiss() {
        // The try block swallows the error that reading the lateinit thumbnailView throws when
        // dismiss runs before onViewCreated has bound it.
        super.dismiss()
        try {
            thumbnailView.background = null
            thumbnailView.setImageBitmap(null)
        } catch (e: Exception) { }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: views first, then the presenter that writes to them, then the header
        // and list setup.
        bindViews(view)
        initModule()
        init()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // The window exists by onStart; it is sized to fill the screen and anchored to the bottom.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a visible, attached dialog is closed, so any rotation into landscape closes an open
        // dialog.
        if (isAdded && isVisible && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            dismiss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If the dialog is created while in landscape, the host activity is asked for portrait
        // instead of the dialog being closed.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity?.apply {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is destroyed once and nulled, so a second onDestroyView or a later safe
        // call does nothing.
        presenter?.let {
            it.onDestroy()
            presenter = null
        }
        liveClickedListener = null
    }

}
