/*
 * Shows followed users as rows with an avatar, names, last-live time, note badge, live badge and
 * notification button, and reports taps to FollowingAllListener with a PressType. The adapter
 * keeps its own copy of the users, and updateUsers replaces that copy through a DiffUtil pass. The
 * two notification flags change only through setters, which rebind every row. Binding any of the
 * last five rows asks the listener for more data.
 */
package com.ixberel.media17.modules.followinghot.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.follow.FollowNotificationStatusView
import com.ixberel.media17.modules.followinghot.utils.DiffUserModelCallback
import com.ixberel.media17.modules.note.model.NoteInfoModel

class FollowingAllAdapter(
    list: List<UserModel>,
    private val listener: FollowingAllListener?,
    private var liveNotificationVisible: Boolean,
    private var notificationEnabled: Boolean
) : RecyclerView.Adapter<FollowingAllAdapter.FollowingViewHolder>() {

	/**
	 * Tells onPressed which part of a row was tapped.
	 */
	enum class PressType {
		USER, RECAP, SCHEDULE, LIVESTREAM, NOTIFICATION
	}
	interface FollowingAllListener {
		fun onLoadMore()
		/**
		 * position is read when the row is tapped, so it follows rows a diff moves without
		 * rebinding.
		 */
		fun onPressed(type: PressType, user: UserModel, position: Int)
	}

    /**
     * Holds its own copy, so later changes to the caller's list don't reach the adapter; only
     * updateUsers replaces the contents.
     */
    private val users = ArrayList<UserModel>(list.size).apply {
        addAll(list)
    }

	private fun getUser(position: Int): UserModel = users[position]

	/**
	 * Resolves the position at tap time by climbing from the tapped view up to the RecyclerView's
	 * direct child, so nested views such as the avatar report their own row. If no RecyclerView
	 * parent is found, the position captured at bind time is used.
	 */
	private fun bindClick(view: View, type: PressType, user: UserModel, position: Int) {
        view.setOnClickListener {
            var child: View = view
            var parent = view.parent
            while (parent is View && parent !is RecyclerView) {
                child = parent
                parent = parent.parent
            }
            val current = (parent as? RecyclerView)?.getChildAdapterPosition(child) ?: position
            listener?.onPressed(type, user, current)
        }
    }

	private fun bindLiveState(holder: FollowingViewHolder, user: UserModel, position: Int) {
        // With no live info or an empty stream id, the badge is hidden and the avatar makes a
        // plain user press.
        if (user.onliveInfo == null || "" == user.onliveInfo?.getLiveStreamID()) {
            holder.liveBadge.visibility = View.INVISIBLE
            bindClick(holder.avatar, PressType.USER, user, position)
        } else {
            // Only normal, program and concert streams show the badge and open the stream; other
            // streamer types fall back to a user press, and INVISIBLE keeps the badge's layout
            // space.
            if (user.onliveInfo?.streamerType === UserModel.StreamerActionType.NORMAL || user.onliveInfo?.streamerType === UserModel.StreamerActionType.PROGRAM || user.onliveInfo?.streamerType === UserModel.StreamerActionType.CONCERT) {
                holder.liveBadge.visibility = View.VISIBLE
                bindClick(holder.avatar, PressType.LIVESTREAM, user, position)
            } else {
                holder.liveBadge.visibility = View.INVISIBLE
                bindClick(holder.avatar, PressType.USER, user, position)
            }
        }
    }

    override fun getItemCount(): Int = users.size

    override fun onBindViewHolder(holder: FollowingViewHolder, position: Int) {
        // Ask for the next page when nearing the end of the list
        if (listener != null && position >= itemCount - 5) listener.onLoadMore()
        val user = getUser(position)

        // Loads the avatar from the CDN URL of the picture with a THUMBNAIL_ prefix, falling back
        // to the default avatar drawable.
        holder.loadUrlSized(
            holder.avatar,
            Singleton.getInstance().getCdnUrl("THUMBNAIL_" + user.picture),
            R.drawable.ic_avatar_default,
            null
        )

        if (user.openID != null) holder.openIdText.text = user.openID
        if (user.name == null || user.name.isEmpty()) holder.nameText.visibility = View.GONE
        else {
            holder.nameText.visibility = View.VISIBLE
            holder.nameText.text = user.name
        }
        bindLiveState(holder, user, position)
        // The whole row opens the user, but the avatar's own listener from bindLiveState handles
        // taps on the avatar.
        bindClick(holder.itemView, PressType.USER, user, position)
        bindClick(holder.notificationButton, PressType.NOTIFICATION, user, position)
        // Shows the on-style icon only when all three hold: the user's notification state is
        // anything but OFF, notifications are enabled and the live notification option is visible.
        if (user.getIsLiveNotificationEnabled() != FollowNotificationStatusView.FollowNotificationState.OFF.ordinal && notificationEnabled && liveNotificationVisible) {
            holder.notificationButton.setImageResource(R.drawable.ic_on_live_notify_icon)
            holder.notificationButton.setBackgroundResource(R.drawable.background_live_notification)
        } else {
            holder.notificationButton.setImageResource(R.drawable.ic_off_live_notify_icon)
            holder.notificationButton.setBackgroundResource(R.drawable.ic_notification_background)
        }
        holder.divider.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
        // Shows the last-live text only when a time exists, resolving it through AppLogic's i18n
        // lookup with its key and params.
        if (user.getLastLiveTime() == null) holder.lastLiveTimeText.visibility = View.GONE
        else {
            holder.lastLiveTimeText.text =
                AppLogic.getInstance().getI18nString(user.lastLiveTime.key, user.lastLiveTime.params)
            holder.lastLiveTimeText.visibility = View.VISIBLE
        }
        if (user.noteStatus == NoteInfoModel.NoteStatus.NOTED) holder.noteBadge.visibility =
            View.VISIBLE
        else holder.noteBadge.visibility = View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowingViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.view_followings_user, parent, false)
        return FollowingViewHolder(v)
    }

    /**
     * Does nothing when the value is unchanged; otherwise it rebinds every row, because the flag
     * affects each row's notification icon.
     */
    fun setNotificationEnabled(enabled: Boolean) {
        if (notificationEnabled == enabled) return
        notificationEnabled = enabled
        notifyDataSetChanged()
    }

	fun updateUsers(list: List<UserModel>) {
		// The diff is computed against the old contents before they are replaced and dispatched
		// afterwards, so the recycler sees the new list when it rebinds.
		val diffResult = DiffUtil.calculateDiff(DiffUserModelCallback(users, list))
		users.clear()
		users.addAll(list)
		diffResult.dispatchUpdatesTo(this)
	}

	fun refreshUser(user: UserModel?) {
		if (user == null) return
		// Finds the row by UserModel equality and rebinds only that row.
		notifyItemChanged(users.indexOf(user))
	}

    fun setLiveNotificationVisible(visible: Boolean) {
        if (liveNotificationVisible == visible) return
        liveNotificationVisible = visible
        notifyDataSetChanged()
    }

	/**
	 * Looks up each child view once when the row is inflated, so binding only sets values.
	 */
	class FollowingViewHolder(v: View) : AbstractViewHolder(v) {

		val liveBadge: View = itemView.findViewById(R.id.live_badge)
        val avatar: ImageView = itemView.findViewById(R.id.avatar_image)
		val notificationButton: ImageView = itemView.findViewById(R.id.notification_button)
		val openIdText: TextView = itemView.findViewById(R.id.open_id)
		val nameText: TextView = itemView.findViewById(R.id.name)
		val lastLiveTimeText: TextView = itemView.findViewById(R.id.live_last)
		val divider: View = itemView.findViewById(R.id.divider)
		val noteBadge: ImageView = itemView.findViewById(R.id.note_badge)
    }
}
