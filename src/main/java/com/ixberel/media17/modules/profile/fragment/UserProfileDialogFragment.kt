/*
 * Shows a user's profile card in a dialog. bindUser sets the user directly, while bindUserById and
 * bindSource fetch it and set it in their callbacks. Each path then calls bindViews, which fills
 * the views only when both the view and a user exist. onCreateView calls bindViews again, so a
 * user bound before the view is created is shown once it is. showBottomActions, actionsHidden and
 * type are read only while the view is built, so they must be set before onCreateView.
 */
package com.ixberel.media17.modules.profile.fragment

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixberel.media17.ApiManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.StreamerInvitationAdapter
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.profile.interfaces.ProfileContract.UserProfileDialogListener.PressType
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

/**
 * The profile card of a user in a live room: picture, name, bio and follow counts, with the
 * actions row (reply, block, private message, schedule, recap, note) reported to the listener. The user
 * is given as a model, or loaded by user ID or by open ID.
 */
class UserProfileDialogFragment : BaseDialogFragment() {

    /**
     * The value "view_type_streamer" switches onCreateView to the streamer's set of actions.
     */
    private var type: String? = null
    private var title: String? = null
    private var ownerUserModel: ArmyInfoModel? = null
    private var liveModel: LiveModel? = null
    private var clearStack = false
    /**
     * The actions row shows only when this is true and actionsHidden is false.
     */
    private var showBottomActions = true
    private var memberInfo: GroupCallInfo? = null
    private var isLive = false
    private var closeButtonName: String? = null
    /**
     * Read at each bindViews call; when true, the bio is rendered as HTML in legacy mode.
     */
    private var showAsHtml = false
    private var actionsHidden = false
    private var groupCallMode = false
    /**
     * Receives every action tap with its PressType and the user shown at tap time, which may be
     * null before loading ends.
     */
    private var listener: ProfileContract.UserProfileDialogListener? = null
    private var pageName: String? = null
    private var viewType: String? = null
    private var liveIdString: String? = null
    /**
     * Set by the bind methods. bindViews does nothing while it is null, so the card keeps its
     * progress bar.
     */
    private var user: UserModel? = null
    /**
     * Held only between onCreateView and onDestroyView, so bindViews returns early when no view
     * exists.
     */
    private var rootView: View? = null

    companion object {
        @JvmStatic
        fun newInstance(
            type: String?, title: String?, ownerUserModel: ArmyInfoModel?, liveModel: LiveModel?,
            clearStack: Boolean, showBottomActions: Boolean, memberInfo: GroupCallInfo?
        ): UserProfileDialogFragment = UserProfileDialogFragment().apply {
            // The options go into plain fields, not into the arguments Bundle.
            this.type = type
            this.title = title
            this.ownerUserModel = ownerUserModel
            this.liveModel = liveModel
            this.clearStack = clearStack
            this.showBottomActions = showBottomActions
            this.memberInfo = memberInfo
        }
    }

    fun setIsLive(isLive: Boolean) {
        this.isLive = isLive
    }

    fun setCloseButtonName(name: String?) {
        closeButtonName = name
    }

    fun setShowAsHtml(showAsHtml: Boolean) {
        this.showAsHtml = showAsHtml
    }

    fun setActionsHidden(hidden: Boolean) {
        actionsHidden = hidden
    }

    fun setGroupCallMode(groupCallMode: Boolean) {
        this.groupCallMode = groupCallMode
    }

    fun setDialogListener(listener: ProfileContract.UserProfileDialogListener?) {
        this.listener = listener
    }

    // The base's setPage already takes the JVM name setPageName.
    @JvmName("setProfilePageName")
    fun setPageName(pageName: String?) {
        this.pageName = pageName
    }

    fun setLiveModel(liveModel: LiveModel?) {
        this.liveModel = liveModel
    }

    /**
     * Binds at once when the view exists; otherwise onCreateView shows this user later. A null
     * user leaves the card as it was.
     */
    fun bindUser(user: UserModel?, viewType: String?, liveIdString: String?) {
        this.viewType = viewType
        this.liveIdString = liveIdString
        this.user = user
        bindViews()
    }

    /**
     * Loads the user by user ID; the card fills in once the answer comes.
     */
    fun bindUserById(userId: String?, viewType: String?, liveIdString: String?) {
        // viewType and liveIdString are stored even when the ID is missing and nothing is
        // requested.
        this.viewType = viewType
        this.liveIdString = liveIdString
        if (userId.isNullOrEmpty()) return
        // Each call starts a new request. If two requests overlap, the one answering last decides
        // the shown user.
        ApiClient.getInstance().getUserInfoOffline(userId, object : ResponseCallback<UserModel> {
            override fun onSuccess(model: UserModel?) {
                // A successful answer with a null model clears user, and bindViews then leaves the
                // views as they were.
                user = model
                bindViews()
            }

            override fun onFailure(error: ResponseError?) {
                // On failure the card closes, but only while it is attached and before its state
                // is saved. Dismissing after onSaveInstanceState would throw.
                if (isAdded && !isStateSaved) dismiss()
            }
        })
    }

    /**
     * Loads the user by open ID; the card fills in once the answer comes.
     */
    fun bindSource(openId: String?, viewType: String?, liveIdString: String?) {
        this.viewType = viewType
        this.liveIdString = liveIdString
        if (openId.isNullOrEmpty()) return
        // Only a successful lookup binds the user. A failed lookup leaves the card open and
        // loading, unlike bindUserById.
        ApiManager.getUserInfo(openId) { success, _, model ->
            if (success) {
                user = model
                bindViews()
            }
        }
    }

    /**
     * Loads the shown user again, so the card shows the latest state (e.g. after assistants
     * changed).
     */
    fun refreshAssistants() {
        // Reuses the last viewType and liveIdString. With no user yet, userID is null and nothing
        // is requested.
        bindUserById(user?.userID, viewType, liveIdString)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_user_profile_dialog, container, false)
        rootView = view
        // Each action button maps to the PressType the listener receives. A button missing from
        // the layout is skipped by the safe call.
        val actions = mapOf(
            R.id.btn_response to PressType.REPLY,
            R.id.btn_blockade to PressType.BLOCKADE,
            R.id.btn_private_message to PressType.PRIVATE_MESSAGE,
            R.id.btn_schedule to PressType.SCHEDULE,
            R.id.btn_streamer_recap to PressType.STREAMER_RECAP,
            R.id.btn_note to PressType.NOTE
        )
        actions.forEach { (id, pressType) ->
            view.findViewById<View>(id)?.setOnClickListener {
                // user is read at tap time, so taps before loading finishes pass null.
                listener?.onClickUserProfileItem(pressType, user)
            }
        }
        // Hides the whole actions row, including the buttons wired above.
        view.findViewById<View>(R.id.layout_user_action)?.visibility =
            if (showBottomActions && !actionsHidden) View.VISIBLE else View.GONE
        // The streamer's card (view type "view_type_streamer") swaps the viewer's message, schedule and recap for the
        // invitation list, whose poke pokes the user and closes the card.
        if (type == "view_type_streamer") {
            // findViewById is called here without a safe call, so the layout must contain all
            // these views.
            listOf(R.id.btn_private_message, R.id.btn_schedule, R.id.btn_streamer_recap).forEach { view.findViewById<View>(it).visibility = View.GONE }
            view.findViewById<View>(R.id.layout_streamer_invitation).visibility = View.VISIBLE
            view.findViewById<RecyclerView>(R.id.recycler_view_streamer_invitation).let {
                // A single column stacks the invitations as a list; POKE is the only one offered.
                it.layoutManager = GridLayoutManager(context, 1)
                it.adapter = StreamerInvitationAdapter(listOf(StreamerInvitationAdapter.StreamerInvitation(StreamerInvitationAdapter.StreamerInvitationType.POKE)),
                    object : StreamerInvitationAdapter.InvitationItemClickListener {
                        override fun onInvitationClick(streamerInvitation: StreamerInvitationAdapter.StreamerInvitation) {
                            listener?.onClickUserProfileItem(PressType.POKE, user)
                            dismiss()
                        }
                    })
            }
        }
        // Shows a user that was bound before the view existed.
        bindViews()
        return view
    }

    override fun onDestroyView() {
        // Cleared before the base tears down the view, so later API callbacks stop early in
        // bindViews.
        rootView = null
        super.onDestroyView()
    }

    private fun bindViews() {
        val view = rootView ?: return
        val model = user ?: return
        // The progress bar stays until the first bind with a user. This code never shows it again
        // afterwards.
        view.findViewById<View>(R.id.progress_bar)?.visibility = View.GONE
        view.findViewById<TextView>(R.id.name)?.text = model.displayName
        val bio = model.bio.orEmpty()
        // For example, the bio "<b>Hi</b>" shows a bold Hi with showAsHtml, and the raw tags as
        // text without it.
        view.findViewById<TextView>(R.id.caption)?.text = if (showAsHtml) Html.fromHtml(bio, Html.FROM_HTML_MODE_LEGACY) else bio
        view.findViewById<TextView>(R.id.followers)?.text = model.followerCount.toString()
        view.findViewById<TextView>(R.id.following)?.text = model.followingCount.toString()
        // The picture path is prefixed with THUMBNAIL_ before getCdnUrl builds the URL.
        // default_avatar is passed for both of the other two arguments.
        view.findViewById<ImageView>(R.id.pic)?.load(
            Singleton.getInstance().getCdnUrl("THUMBNAIL_" + model.picture),
            R.drawable.default_avatar, R.drawable.default_avatar
        )
    }
}
