/*
 * Shows the streamer's video-chat requests as a list, one row per user, with a status-dependent
 * action button, and runs the confirm dialog for answering a request. The adapter keeps its own
 * copy of the users and a flag for whether any of them waits for a viewer reply; that flag
 * disables every row's button. Rebinds come either as full binds or as payload binds, and payload
 * binds redraw only the button. A shared HandlerTimer closes the confirm dialog after a delay, and
 * the dialog's dismiss listener cancels that pending close.
 */
package com.ixberel.media17.modules.videochat.adapter

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.ixberel.media17.R
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.AdapterVideoChatItemBinding
import com.ixberel.media17.databinding.LayoutVideoChatConfirmBinding
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.model.data.LevelResourceInfo
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.loyaltyprogram.utils.GloryRoadModeUtils
import com.ixberel.media17.modules.videochat.interfaces.VideoChatContract
import com.ixberel.media17.modules.videochat.model.VideoChatUserModel
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.media17.utils.Logs

class StreamerVideoChatListAdapter(
    private val activity: FragmentActivity,
    list: ArrayList<VideoChatUserModel>,
    private val presenter: VideoChatContract.VideoChatPresenter,
) : RecyclerView.Adapter<StreamerVideoChatListAdapter.ViewHolder>() {

    /**
     * Callback for opening a chat with a user whose row is in service, set through setListener.
     */
    interface IVideoChatListener {
        fun onOpenVideoChat(userId: String, displayName: String)
    }

    /**
     * Taken from the parent in onCreateViewHolder, so methods that dereference it with !! must run
     * after the first view holder is created.
     */
    private var context: Context? = null
    /**
     * A copy of the constructor list, so later changes to the caller's list do not reach the
     * adapter until setUsers is called.
     */
    private val users = ArrayList<VideoChatUserModel>(list)
    private var listener: IVideoChatListener? = null
    private var handlerTimer: HandlerTimer? = null
    private var confirmDialog: BaseNormalConfirmDialogFragment? = null
    /**
     * Pending count read from the presenter on each bind and shown in the waiting button's text.
     */
    private var viewerReplyCountdown = 0
    /**
     * True when at least one user has status WAIT_VIEWER_REPLY, and it then makes every action
     * button unclickable.
     */
    private var hasWaitingViewerReply = false

    init {
        refreshWaitingFlag(list)
    }

    /**
     * Must be called with the same contents as users, as init and setUsers do, or the flag drifts
     * from the rows shown.
     */
    private fun refreshWaitingFlag(list: ArrayList<VideoChatUserModel>) {
        hasWaitingViewerReply = list.any { it.status == VideoChatUserModel.StatusType.WAIT_VIEWER_REPLY }
    }

    /**
     * Shared by the timer and the dismiss listener, so the same instance can be both posted and
     * removed.
     */
    private val dismissRunnable = Runnable {
        confirmDialog?.let { if (it.isDialogShowing()) it.dismiss() }
    }

    /**
     * Called when a streamer answers a waiting request. The timer is created once and reused, and
     * the delayed close is posted before the dialog exists, so if no dialog is returned the
     * runnable finds confirmDialog unchanged.
     */
    internal fun showConfirmDialog(user: VideoChatUserModel) {
        handlerTimer = handlerTimer ?: HandlerTimer()
        // The confirm dialog closes itself after 30 seconds
        handlerTimer?.postDelayed(dismissRunnable, 30000L)
        val contentBinding = LayoutVideoChatConfirmBinding.inflate(activity.layoutInflater, null, false)
        val title = contentBinding.root.findViewById<TextView>(R.id.title)
        val content = contentBinding.root.findViewById<TextView>(R.id.content)
        val context = context!!
        title.text = context.getString(R.string.video_chat_invite_title)
        content.text = context.getString(R.string.video_chat_invite_content)

        val dialog = DialogLogic.getInstance().showCustomContentDialogWithButtons(
            activity, true, null,
            context.getString(R.string.cancel),
            context.getString(R.string.confirm6),
            contentBinding.root,
            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                override fun onPositiveClick() {
                    GenericLogEventUtils.logEvent(
                        context,
                        GenericLogEventTag.TagBuilder("cancel_answer_video_call").build()
                    )
                }

                // This branch is the one that posts the action for the user's id to the presenter,
                // after logging an event. The positive branch only logs.
                override fun onNegativeClick() {
                    GenericLogEventUtils.logEvent(
                        context,
                        GenericLogEventTag.TagBuilder("approve_video_call").prefix("current")
                            .traceApiName("postVideoChatAction").build()
                    )
                    presenter.postAction(3, user.displayUser.userID)
                }

                override fun onSingleClick() {}
            }
        )
        // Stored so dismissRunnable and dismissConfirmDialog can reach the dialog shown last.
        confirmDialog = dialog
        // Cancels the pending 30-second close when the dialog is dismissed some other way, so a
        // stale close cannot later hit a newer dialog stored in confirmDialog.
        dialog?.setOnDismissListener(DialogInterface.OnDismissListener {
            if (handlerTimer != null) {
                handlerTimer?.removeCallback(dismissRunnable)
            }
        })
        dialog?.setPage("Livestream_VideoCall.Reminder")
        dialog?.forceRefreshPageInfo()
    }

    /**
     * Sets text, background and text colour from the user's status. Statuses not listed keep
     * whatever the recycled button showed before.
     */
    private fun updateActionButton(user: VideoChatUserModel, actionButton: Button) {
        actionButton.isClickable = !hasWaitingViewerReply
        when (user.status) {
            VideoChatUserModel.StatusType.WAIT_VIEWER_REPLY -> {
                actionButton.text = context!!.getString(R.string.video_chat_wait_approve, viewerReplyCountdown.toString())
                actionButton.setBackgroundResource(R.drawable.btn_call_back_disabled)
                actionButton.setTextColor(Color.parseColor("#6f6777"))
                // A waiting row bound while the presenter is not running reports the user as left
                // to the presenter.
                if (!presenter.isRunning) {
                    presenter.onUserLeft(user.displayUser.userID)
                }
            }
            VideoChatUserModel.StatusType.ON_SERVICE -> {
                actionButton.text = context!!.getString(R.string.video_chat_service_on_btn)
                // A row in service looks enabled only when nobody waits for a viewer reply.
                // Otherwise it is drawn in the same disabled style as waiting rows.
                actionButton.setBackgroundResource(if (!hasWaitingViewerReply) R.drawable.btn_call_back_normal else R.drawable.btn_video_chat_disable_bg)
                actionButton.setTextColor(Color.parseColor(if (!hasWaitingViewerReply) "#ffffff" else "#a9a4b0"))
            }
            VideoChatUserModel.StatusType.WAIT_STREAMER_REPLY -> {
                actionButton.text = context!!.getString(R.string.video_chat_wait_viewer)
                actionButton.setBackgroundResource(R.drawable.btn_video_chat_disable_bg)
                actionButton.setTextColor(Color.parseColor(if (!hasWaitingViewerReply) "#28232d" else "#a9a4b0"))
            }
            else -> {}
        }
    }

    /**
     * Every bind goes through this overload. An empty payload list means a full bind. Any payload,
     * such as the one from refreshWaitingItems, redraws only the action button with the current
     * countdown.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        viewerReplyCountdown = presenter.getPendingCount()
        val user = users[position]
        // The user id kept as the row's tag is what the row click hands to the presenter.
        holder?.itemView?.setTag(user.displayUser.userID)
        holder?.actionButton?.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(v: View) {
                // Only rows waiting for the streamer open the confirm dialog and only rows in
                // service open the chat. Other statuses ignore the tap. Exceptions are logged so a
                // failing tap does not crash.
                when (user.status) {
                    VideoChatUserModel.StatusType.WAIT_STREAMER_REPLY -> {
                        try {
                            GenericLogEventUtils.logViewEvent(v, GenericLogEventTag.TagBuilder("answer_call").build())
                            showConfirmDialog(user)
                        } catch (e: Exception) {
                            LogDog.getInstance().logThrowable(e)
                            Logs.e(e)
                        }
                    }
                    VideoChatUserModel.StatusType.ON_SERVICE -> {
                        try {
                            listener?.onOpenVideoChat(user.displayUser.userID, user.displayUser.displayName)
                        } catch (e: Exception) {
                            LogDog.getInstance().logThrowable(e)
                            Logs.e(e)
                        }
                    }
                    else -> {}
                }
            }
        })
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                presenter.onUserClicked(holder.itemView.tag as String?)
            }
        })
        if (payloads.isEmpty()) {
            try {
                // The thumbnail URL comes from the picture name with a THUMBNAIL_ prefix, resolved
                // by the Singleton's CDN lookup.
                val cdnUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + user.displayUser.picture)
                holder?.loadUrlWithPlaceholderDefault(holder.avatar, cdnUrl, R.drawable.img_avatar_50)
                holder?.nameText?.text = user.displayUser.displayName
                // A null level resource throws here, the catch below logs it, and the rest of the
                // row, button included, stays as previously bound.
                val levelResourceInfo: LevelResourceInfo = AppLogic.getInstance().getLevelResourceInfo(user.displayUser.level)!!
                holder?.levelContainer?.visibility = View.VISIBLE
                holder?.levelContainer?.setBackgroundResource(levelResourceInfo.txtBgResId)
                holder?.levelIcon?.setImageResource(levelResourceInfo.iconByWhiteResId)
                holder?.levelText?.text = user.displayUser.level.toString()
                // Hides the divider under the last row, e.g. with 3 users position 2 gets GONE and
                // positions 0 and 1 VISIBLE.
                holder?.separator?.visibility = if (users.size - 1 == position) View.GONE else View.VISIBLE
                holder?.actionButton?.let {
                    updateActionButton(user, it)
                }
                user.displayUser?.let { displayInfo ->
                    holder?.gloryRoadIcon = GloryRoadModeUtils.getInstance().loadBadgeIcon(holder.gloryRoadIcon, displayInfo.gloryroadInfo)
                    holder?.gloryRoadIcon?.visibility = GloryRoadModeUtils.getInstance()
                        .visibilityOfFlag(displayInfo.gloryroadMode)
                    // The level badge was set VISIBLE above, and this combines that with the
                    // glory-road mode, so the mode can hide it again.
                    holder?.levelContainer?.visibility = GloryRoadModeUtils.getInstance()
                        .visibilityOfPair(holder.levelContainer.visibility, displayInfo.gloryroadMode)
                }
            } catch (e: Exception) {
                LogDog.getInstance().logThrowable(e)
                Logs.e(e)
            }
        } else {
            try {
                holder?.actionButton?.let {
                    updateActionButton(user, it)
                }
            } catch (e: Exception) {
                LogDog.getInstance().logThrowable(e)
                Logs.e(e)
            }
        }
    }

    override fun getItemCount(): Int {
        // Row count comes from ArrayUtils.collectionSize over the internal copy.
        return ArrayUtils.collectionSize(users)
    }

    fun setListener(listener: IVideoChatListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val viewBinding = AdapterVideoChatItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(viewBinding.root)
    }

    /**
     * Required by the adapter base class but left empty, since binding happens in the payload
     * overload.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {}

    /**
     * Replaces every row, recomputes the waiting flag from the new list and redraws the whole
     * list.
     */
    fun setUsers(list: ArrayList<VideoChatUserModel>) {
        users.clear()
        users.addAll(list)
        refreshWaitingFlag(list)
        notifyDataSetChanged()
    }

    /**
     * Lets the owner close the dialog, for example when the screen goes away. The pending timed
     * close is then removed by the dismiss listener.
     */
    fun dismissConfirmDialog() {
        confirmDialog?.let { if (it.isDialogShowing()) it.dismiss() }
    }

    /**
     * Redraws every row's button with payload 0 so the countdown text refreshes without reloading
     * avatars. It does nothing when nobody waits for a viewer reply.
     */
    fun refreshWaitingItems() {
        if (hasWaitingViewerReply) {
            notifyItemRangeChanged(0, users.size, 0)
        }
    }

    class ViewHolder(view: View) : AbstractViewHolder(view) {
        internal val avatar: ImageView = view.findViewById(R.id.av_avatar)
        internal val nameText: TextView = view.findViewById(R.id.tv_user_name)
        internal val levelContainer: LinearLayout = view.findViewById(R.id.level_container)
        internal val levelIcon: ImageView = view.findViewById(R.id.iv_level_icon)
        internal val levelText: TextView = view.findViewById(R.id.tv_level)
        internal val actionButton: Button = view.findViewById(R.id.action_btn)
        internal val separator: View = view.findViewById(R.id.separator)
        /**
         * A var because loadBadgeIcon returns the view to keep using, and the holder stores that
         * result.
         */
        internal var gloryRoadIcon: ImageView = view.findViewById(R.id.iv_glory_road_icon)
    }
}
