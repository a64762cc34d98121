/*
 * Fills a RecyclerView with the members of one army rank, giving every row the rank's background,
 * name and badge, plus the member's avatar, name and invisibility icon. setMembers replaces the
 * backing list and switches between a single placeholder row and one row per member, then redraws.
 * getItemCount and onBindViewHolder both read the same showPlaceholder flag, which keeps the row
 * count and the binding in step. A click on a member row passes its model to the item listener,
 * and a click on the placeholder passes the rank to the promoted listener; both first send a view
 * tag with prefix "current".
 */
package com.ixberel.media17.modules.army.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.ItemArmyMemberBinding
import com.ixberel.media17.model.DisplayInfo
import com.ixberel.media17.modules.army.extension.ArmyExt
import com.ixberel.media17.modules.army.model.Army
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.leaderboard.utils.AnonymousUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.utils.ArrayUtils

/**
 * The rank drives the styling of every row through bindRank and is the value handed to the
 * promoted listener. When a listener is null, the matching rows ignore clicks.
 */
class RankMemberAdapter(@param:Army.ArmyRank @field:Army.ArmyRank
                        private var rank: Int,
                        private var itemClickListener: OnItemClickListener?,
                        private var promotedItemClickListener: OnPromotedItemClickListener?) : RecyclerView.Adapter<RankMemberAdapter.RankMemberViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(model: ArmyInfoModel)
    }

    fun interface OnPromotedItemClickListener {
        fun onPromotedItemClick(@Army.ArmyRank rank: Int)
    }

    /**
     * The adapter owns this list. setMembers adds the caller's elements into it, so later changes
     * to the caller's list do not show until setMembers is called again.
     */
    private var items: MutableList<ArmyInfoModel> = ArrayList()

    // When there are no members a single placeholder row is shown instead
    private var showPlaceholder = true

    /**
     * Looks up each child view once at creation so that binding reuses the references. The ids
     * must exist in the inflated item layout, or assigning to these non-null properties fails.
     */
    class RankMemberViewHolder(view: View) : AbstractViewHolder(view) {
        val itemContext: Context = view.context
        val container: LinearLayout = itemView.findViewById(R.id.ll_item_army_member_container)
        val avatar: ImageView = itemView.findViewById(R.id.iv_item_army_member_avatar)
        val background: ImageView = itemView.findViewById(R.id.iv_item_army_member_bg)
        val nameText: TextView = itemView.findViewById(R.id.id_item_army_member_name)
        val invisibleIcon: ImageView = itemView.findViewById(R.id.id_item_army_member_invisible)
        val rankIcon: ImageView = itemView.findViewById(R.id.iv_item_army_member_rank)
        val rankText: TextView = itemView.findViewById(R.id.tv_item_army_member_rank)
    }

    /**
     * Shows the default avatar and the no-member text. Its click reports the adapter's rank, not a
     * member.
     */
    private fun bindPlaceholder(holder: RankMemberViewHolder) {
        holder.loadResourceDefault(holder.avatar, R.drawable.default_avatar)
        holder.nameText.setText(R.string.no_army_member)
        holder.container.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(view: View) {
                // Returns before logging when there is no promoted listener or the rank is 0, so
                // the tag is sent only for clicks that reach the listener.
                if (promotedItemClickListener == null || rank == 0) return
                GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder(view).prefix("current").build())
                promotedItemClickListener?.onPromotedItemClick(rank)
            }
        })
    }

    /**
     * Both paths reset the avatar, name, icon and click listener, because a recycled holder still
     * carries the previous row's content.
     */
    private fun bindMember(holder: RankMemberViewHolder, model: ArmyInfoModel) {
        // A member without display info gets the rank styling and a blank, unclickable row.
        val displayInfo: DisplayInfo = model.displayInfo ?: run {
            holder.loadResourceDefault(holder.avatar, R.drawable.default_avatar)
            holder.nameText.text = ""
            holder.invisibleIcon.visibility = View.GONE
            holder.container.setOnClickListener(null)
            return
        }
        // A null or empty picture falls back to the default avatar. Otherwise the thumbnail URL is
        // loaded, with the default avatar passed as both fallback drawables.
        if (!TextUtils.isEmpty(displayInfo.picture)) {
            val url = Singleton.getInstance().getThumbnailUrl(displayInfo.picture)
            holder.loadUrlSizedDefault(holder.avatar, url, R.drawable.default_avatar, R.drawable.default_avatar)
        } else {
            holder.loadResourceDefault(holder.avatar, R.drawable.default_avatar)
        }
        if (!TextUtils.isEmpty(displayInfo.displayName)) {
            holder.nameText.setText(displayInfo.displayName)
        } else {
            holder.nameText.text = ""
        }
        // A missing anonymousInfo counts as not invisible, and AnonymousUtils chooses the
        // visibility from the user id and that flag.
        holder.invisibleIcon.visibility = AnonymousUtils.getNamedVisibility(displayInfo.userID, model.anonymousInfo?.isInvisible ?: false)
        holder.container.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(view: View) {
                // A row whose user id is empty ignores clicks, so onItemClick only receives models
                // that have a user id.
                if (itemClickListener == null || TextUtils.isEmpty(displayInfo.userID)) return
                GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder(view).prefix("current").component(ComponentType.USER.typeKey(), displayInfo.userID).build())
                itemClickListener?.onItemClick(model)
            }
        })
    }

    /**
     * Runs for every row, the placeholder included, so all rows share this rank's styling.
     */
    private fun bindRank(holder: RankMemberViewHolder) {
        holder.background.background = ContextCompat.getDrawable(holder.itemContext, ArmyExt.getRankBackgroundResId(rank))
        holder.rankText.text = ArmyExt.getRankName(rank)
        holder.rankIcon.setImageResource(ArmyExt.getRankBadgeResId(rank))
    }

    override fun getItemCount(): Int {
        // For example, setMembers with an empty list gives a count of 1, and with three members
        // gives 3.
        return if (showPlaceholder) 1 else ArrayUtils.collectionSize(items)
    }

    override fun onBindViewHolder(holder: RankMemberViewHolder, position: Int) {
        bindRank(holder)
        if (showPlaceholder) {
            bindPlaceholder(holder)
            return
        }
        // Indexing relies on setMembers filling items at the same time it clears showPlaceholder.
        val model = items[position]
        bindMember(holder, model)
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RankMemberViewHolder {
        // Passes false for attaching, because RecyclerView adds the row view to the parent itself.
        val view = ItemArmyMemberBinding.inflate(LayoutInflater.from(group.context), group, false).getRoot()
        return RankMemberViewHolder(view)
    }

    fun setMembers(list: MutableList<ArmyInfoModel>?) {
        items.clear()
        if (ArrayUtils.isCollectionEmpty(list)) {
            showPlaceholder = true
        } else {
            items.addAll(list!!)
            showPlaceholder = false
        }
        // Rebinds every row without item-level animations, including the switch between
        // placeholder and members.
        notifyDataSetChanged()
    }
}
