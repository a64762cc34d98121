/*
 * Shows a list of video chat users, one row each with avatar, name, level badge, glory-road badge,
 * divider and action button, and passes a tapped row's user ID to the presenter. The adapter keeps
 * its own copy of the users, replaced as a whole by updateList. onCreateViewHolder stores the
 * parent's context, which onBindViewHolder later needs for the button label, so binding depends on
 * a holder having been created first. Each row's tag carries the user ID that onClick reads back.
 */
package com.ixberel.media17.modules.videochat.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.loyaltyprogram.utils.GloryRoadModeUtils
import com.ixberel.media17.modules.videochat.interfaces.VideoChatContract
import com.ixberel.media17.modules.videochat.model.VideoChatUserModel
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.Logs

class ViewerVideoChatListAdapter(list: ArrayList<VideoChatUserModel>, private var presenter: VideoChatContract.VideoChatPresenter?) : RecyclerView.Adapter<ViewerVideoChatListAdapter.ViewHolder>(), View.OnClickListener {

    /**
     * Copying the constructor list means later changes to the caller's list don't show here until
     * updateList is called.
     */
    private val users = ArrayList<VideoChatUserModel>(list)
    /**
     * Set in onCreateViewHolder; reading it before any holder exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    override fun getItemCount(): Int {
        // Every entry of users gets a row. For example, five users give five rows.
        return ArrayUtils.collectionSize(users)
    }

    /**
     * Any exception is logged and recorded, and the row keeps whatever was set before the failure,
     * which on a recycled row can include an earlier user's values.
     */
    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        try {
            val item = users[i]
            // onClick reads this tag back as the user ID.
            holder.itemView.tag = item.displayUser.userID
            // The CDN lookup key is the picture name with a "THUMBNAIL_" prefix, e.g. "abc.jpg"
            // becomes "THUMBNAIL_abc.jpg".
            val url = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + item.displayUser.picture)
            holder.loadUrlWithPlaceholderDefault(holder.avatarView, url, R.drawable.deal_no_logo_figure_x1)
            holder.nameText.text = item.displayUser.displayName
            // A null level resource makes !! throw, which jumps to the catch and skips the rest of
            // this row's binding.
            val resourceInfo = AppLogic.getInstance().getLevelResourceInfo(item.displayUser.level)!!
            holder.levelLayout.visibility = View.VISIBLE
            holder.levelLayout.setBackgroundResource(resourceInfo.txtBgResId)
            holder.levelIcon.setImageResource(resourceInfo.iconByWhiteResId)
            holder.levelText.text = item.displayUser.level.toString()
            // The glory-road mode sets the badge's visibility and combines with the VISIBLE set
            // above to give the level layout's final visibility.
            item.displayUser?.let{
                // loadBadgeIcon returns the view to keep, so the holder's field is reassigned,
                // which is why it is a var.
                holder.gloryRoadIcon = GloryRoadModeUtils.getInstance().loadBadgeIcon(holder.gloryRoadIcon, it.gloryroadInfo)
                holder.gloryRoadIcon.visibility = GloryRoadModeUtils.getInstance().visibilityOfFlag(it.gloryroadMode)
                holder.levelLayout.visibility = GloryRoadModeUtils.getInstance().visibilityOfPair(holder.levelLayout.visibility, it.gloryroadMode)
            }
            // Because getItemCount is size, the last shown row is at position size - 1. That
            // row gets no divider.
            holder.divider.visibility = if (users.size - 1 == i) View.GONE else View.VISIBLE
            // Every row gets the same label, background and text color, whatever the user.
            holder.actionButton.text = context.getString(R.string.j_023)
            holder.actionButton.setBackgroundResource(2131101072)
            holder.actionButton.setTextColor(Color.parseColor("#28232d"))
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
            Logs.recordException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_viewer_video_chat, parent, false)
        // The adapter is the single listener for all rows and tells them apart only by their tag.
        view.setOnClickListener(this)
        return ViewHolder(view)
    }

    override fun onClick(view: View) {
        presenter?.onUserClicked(view.tag as String?)
    }

    /**
     * The passed list is copied, so later changes to reqs don't reach the adapter; every row is
     * redrawn.
     */
    fun updateList(reqs: ArrayList<VideoChatUserModel>) {
        users.clear()
        users.addAll(reqs)
        notifyDataSetChanged()
    }

    /**
     * All row views are looked up once when the holder is made, so binding doesn't repeat
     * findViewById.
     */
    class ViewHolder(view: View) : AbstractViewHolder(view) {

        val avatarView: ImageView = itemView.findViewById((R.id.IMG_avatar))
        val nameText: TextView = itemView.findViewById((R.id.TXT_name))
        val levelLayout: LinearLayout = itemView.findViewById((R.id.LL_level))
        val levelIcon: ImageView = itemView.findViewById((R.id.IMG_levelIcon))
        val levelText: TextView = itemView.findViewById((R.id.TXT_levelText))
        val actionButton: Button = itemView.findViewById((R.id.BTN_action))
        val divider: View = itemView.findViewById((R.id.divider))
        var gloryRoadIcon: ImageView  = itemView.findViewById((R.id.IMG_gloryroad_icon))
    }
}
