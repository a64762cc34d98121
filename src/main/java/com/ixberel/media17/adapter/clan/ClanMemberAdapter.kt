/*
 * Binds clan user records into reusable list rows in one of two modes, chosen by comparing the
 * integer type with the MemberAdapterType ordinals. Each row shows an avatar, open ID, level label
 * and badge. In MEMBER mode the button reads remove and the row shows contribution; otherwise the
 * button reads invited and the row shows the name. Button taps go to separate click listener
 * classes that receive this adapter, the bound item and its position. While rows near the end are
 * bound, the listener receives the last item's timestamp so more can be loaded.
 */
package com.ixberel.media17.adapter.clan

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.ClanUsersModel
import com.ixberel.media17.modules.loyaltyprogram.utils.GloryRoadModeUtils

class ClanMemberAdapter(
  val context: Context,
  private val type: Int,
  internal var clanId: String
) : BaseAdapter() {

  /**
   * Must be set through setListener before any row is bound, because getView calls it whenever a
   * row near the end is bound.
   */
  private var listener: ClanMemberListener? = null
  var items: MutableList<ClanUsersModel.UsersBean> = arrayListOf()
  /**
   * Called by the remove click listener in MEMBER mode, so it has to be set before a remove button
   * is tapped.
   */
  var removeListener: ClanMemberRemoveListener? = null
  enum class MemberAdapterType {
    MEMBER,
    INVITE
  }

  private val inflater: LayoutInflater = LayoutInflater.from(context)

  fun setListener(listener: ClanMemberListener) {
    this.listener = listener
  }

  /**
   * Only changes items; the caller decides when to call notifyDataSetChanged.
   */
  fun removeItem(position: Int) {
    items.removeAt(position)
  }

  override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
    // Close to the end of the list: hand the last item's timestamp to the listener to load more
    if (position > count - 5) {
      // With 20 items, positions 16 to 19 pass the check against 15, so onNearEnd can fire several
      // times with the same timestamp as those rows are bound.
      listener!!.onNearEnd(items[count - 1].timestamp)
    }
    val bean = items[position]
    var view = convertView
    val viewHolder: MemberViewHolder
    // New rows are inflated and their holder is stored in the tag; recycled rows reuse that
    // holder, so each row view looks up its child views only once.
    if (view == null) {
      view = inflater.inflate(R.layout.adapter_clan_members, null)
      viewHolder = MemberViewHolder(view)
      view.tag = viewHolder
    } else {
      viewHolder = view.tag as MemberViewHolder
    }
    viewHolder.apply {
      this.openIdText.text = bean.openID
      this.levelText.text = bean.level.toString()
      //帳號等級顯示
      val levelResourceInfo = AppLogic.getInstance().getLevelResourceInfo(bean.level)
      // Levels that have no resource info hide the label.
      if (levelResourceInfo != null) {
        labelLayout.setBackgroundResource(levelResourceInfo.txtCommentBgResId)
        levelIcon.setImageResource(levelResourceInfo.iconByWhiteResId)
        labelLayout.visibility = View.VISIBLE
      } else {
        labelLayout.visibility = View.GONE
      }
      // The returned view is assigned back, which is why gloryRoadIcon is a var in the holder.
      gloryRoadIcon = GloryRoadModeUtils.getInstance().loadBadgeIcon(gloryRoadIcon, bean.gloryroadInfo)
      gloryRoadIcon.visibility = GloryRoadModeUtils.getInstance().visibilityOfFlag(bean.gloryRoadMode)
      // Combines the visibility chosen above with the glory road mode, so it must run after the
      // level check.
      labelLayout.visibility = GloryRoadModeUtils.getInstance().visibilityOfPair(labelLayout.visibility,bean.gloryRoadMode)
      // The thumbnail key is the picture with a THUMBNAIL_ prefix, and empty_avatar is the
      // placeholder.
      val imageUrl: String? = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + bean.picture)
      this.loadUrlWithPlaceholderDefault(this.thumbnail, imageUrl, R.drawable.empty_avatar)
      // MEMBER has ordinal 0, so any other type value gets invite mode.
      if (type == MemberAdapterType.MEMBER.ordinal) {
        this.actionButton.text = context.getString(R.string.action_remove)
        this.actionButton.setTextColor(Color.parseColor("#ff376a"))
        this.contributionText.text = bean.contribution.toString()
        // Each bind attaches a new listener that captures this row's bean and position.
        this.actionButton.setOnClickListener(ClanMemberAdapterRemoveClickListener(this@ClanMemberAdapter, bean, position))
      } else {
        this.actionButton.text = context.getString(R.string.action_invited)
        this.actionButton.setTextColor(Color.parseColor("#a9a4b0"))
        this.contributionText.text = bean.name
        this.actionButton.setOnClickListener(ClanMemberAdapterInviteClickListener(this@ClanMemberAdapter, bean, position))
      }
    }

    return view
  }

  /**
   * Returns null for every position; getView reads row data straight from items.
   */
  override fun getItem(position: Int): Any? {
    return null
  }

  override fun getItemId(position: Int): Long {
    return 0
  }

  class MemberViewHolder(itemView: View) : AbstractViewHolder(itemView) {
    val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
    val levelText: TextView = itemView.findViewById(R.id.level_text)
    val labelLayout: LinearLayout = itemView.findViewById(R.id.labelLayout)
    val levelIcon: ImageView = itemView.findViewById(R.id.level_icon)
    val contributionText: TextView = itemView.findViewById(R.id.contribution_text)
    val actionButton: Button = itemView.findViewById(R.id.action_button)
    val openIdText: TextView = itemView.findViewById(R.id.open_id_text)
    var gloryRoadIcon: ImageView = itemView.findViewById(R.id.gloryRoad_icon)
  }

  override fun getCount(): Int {
    return items.size
  }

  interface ClanMemberRemoveListener {
    /**
     * Receives the member's name, row position and user ID when a remove button is tapped.
     */
    fun onRemoveMember(name: String?, position: Int, userId: String?)
  }

  interface ClanMemberListener {
    /**
     * Receives the timestamp of the last entry in items.
     */
    fun onNearEnd(timestamp: Int)
  }
}
