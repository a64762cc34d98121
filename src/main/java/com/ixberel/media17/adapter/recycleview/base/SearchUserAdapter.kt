/*
 * Fills a RecyclerView with a flat list of header rows and user rows. showSearchResults and
 * showUserSections each clear the list, rebuild it and refresh the whole view. They differ in
 * whether headers, the recent label and a matched-field code are present. Binding reads the
 * current keyword to choose and highlight the name line. Each row's click reports the user and a
 * source string, derived from the matched field, to the optional listener.
 */
package com.ixberel.media17.adapter.recycleview.base

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.common.model.UserSearchResultModel
import com.ixberel.media17.modules.common.utils.UiUtils
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.utils.ArrayUtils

open class SearchUserAdapter(private val context: Context, private val listener: AdapterListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is the single backing list for the item count, the view type and binding. It is only
     * ever rebuilt whole, never patched.
     */
    private val items = arrayListOf<ItemData>()

    /**
     * This is read at bind time only, so it should be set before a show call. Changing it alone
     * does not rebind visible rows.
     */
    var keyword: String? = null

    interface AdapterListener {

        enum class PressType {
            USER,
            FOLLOW
        }

        /**
         * sourceType is the string chosen from the row's matchedField during binding.
         */
        fun onItemPressed(pressType: PressType, user: UserModel, sourceType: String)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Headers map to 0 and everything else maps to 1. onBindViewHolder tests the literal 0, so it
     * must stay in step with SECTION_TYPE_HEADER.
     */
    override fun getItemViewType(position: Int): Int =
        if (!items[position].isHeader) SECTION_TYPE_USER else SECTION_TYPE_HEADER

    /**
     * Search hits never produce headers or the recent label, and each one keeps its matchedField
     * for binding.
     */
    fun showSearchResults(items: List<UserSearchResultModel>) {
        this.items.clear()
        for (it in items) {
            this.items.add(ItemData(it))
        }
        notifyDataSetChanged()
    }

    /**
     * For example, 2 recent and 3 relative users give 7 items: a header, 2 labelled rows, a header
     * and 3 rows. With no recent users, the relative rows come without a header. With both lists
     * null or empty, the list becomes empty.
     */
    fun showUserSections(recent: List<UserModel>?, relative: List<UserModel>?) {
        this.items.clear()
        var hasRecent = false
        if (recent != null && recent.size > 0) {
            hasRecent = true
            this.items.add(ItemData(context.getString(R.string.search_people_recent_accessed)))
            for (it in recent) {
                this.items.add(ItemData(it, true))
            }
        }

        if (relative != null && relative.size > 0) {
            if (hasRecent) {
                this.items.add(ItemData(context.getString(R.string.search_people_recommended)))
            }
            for (it in relative) {
                this.items.add(ItemData(it))
            }
        }

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]
        if (holder.itemViewType == 0) {
            holder as HeaderViewHolder
            holder.titleView.text = data.title
        } else {
            holder as UserViewHolder
            val user = data.user ?: return
            // The picture id gets the "THUMBNAIL_" prefix before the CDN URL lookup. The small
            // default avatar is used as the placeholder.
            val picture = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + user.picture)
            holder.loadUrlWithPlaceholderDefault(holder.avatarView, picture, R.drawable.default_avatar_small)

            // matchedField maps to a string: 0 gives "dummy", 2 "open_id", 3 "status", 4 "bio" and
            // 5 "hashtags". A value of 1 or any other number leaves "none".
            var s = "none"
            when (data.matchedField) {
                0 -> s = "dummy"
                2 -> s = "open_id"
                3 -> s = "status"
                4 -> s = "bio"
                5 -> s = "hashtags"
            }

            //set click event
            holder.itemView.setOnClickListener(
                HandleOnClick(user, AdapterListener.PressType.USER, s)
            )
            // The open ID is highlighted against the keyword whatever the matched field is.
            holder.openIdView.text = UiUtils.highlightKeyword(user.openID, keyword)

            //name
            if (!TextUtils.isEmpty(keyword) && data.matchedField != 1 &&
                data.matchedField != 0
            ) {
                // This runs only when the keyword is non-empty and matchedField is neither 0 nor
                // 1. Fields 2, 3 and any other value keep the user's name, 4 swaps in the bio and
                // 5 swaps in the hashtags. For example, tags "a" and "b" give "#a #b " with a
                // trailing space.
                var matchedHint: String? = user.name
                if (data.matchedField == 4) {
                    matchedHint = user.getBio()
                } else if (data.matchedField == 5) {
                    val hashtags = user.lastUsedHashTagList

                    // A null or empty hashtag list leaves the name as the hint.
                    if (!ArrayUtils.isCollectionEmpty(hashtags)) {
                        matchedHint = ""
                        for (hashtag in hashtags) {
                            matchedHint += "#" + hashtag.text + " "
                        }
                    }
                }

                UiUtils.bindHighlightedText(
                    matchedHint,
                    keyword,
                    holder.nameView
                )
            } else {
                // Section rows (matchedField 0), field 1 hits and an empty keyword all show the
                // plain name.
                holder.nameView.text = user.name
            }

            //label
            holder.labelView.visibility = if (data.showLabel) View.VISIBLE else View.GONE

            // The follow control is pointed at this row's user id on every bind, so recycled
            // holders switch users.
            holder.followView.userId = user.userID
        }
    }

    /**
     * View type 1 inflates the user layout, and any other value inflates the header layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == SECTION_TYPE_USER) {
            UserViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_people, parent, false))
        } else {
            HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_header, parent, false))
        }
    }

    /**
     * The user, press type and source are captured when a row is bound. The listener may be null,
     * and then a click does nothing.
     */
    private inner class HandleOnClick(
        private val user: UserModel,
        private val pressType: AdapterListener.PressType,
        private val sourceType: String
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            listener?.onItemPressed(pressType, user, sourceType)
        }
    }

    class HeaderViewHolder(itemView: View) : AbstractViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.title)
    }

    class UserViewHolder(itemView: View) : AbstractViewHolder(itemView) {
        val avatarView = itemView.findViewById<ImageView>(R.id.vPicture)
        val openIdView = itemView.findViewById<TextView>(R.id.vOpenId)
        val nameView = itemView.findViewById<TextView>(R.id.vName)

        val badgeView = itemView.findViewById<ImageView>(R.id.vBadge)

        val labelView = itemView.findViewById<TextView>(R.id.vLabel)
        val followView = itemView.findViewById<FollowView>(R.id.vFollow)
    }

    /**
     * Each instance is either a header with a title or a user row. User rows built without a
     * search result keep matchedField 0, which binding treats as "dummy" with a plain name.
     */
    private inner class ItemData {

        var isHeader = false

        var title: String? = null

        var user: UserModel? = null
        var showLabel = false

        var matchedField: Int = 0

        /**
         * Only the recent section uses this constructor with true, and that is what shows the
         * label.
         */
        constructor(user: UserModel, showLabel: Boolean) {
            this.user = user
            this.showLabel = showLabel
        }

        constructor(data: UserSearchResultModel) {
            this.user = data.user
            this.showLabel = false
            this.matchedField = data.matchedField
        }

        constructor(user: UserModel) {
            this.user = user
            this.showLabel = false
        }

        constructor(title: String) {
            isHeader = true
            this.title = title
        }
    }

    companion object {

        /**
         * These values double as view types: 0 for headers and 1 for users.
         */
        const val SECTION_TYPE_HEADER = 0
        const val SECTION_TYPE_USER = 1
    }
}
