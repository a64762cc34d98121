/*
 * Shows a list of league members in a RecyclerView. The adapter copies the given list into its own
 * mutable list, submits it, and inflates one row layout per item. Each row holder binds a member's
 * thumbnail, name, live marker and level badge. Tapping the row, its more button or its thumbnail
 * dispatches an adapter event that carries the bound member to listeners.
 */
package com.ixberel.media17.modules.league.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ItemLeagueMemberManageBinding
import com.ixberel.media17.model.DisplayInfo
import com.ixberel.media17.modules.league.model.LeagueDisplayInfo
import com.ixberel.media17.modules.setting.Setting

class LeagueMemberManageAdapter(items: List<LeagueMemberManageViewHolderData>) : BaseAdapter<LeagueMemberManageViewHolderData>() {

    /**
     * Holds the adapter's own copy of the constructor items, so later add or remove calls on the
     * caller's list do not change this list.
     */
    private val items2 = mutableListOf<LeagueMemberManageViewHolderData>()

    init {
        items2.addAll(items)
        submitList(items2)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter.BaseViewHolder {
        val binding = ItemLeagueMemberManageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LeagueMemberManageViewHolder(binding.root)
    }

    /**
     * View references are looked up once per holder. displayInfo and manageable are replaced on
     * every bind, so the click handlers always report the most recently bound member.
     */
    class LeagueMemberManageViewHolder(view : View) : AbstractDataViewHolder<LeagueMemberManageViewHolderData>(view) {

        private var thumbnail: ImageView
        private var nameText: TextView
        private var moreButton: Button
        private var levelLayout: LinearLayout
        private var levelIcon: ImageView
        private var levelText: TextView
        private var liveIcon: ImageView

        private var selfUserId: String? = null

        private var displayInfo: LeagueDisplayInfo? = null
        private var manageable: Boolean = false

        init {
            thumbnail = view.findViewById(R.id.thumbnail)
            nameText = view.findViewById(R.id.nameText)
            moreButton = view.findViewById(R.id.btnMore)
            levelLayout = view.findViewById(R.id.levelLayout)
            levelIcon = view.findViewById(R.id.levelIcon)
            levelText = view.findViewById(R.id.levelText)
            liveIcon = view.findViewById(R.id.liveIcon)

            view.setOnClickListener { onItemClick(it) }
            moreButton.setOnClickListener { onMoreClick(it) }
            thumbnail.setOnClickListener { onThumbnailClick(it) }

            // Read only once, when the holder is created, so existing holders do not see a later
            // change to the stored user id.
            selfUserId = Setting.getUserSetting().getUserId()
        }

        /**
         * Does nothing until a member has been bound. The event's userInfo can still be null.
         */
        private fun onItemClick(v : View) {
            if (displayInfo != null) {
                dispatchEvent(ItemClickEvent(displayInfo!!.userInfo))
            }
        }

        /**
         * Unlike a row click, this dispatches even when displayInfo is null, so listeners must
         * handle a null member.
         */
        private fun onMoreClick(v : View) {
            dispatchEvent(MoreClickEvent(displayInfo))
        }

        private fun onThumbnailClick(v : View) {
            dispatchEvent(ThumbnailClickEvent(displayInfo))
        }

        override fun onBindData(data: LeagueMemberManageViewHolderData) {
            displayInfo = data.member
            // The adapter item's selected flag is what allows managing this row.
            manageable = data.selected

            // On a null member or a null userInfo, the method returns before touching any view. A
            // recycled holder then keeps the previous row's visuals, while its click events report
            // the new, incomplete data.
            if (displayInfo == null) return
            val userInfo = displayInfo!!.userInfo ?: return

            var imageUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + userInfo.picture)
            loadUrlWithPlaceholder(thumbnail, imageUrl, R.drawable.thumbnail)

            if (userInfo.displayName != null) {
                nameText.text = userInfo.displayName
            } else {
                nameText.text = ""
            }

            // The manage button is hidden when managing is not allowed and on the current user's own entry
            if (!manageable) {
                moreButton.visibility = View.GONE
            } else {
                // A null or empty stored id never matches, so every row shows the button while
                // managing is allowed.
                if (!TextUtils.isEmpty(selfUserId) && userInfo.userID.equals(selfUserId)) {
                    moreButton.visibility = View.GONE
                } else {
                    moreButton.visibility = View.VISIBLE
                }
            }

            if (userInfo.isLiveStreaming) {
                liveIcon.visibility = View.VISIBLE
            } else {
                liveIcon.visibility = View.GONE
            }

            // The badge is hidden first so that a recycled row does not keep an old badge. For
            // example, with level 0, or with no resource info for the level, it stays hidden.
            levelLayout.visibility = View.GONE

            if (userInfo.level > 0){
                val levelResourceInfo = AppLogic.getInstance().getLevelResourceInfo(userInfo.level)
                if (levelResourceInfo != null) {
                    levelLayout.visibility = View.VISIBLE
                    levelLayout.setBackgroundResource(levelResourceInfo.txtBgResId)
                    levelIcon.setImageResource(levelResourceInfo.iconByWhiteResId)
                    levelText.text = userInfo.level.toString()
                }
            }
        }

    }

    /**
     * The row-click event carries only the member's user info, while the other two events carry
     * the whole league entry.
     */
    class ItemClickEvent (val userInfo : DisplayInfo?) : BaseAdapter.AdapterEvent()

    class MoreClickEvent (val displayInfo : LeagueDisplayInfo?) : BaseAdapter.AdapterEvent()

    class ThumbnailClickEvent (val displayInfo : LeagueDisplayInfo?) : BaseAdapter.AdapterEvent()

}
