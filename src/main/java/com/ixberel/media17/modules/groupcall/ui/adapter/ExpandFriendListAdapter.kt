/*
 * Shows group call members in a RecyclerView, using one of two row layouts that applies to the
 * whole list. updateFriends replaces the list and the layout mode together and redraws every row.
 * setMute and setStatus change a matching member in place and rebind its row, while updateMember
 * passes the member as a payload so that only the mute button is refreshed. Friend rows show the
 * avatar, an online frame, the name with search highlighting, a status label and a mute button,
 * and report taps through HolderAction; hands-up rows show only the avatar and the name.
 * searchText and holderAction are read at bind time, so a change to them shows only in rows that
 * are bound afterwards.
 */
package com.ixberel.media17.modules.groupcall.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.ItemFriendBinding
import com.ixberel.media17.databinding.ItemGroupCallFriendHandsUpBinding
import com.ixberel.media17.modules.common.utils.UiUtils
import com.ixberel.media17.modules.generic.extensions.logViewKeyword
import com.ixberel.media17.modules.groupcall.model.GroupCallMemberDataWrapper
import com.ixberel.media17.modules.groupcall.model.GroupCallMemberStatus
import com.ixberel.media17.modules.groupcall.model.GroupCallViewHolderType

class ExpandFriendListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * The adapter owns this list. It holds the same member objects that are given to the holders,
     * so any change a holder makes to a member also shows up here.
     */
    private val friends: ArrayList<GroupCallMemberDataWrapper> = arrayListOf()
    /**
     * This is one mode for the whole list, not a value per item. Every row gets the same view
     * type.
     */
    private var viewHolderType: GroupCallViewHolderType = GroupCallViewHolderType.Normal
    var holderAction: HolderAction? = null
    var searchText: String = ""

    override fun getItemCount(): Int {
        return friends.size
    }

    /**
     * The value ignores position. HandsUp maps to 1 (hands-up layout), and every other mode maps
     * to 0 (friend layout). These numbers must match the cases in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (viewHolderType) {
            GroupCallViewHolderType.HandsUp -> 1
            else -> 0
        }
    }

    /**
     * The member travels as the payload, so the payload overload of onBindViewHolder refreshes
     * only the mute button, using the payload's status and isMute rather than the list entry. The
     * list itself is not updated here.
     */
    fun updateMember(position: Int, member: GroupCallMemberDataWrapper) {
        this.notifyItemChanged(position, member)
    }

    /**
     * All rows are redrawn because the layout mode may have changed, which changes the view type
     * of every row.
     */
    fun updateFriends(newFriends: List<GroupCallMemberDataWrapper>, groupCallViewHolderType: GroupCallViewHolderType) {
        this.friends.clear()
        this.friends.addAll(newFriends)
        this.viewHolderType = groupCallViewHolderType
        this.notifyDataSetChanged()
    }

    /**
     * Only the first member with this userID is changed. An unknown userID does nothing.
     */
    fun setMute(userID: String, mute: Boolean) {
        val item: GroupCallMemberDataWrapper? = this.friends.find {
            it.userID == userID
        }
        item?.let {
            item.isMute = mute
            // No payload is passed, so the row goes through a full bind and the new isMute is read
            // from the list.
            this.notifyItemChanged(friends.indexOf(item))
        }
    }

    /**
     * This works like setMute: it finds the first match, changes it in place and fully rebinds it.
     * The full bind is needed because status affects the label, its colour and background, the
     * hand icon and whether the mute button is visible.
     */
    fun setStatus(userID: String, memberStatus: GroupCallMemberStatus) {
        val item: GroupCallMemberDataWrapper? = this.friends.find {
            it.userID == userID
        }
        item?.let {
            item.status = memberStatus
            this.notifyItemChanged(friends.indexOf(item))
        }
    }

    /**
     * This is the full bind. Friend rows get the holder's position, the listener and the current
     * search text, while hands-up rows get only the member.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: GroupCallMemberDataWrapper = this.friends[position]
        when (holder) {
            is FriendHolder -> holder.bind(position, item, holderAction, searchText)
            is FriendHandsUpHolder -> holder.bindMember(item)
        }
    }

    /**
     * With no payload the call falls back to the full bind. With a payload, only the first payload
     * is used. If it is not a member, the row is left as it is, and hands-up rows are never
     * touched on this path.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val item: GroupCallMemberDataWrapper? = payloads[0] as? GroupCallMemberDataWrapper

            if (item == null) {
                return
            } else {
                (holder as? FriendHolder)?.let {
                    it.updateMuteButton(item.status, item.isMute)
                }
            }
        }
    }

    /**
     * Unknown view types fall back to the friend layout, the same as type 0.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> FriendHolder(binding = ItemFriendBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ))
            1 -> FriendHandsUpHolder(binding = ItemGroupCallFriendHandsUpBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ))
            else -> {
                FriendHolder(binding = ItemFriendBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ))
            }
        }
    }

    /**
     * This is implemented outside the adapter. Calls arrive from taps on friend rows only.
     */
    interface HolderAction {
        fun onNameClicked(name: String)
        /**
         * The position is the one captured at bind time. isMute has already been changed on the
         * shared member before this call.
         */
        fun onMuteChanged(position: Int, member: GroupCallMemberDataWrapper)
        fun onMemberClicked(member: GroupCallMemberDataWrapper)
    }

    class FriendHandsUpHolder(private val binding: ItemGroupCallFriendHandsUpBinding): AbstractViewHolder(binding.root) {
        fun bindMember(member: GroupCallMemberDataWrapper) {
            loadCircleUrl(
                binding.ivHead,
                Singleton.getInstance().getCdnUrl("THUMBNAIL_" + member.picture),
                R.drawable.bg_follow_user, R.drawable.bg_follow_user
            )

            binding.statusText.text = member.displayName
        }
    }

    class FriendHolder(private val binding: ItemFriendBinding) : AbstractViewHolder(binding.root) {

        /**
         * The name view shows the member's status label, not the member's name, which is shown in
         * idText.
         */
        private fun updateStatusView(status: GroupCallMemberStatus) {
            binding.nameText.setText(this.getStatusText(status))
            binding.nameText.setTextColor(this.getStatusColor(status))
            binding.nameText.setBackgroundResource(this.getStatusBackground(status))
        }

        /**
         * The avatar view serves as the hand icon. GONE, unlike INVISIBLE, frees its space in the
         * layout.
         */
        private fun updateHandIcon(status: GroupCallMemberStatus) {
            when (status) {
                GroupCallMemberStatus.RaisingHands,
                GroupCallMemberStatus.Queuing -> {
                    binding.avatar.visibility = View.VISIBLE
                }
                else -> binding.avatar.visibility = View.GONE
            }
        }

        /**
         * Each status maps to a background, and every status has one because of the else branch.
         */
        private fun getStatusBackground(status: GroupCallMemberStatus): Int {
            return when (status) {
                GroupCallMemberStatus.RaisingHands,
                GroupCallMemberStatus.Queuing,
                GroupCallMemberStatus.Ready -> R.drawable.bg_yellow_corner
                GroupCallMemberStatus.None -> R.drawable.bg_textfield_gray
                else -> R.drawable.bg_gray_corner
            }
        }

        /**
         * The when lists every status and has no else branch, so a new status will not compile
         * until a label is added here. Several statuses share a label, for example RaisingHands
         * and Queuing.
         */
        private fun getStatusText(status: GroupCallMemberStatus): Int {
            return when (status) {
                GroupCallMemberStatus.None -> R.string.group_call_status_video
                GroupCallMemberStatus.Ready -> R.string.group_call_status_disable_audio
                GroupCallMemberStatus.RaisingHands -> R.string.group_call_status_raising_hands
                GroupCallMemberStatus.Queuing -> R.string.group_call_status_raising_hands
                GroupCallMemberStatus.Connecting -> R.string.group_call_status_waiting_audio
                GroupCallMemberStatus.NotAvailable -> R.string.group_call_status_waiting_audio_live
                GroupCallMemberStatus.Invited -> R.string.group_call_status_invited
                GroupCallMemberStatus.Rejected -> R.string.group_call_status_invited
                GroupCallMemberStatus.Reserved -> R.string.group_call_status_waiting_audio
            }
        }

        private fun getStatusColor(status: GroupCallMemberStatus): Int {
            return when (status) {
                GroupCallMemberStatus.RaisingHands,
                GroupCallMemberStatus.Queuing -> Color.parseColor("#3ed697")
                GroupCallMemberStatus.None -> Color.parseColor("#ffffff")
                GroupCallMemberStatus.Ready -> Color.parseColor("#f54842")
                else -> Color.parseColor("#a9a4b0")
            }
        }

        /**
         * spanString is the adapter's searchText. When it is empty, the name is shown plainly;
         * otherwise the matching keyword is highlighted.
         */
        fun bind(position: Int, member: GroupCallMemberDataWrapper, action: HolderAction?, spanString: String) {
            loadCircleUrl(
                binding.ivHead,
                Singleton.getInstance().getCdnUrl("THUMBNAIL_" + member.picture),
                R.drawable.bg_follow_user, R.drawable.bg_follow_user
            )

            // INVISIBLE keeps the frame's space, so offline rows line up with online ones.
            binding.frame.visibility = if (member.isOnline) View.VISIBLE else View.INVISIBLE
            if (spanString.isEmpty()) {
                binding.idText.text = member.displayName
            } else {
                binding.idText.text = UiUtils.highlightKeyword(member.displayName, spanString)
            }

            binding.nameText.setOnClickListener @DeprecatedGenericLogEvent {
                action?.onMemberClicked(member)
            }

            // The vipIcon is the mute button. Tapping it on an unmuted member sets isMute to true
            // and reports the change.
            binding.vipIcon.setOnClickListener @DeprecatedGenericLogEvent {
                it?.logViewKeyword("audioButton")
                // Only muting is allowed from here; an already muted member stays as is.
                if (member.isMute) return@setOnClickListener
                member.isMute = !member.isMute
                action?.onMuteChanged(position, member)
            }

            binding.idText.setOnClickListener {
                it.logViewKeyword("userCell")
                // This reports the text as currently shown, which is the display name, possibly
                // with highlighting.
                action?.onNameClicked(binding.idText.text.toString())
            }

            // These calls run last so that every rebind sets each view again from the member.
            // Recycled rows therefore do not keep another member's state.
            updateMuteButton(member.status, member.isMute)
            updateStatusView(member.status)
            updateHandIcon(member.status)
        }

        /**
         * The button is visible only for Ready. In that state, a muted member gets the mute icon
         * on a gray background and an unmuted member gets the voice icon on a yellow background.
         * INVISIBLE keeps its space in the row.
         */
        fun updateMuteButton(status: GroupCallMemberStatus, mute: Boolean) {
            if (status == GroupCallMemberStatus.Ready) {
                binding.vipIcon.setImageResource(if (mute) R.drawable.group_call_mute else R.drawable.group_call_voice)
                binding.vipIcon.setBackgroundResource(if (mute) R.drawable.bg_gray_corner else R.drawable.bg_yellow_corner)
                binding.vipIcon.visibility = View.VISIBLE
            } else {
                binding.vipIcon.visibility = View.INVISIBLE
            }
        }
    }
}
