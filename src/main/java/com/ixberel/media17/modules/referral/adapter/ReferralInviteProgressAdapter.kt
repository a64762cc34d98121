/*
 * Shows referred users' progress in a RecyclerView, with one row per user holding an avatar, the
 * display name and the completed-mission count highlighted inside a localized string. Data arrives
 * only through replaceProgressList, which swaps the whole list and redraws every row. While rows
 * near the end are bound, the adapter calls its ListEndListener so the owner can fetch more and
 * pass the longer list back through replaceProgressList.
 */
package com.ixberel.media17.modules.referral.adapter

import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrlWithCorners
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.modules.common.utils.UiUtils
import com.ixberel.media17.modules.referral.model.UserProgressListModel

class ReferralInviteProgressAdapter(private val listener: ListEndListener) : RecyclerView.Adapter<ReferralInviteProgressAdapter.ReferralInviteProgressViewHolder>() {
    private val progressList = mutableListOf<UserProgressListModel.UserProgress>()

    private fun getProgressAt(position: Int) = progressList[position]

    override fun getItemCount(): Int = progressList.size

    override fun onBindViewHolder(holder: ReferralInviteProgressViewHolder, position: Int) {
        // Ask for more data once the last few items are being shown
        if (position >= itemCount - 5) {
            // Example: with 20 items, binding any position from 15 to 19 calls onLoadMore(19).
            // Every such bind calls it again, so the listener can get repeated calls for the same
            // end position. With five or fewer items, every row triggers it.
            listener.onLoadMore(itemCount - 1)
        }

        val progress = getProgressAt(position)

        // The default avatar is shown first, and a null or empty picture skips loading. Otherwise
        // the CDN key is the picture name prefixed with "THUMBNAIL_".
        holder.thumbnailView.setImageResource(R.drawable.media17_avatar_default)
        // Holders are recycled, so without the reset a user with no picture would keep the
        // previous row's avatar.
        progress.userInfo.picture?.let {
            if (it.isNotEmpty()) {
                val thumbnailUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_$it")
                holder.thumbnailView.loadUrlWithCorners(thumbnailUrl, R.drawable.media17_avatar_default)
            }
        }

        holder.nameView.text = progress.userInfo.displayName

        val sourceText = holder.itemView.context.getString(R.string.referral_friend_items)
        val progressText = progress.numMissionCompleted.toString()
        // The mission count is passed as the part to highlight, in the given hex colour, inside
        // the localized source string.
        holder.missionView.text = UiUtils.buildHighlightedText(sourceText, progressText, "#f69355")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReferralInviteProgressViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_referral_invite_progress, parent, false)
        return ReferralInviteProgressViewHolder(view)
    }

    class ReferralInviteProgressViewHolder(v: View) : AbstractViewHolder(v) {
        val thumbnailView: ImageView = v.findViewById(R.id.referral_invite_progress_thumbnail_img)
        val nameView: TextView = v.findViewById(R.id.referral_invite_progress_name_txt)
        val missionView: TextView = v.findViewById(R.id.referral_invite_progress_items_txt)
    }

    /**
     * The position passed is the index of the last item at the time of the call.
     */
    interface ListEndListener {
        fun onLoadMore(position: Int)
    }

    /**
     * Because every row is redrawn, visible rows near the end are bound again and can call
     * onLoadMore once more.
     */
    fun replaceProgressList(data: List<UserProgressListModel.UserProgress>) {
        progressList.clear()
        progressList.addAll(data)
        notifyDataSetChanged()
    }
}
