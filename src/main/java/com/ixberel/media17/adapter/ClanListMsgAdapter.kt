/*
 * Binds a mixed list of message models into one row layout. An item with a butler category is
 * drawn as a category, otherwise as a chat, and an item with neither binds nothing. A main-thread
 * Handler runs a one-second tick that rebinds every row with a countdown payload, so only the
 * countdown text is redrawn and the avatars are not reloaded. setCountdownPaused starts and stops
 * that tick. The adapter starts with no tick posted, so the owner must unpause it to start the
 * countdown and pause it again to stop the posts.
 */
package com.ixberel.media17.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.fragment.notification.model.ButlerCategory
import com.ixberel.media17.fragment.notification.model.MessageModel
import com.ixberel.media17.model.pubnub.ChatMsgModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.utils.TimeUtil

/**
 * The message tab's list: one row per butler category or chat (crew chat or private message),
 * with picture, name, latest text, time and an unread dot. A private chat with an expiry shows
 * its countdown, ticking each second unless paused. Reaching the last row asks for the next page.
 */
class ClanListMsgAdapter(
    private val context: Context?,
    private val messages: ArrayList<MessageModel>
) : RecyclerView.Adapter<ClanListMsgAdapter.ViewHolder>() {

    /**
     * Row click targets, set through setChatroomListener. While the listener is null, clicks do
     * nothing.
     */
    interface PreceedToChatroomListener {
        fun onChatClick(pubNubMessage: ChatMsgModel)
        fun onCategoryClick(category: ButlerCategory)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView? = view.findViewById(R.id.avatar)
        val name: TextView? = view.findViewById(R.id.name)
        val message: TextView? = view.findViewById(R.id.message)
        val time: TextView? = view.findViewById(R.id.time_text)
        val unreadDot: View? = view.findViewById(R.id.red_dot)
        val countdown: TextView? = view.findViewById(R.id.countdown_text)
    }

    private var chatroomListener: PreceedToChatroomListener? = null
    /**
     * Called each time the last position gets a full bind. This can happen more than once for the
     * same page, for example when scrolling back, so the listener must tolerate repeats.
     */
    private var joinPageListener: (() -> Unit)? = null
    private val handler = Handler(Looper.getMainLooper())
    private var countdownPaused = true

    /**
     * Reposts itself every second until removeCallbacks stops it. itemCount is read on each run,
     * so rows added later are included.
     */
    private val tick = object : Runnable {
        override fun run() {
            notifyItemRangeChanged(0, itemCount, COUNTDOWN_PAYLOAD)
            handler.postDelayed(this, 1000L)
        }
    }

    fun setChatroomListener(listener: PreceedToChatroomListener?) {
        chatroomListener = listener
    }

    fun setJoinPageListener(listener: () -> Unit) {
        joinPageListener = listener
    }

    /**
     * Removing first keeps at most one tick chain alive; two unpause calls in a row would
     * otherwise double the tick rate.
     */
    fun setCountdownPaused(paused: Boolean) {
        countdownPaused = paused
        handler.removeCallbacks(tick)
        if (!paused) handler.postDelayed(tick, 1000L)
    }

    override fun getItemCount(): Int = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_clan_row_msg, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // A bind whose payloads include COUNTDOWN_PAYLOAD updates the countdown alone. An empty
        // payload list falls through to the full bind.
        if (payloads.contains(COUNTDOWN_PAYLOAD)) {
            bindCountdown(holder, messages[position].chatMsgModel)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = messages[position]
        val category = item.butlerCategory
        val chat = item.chatMsgModel
        if (category != null) {
            loadAvatar(holder, category.image)
            holder.name?.text = category.title
            holder.message?.text = category.latestMsg?.text
            // Timestamps are in seconds and are multiplied to milliseconds for formatDate. A
            // category without a latest message shows empty text and time.
            holder.time?.text = category.latestMsg?.timestamp?.let { TimeUtil.formatDate(it * 1000L) }
            holder.unreadDot?.visibility = if (category.isRead) View.GONE else View.VISIBLE
            // Categories never show a countdown. Hiding it here also clears one left on a recycled
            // chat row.
            holder.countdown?.visibility = View.GONE
            holder.itemView.setOnClickListener { chatroomListener?.onCategoryClick(category) }
        } else if (chat != null) {
            val receiver = chat.pmInfo?.receiverInfo
            // Crew chats use the crew's picture and name; other chats use the private-chat
            // receiver's.
            loadAvatar(holder, chat.clanInfo?.picture ?: receiver?.picture)
            holder.name?.text = chat.clanInfo?.name ?: receiver?.displayName
            holder.message?.text = chat.textMsg?.text
            // A timestamp of zero or less shows no time.
            holder.time?.text = if (chat.timestamp > 0) TimeUtil.formatDate(chat.timestamp * 1000L) else ""
            // isRead is an int here, and 0 means unread.
            holder.unreadDot?.visibility = if (chat.isRead == 0) View.VISIBLE else View.GONE
            bindCountdown(holder, chat)
            holder.itemView.setOnClickListener { chatroomListener?.onChatClick(chat) }
        }

        if (position == itemCount - 1) joinPageListener?.invoke()
    }

    private fun loadAvatar(holder: ViewHolder, picture: String?) {
        // Holders whose layout lacks the avatar view skip the image load.
        holder.avatar?.let { LoadImageExt.loadUrlDefault(it, Singleton.getInstance().getThumbnailUrl(picture)) }
    }

    // A private chat's expiry (seconds) shows as the time left while it lies ahead.
    private fun bindCountdown(holder: ViewHolder, chat: ChatMsgModel?) {
        // A chat without pm info or an expiry gets 0, which never lies ahead of now, so the
        // countdown hides. Example with now = 5000 s: an expiry of 5060 shows, while 5000 hides
        // because the test is strict.
        val expiredTime = chat?.pmInfo?.expiredTime ?: 0
        if (expiredTime > System.currentTimeMillis() / 1000L) {
            holder.countdown?.visibility = View.VISIBLE
            // formatCountdown receives the absolute expiry in seconds, not the seconds that
            // remain.
            holder.countdown?.text = TimeUtil.formatCountdown(expiredTime.toLong())
        } else {
            holder.countdown?.visibility = View.GONE
        }
    }

    companion object {
        private const val COUNTDOWN_PAYLOAD = "countdown"
    }
}
