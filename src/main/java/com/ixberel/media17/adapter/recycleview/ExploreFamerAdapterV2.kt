/*
 * Feeds a RecyclerView with a mixed explore list of Famer and UserModel entries, on top of
 * HeaderRecyclerViewAdapter's optional header and error view. getItemViewType sorts each position
 * into a clan, famer or user kind, createItemViewHolder inflates the matching layout and holder,
 * and onBindViewHolder fills it. Within famer and clan rows, every (columnCount + 1)th non-header
 * slot is treated as a section "more" row rather than content. Clicks go through HandleOnClick,
 * which looks the item up by its bound position and forwards it with a PressType to the optional
 * listener. Square clan tiles all use itemWidth, computed once from the display in init.
 */
package com.ixberel.media17.adapter.recycleview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.Html
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.adapter.Famer
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.loadimage.OnLoadBitmapListener

/**
 * columnCount is how many content slots follow each more slot in isMoreItem; listener may be null,
 * in which case clicks and load-more events are dropped.
 */
open class ExploreFamerAdapterV2(
    context: Context,
    errorView: View,
    dataList: ArrayList<Any>,
    private val columnCount: Int,
    private val listener: ExploreFamerAdapterListener?
) : HeaderRecyclerViewAdapter(context, dataList, errorView) {
    /**
     * Side length in pixels of clan content tiles, assigned once in init and reused for every
     * bind.
     */
    private val itemWidth: Int

    /**
     * Host callbacks; onPressed receives the list entry at the clicked position as it stands when
     * the click happens, not a copy taken at bind time.
     */
    interface ExploreFamerAdapterListener {
        /**
         * Called from onLoadMore with the index of the last item, which is -1 when the list is
         * empty.
         */
        fun onReachEnd(position: Int)

        fun onPressed(
            pressType: PressType,
            data: Any?
        )

        enum class PressType {
            MORE,
            CONTENT,
            CLAN_MORE,
            CLAN_CONTENT,
            USER
        }
    }

    /**
     * Stores the position captured at bind time, so a holder rebound to another position must get
     * a new listener, which onBindViewHolder does on every bind.
     */
    private inner class HandleOnClick(
        private val position: Int,
        private val pressType: ExploreFamerAdapterListener.PressType
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            // With no listener the click is ignored rather than failing.
            if (listener == null) return
            listener.onPressed(pressType, items[position])
        }
    }

    init {
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // Uses the shorter screen edge so the size does not depend on orientation, e.g. 1080x1920
        // gives 1080 / 3 = 360 px.
        itemWidth = metrics.widthPixels.coerceAtMost(metrics.heightPixels) / 3
    }

    /**
     * With columnCount 3 and no header, positions 0, 4, 8 are more slots; with a header everything
     * shifts by one, so 1, 5, 9 are, since position 0 is the header.
     */
    protected open fun isMoreItem(position: Int): Boolean {
        return if (isHeaderPosition(position)) {
            false
        } else if (hasHeader()) {
            (position - 1) % (columnCount + 1) == 0
        } else {
            position % (columnCount + 1) == 0
        }
    }

    /**
     * Clan header and clan content Famers share view type 2, other Famers get their own type, and
     * anything else, expected to be a UserModel, gets 3.
     */
    override fun getItemViewType(position: Int): Int {
        if (isHeaderPosition(position)) return 0
        val item = items.get(position)
        if (item is Famer) {
            if (item.type === Famer.FamerType.CLAN_HEADER ||
                item.type === Famer.FamerType.CLAN_CONTENT
            ) {
                return 2
            }
            // This constant only has to differ from 2 and 3 so createItemViewHolder falls through
            // to the famer layout.
            return 2131493033
        }
        return 3
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_explore_clan_v3, parent, false)
                ClanViewHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_explore_users_v2, parent, false)
                UserViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_explore_famer_v2, parent, false)
                FamerViewHolder(view)
            }
        }
    }

    /**
     * Chooses the binding path by holder class rather than by view type, so the holder created for
     * each type decides how the item is drawn.
     */
    override fun onBindViewHolder(holderView: RecyclerView.ViewHolder, position: Int) {
        // Lets the base adapter bind its own rows before the header and range checks below.
        super.onBindViewHolder(holderView, position)
        if (isHeaderPosition(position)) return
        // Guards against positions past the data, which the base adapter may report for extra rows
        // such as the error view.
        if (position >= items.size) return

        if (holderView is ClanViewHolder) {
            val famer = items[position] as Famer
            // A clan more slot shows only the more panel; its button reports CLAN_MORE with the
            // Famer at this position.
            if (isMoreItem(position)) {
                holderView.contentView.visibility = View.GONE
                holderView.moreView.visibility = View.VISIBLE
                holderView.infoLayout.visibility = View.GONE
                holderView.badgeLayout.visibility = View.GONE
                holderView.moreButton.setOnClickListener(
                    HandleOnClick(position, ExploreFamerAdapterListener.PressType.CLAN_MORE)
                )
            } else {
                if (famer.clanInfoModel == null) {
                    // INVISIBLE rather than GONE keeps the slot's space, so the grid layout does
                    // not shift when clan data is missing.
                    holderView.rootView.visibility = View.INVISIBLE
                } else {
                    holderView.contentView.visibility = View.VISIBLE
                    holderView.moreView.visibility = View.GONE
                    holderView.rootView.visibility = View.VISIBLE
                    holderView.infoLayout.visibility = View.VISIBLE
                    holderView.badgeLayout.visibility = View.VISIBLE
                    holderView.levelIcon.setImageResource(
                        AppLogic.getInstance().getClanLevelIconResId(famer.clanInfoModel.level)
                    )
                    holderView.clanArea.setOnClickListener(
                        HandleOnClick(position, ExploreFamerAdapterListener.PressType.CLAN_CONTENT)
                    )
                    // Mutates the inflated layout params in place to make the tile square; no
                    // requestLayout is issued here, so the size applies on the next layout pass.
                    holderView.contentView.layoutParams.width = itemWidth
                    holderView.contentView.layoutParams.height = itemWidth
                    holderView.contentView.visibility = View.VISIBLE
                    holderView.moreView.visibility = View.GONE
                    holderView.nameView.text = famer.clanInfoModel.name
                    holderView.levelText.text = "LV ${famer.clanInfoModel.level}"
                    // Builds a two-colour label: the localized members caption in grey, followed
                    // by the member count in a darker colour.
                    val memberCountText = Html.fromHtml(
                        "<font color=\"#a9a4b0\">" +
                                holderView.rootView.context.resources.getString(
                                    R.string.Clan_v2_Members
                                ) +
                                "</font>    <font color=\"#28232d\" font-style=\"bold\">" +
                                famer.clanInfoModel.memberCount.toString() + "</font>"
                    )
                    holderView.memberCountText.text = memberCountText
                    // The CDN key is the picture name prefixed with THUMBNAIL_, the same scheme
                    // used for famer and user avatars below.
                    val imgUrl = Singleton.getInstance().getCdnUrl(
                        "THUMBNAIL_" + famer.clanInfoModel.picture
                    )
                    holderView.loadUrlWithPlaceholderDefault(
                        holderView.avatarView,
                        imgUrl,
                        R.drawable.media17_avatar_default
                    )
                }
            }
        } else if (holderView is FamerViewHolder) {
            val famer = items[position] as Famer
            // A famer more slot shows the section title from famer.name, over an optional
            // background image loaded from titleBgURL.
            if (isMoreItem(position)) {
                holderView.contentView.visibility = View.GONE
                holderView.moreView.visibility = View.VISIBLE
                holderView.rootView.visibility = View.VISIBLE
                holderView.titleView.text = famer.name
                if (!TextUtils.isEmpty(famer.titleBgURL)) {
                    // White text is used because an image background is expected behind the title.
                    holderView.titleView.setTextColor(Color.parseColor("#ffffff"))
                    LoadImageExt.run { context.loadBitmapWithPlaceholder(
                        famer.titleBgURL,
                        R.drawable.media17_avatar_default,
                        object : OnLoadBitmapListener() {
                            public override fun onSuccess(bitmap: Bitmap) {
                                holderView.titleView.background = BitmapDrawable(
                                    context.resources,
                                    bitmap
                                )
                            }
                        }
                    ) }
                } else {
                    // Reset to dark text on a transparent background so a recycled holder does not
                    // keep a previous section's image.
                    holderView.titleView.setTextColor(Color.parseColor("#28232d"))
                    holderView.titleView.setBackgroundColor(Color.TRANSPARENT)
                }
                // Cleared so a recycled content holder's name does not show on a more row.
                holderView.displayNameView.text = ""
                // isShowMore decides whether the section offers a MORE button at all; when hidden,
                // no new click listener is set.
                if (famer.isShowMore) {
                    holderView.moreButton.visibility = View.VISIBLE
                    holderView.moreButton.setOnClickListener(
                        HandleOnClick(position, ExploreFamerAdapterListener.PressType.MORE)
                    )
                } else {
                    holderView.moreButton.visibility = View.GONE
                }
            } else {
                if (famer.user == null) {
                    // Keeps the slot's space but shows nothing when the Famer carries no user.
                    holderView.rootView.visibility = View.INVISIBLE
                } else {
                    holderView.rootView.visibility = View.VISIBLE
                    holderView.contentView.setOnClickListener(
                        HandleOnClick(position, ExploreFamerAdapterListener.PressType.CONTENT)
                    )
                    holderView.contentView.visibility = View.VISIBLE
                    holderView.moreView.visibility = View.GONE
                    // Cleared because the same TextView holds the section title on more rows.
                    holderView.titleView.text = ""
                    holderView.displayNameView.text = famer.user.displayName
                    val imgUrl = Singleton.getInstance().getCdnUrl(
                        "THUMBNAIL_" + famer.user.picture
                    )
                    holderView.loadUrlWithPlaceholderDefault(
                        holderView.avatarView,
                        imgUrl,
                        R.drawable.media17_avatar_default
                    )
                    // The frame overlay is loaded asynchronously, so the requested URL is stored
                    // as a tag on the view to match against when the bitmap arrives.
                    if (!TextUtils.isEmpty(famer.frameURL)) {
                        val frameUrl = famer.frameURL
                        holderView.frameView.setTag(R.id.famer_frame, frameUrl)
                        LoadImageExt.run { context.loadBitmapWithPlaceholder(
                            famer.frameURL,
                            R.drawable.media17_avatar_default,
                            object : OnLoadBitmapListener() {
                                public override fun onSuccess(bitmap: Bitmap) {
                                    // If the holder was rebound to another item, or to one without
                                    // a frame, the tag no longer matches and the late bitmap is
                                    // discarded.
                                    if (holderView.frameView.getTag(R.id.famer_frame) != frameUrl) return
                                    holderView.frameView.visibility = View.VISIBLE
                                    holderView.frameView.setImageBitmap(bitmap)
                                }
                            }
                        ) }
                    } else {
                        // Clearing the tag makes any still-pending frame load from an earlier bind
                        // fail the check above.
                        holderView.frameView.setTag(R.id.famer_frame, null)
                        holderView.frameView.visibility = View.INVISIBLE
                    }
                }
            }
        } else {
            // Any holder that is neither clan nor famer is treated as a user row, so this cast
            // assumes the item is a UserModel or null.
            val user = items[position] as UserModel?
            val userViewHolder = holderView as UserViewHolder
            // Shows the section header only on the first user after a non-user item, e.g. [Famer,
            // Famer, User, User] shows it at index 2 only; index 0 never shows it.
            val isShowHeader = position - 1 >= 0 && items[position - 1] !is UserModel
            userViewHolder.container.visibility =
                if (isShowHeader) View.VISIBLE else View.GONE
            // For a null user only the header visibility is updated, and the other views keep
            // whatever the holder last showed.
            if (user == null) return
            val imgUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + user.picture)
            userViewHolder.loadUrlWithPlaceholderDefault(
                userViewHolder.avatarView,
                imgUrl,
                R.drawable.media17_avatar_default
            )
            userViewHolder.itemView.setOnClickListener(
                HandleOnClick(position, ExploreFamerAdapterListener.PressType.USER)
            )
            userViewHolder.openIdView.text = user.openID
            userViewHolder.nameView.text = user.name
            // FollowView receives the user id so it can handle following that user.
            userViewHolder.followView.userId = user.userID
        }
    }

    /**
     * Signals the host to fetch more data, passing the last item's index.
     */
    override fun onLoadMore() {
        listener?.onReachEnd(items.size - 1)
    }

    /**
     * Holder for famer rows, used for both more and content slots; which child panel shows is
     * decided in onBindViewHolder.
     */
    class FamerViewHolder(val rootView: View) : AbstractViewHolder(rootView) {
        val moreView: View
        val contentView: View
        val titleView: TextView
        val displayNameView: TextView
        val moreButton: TextView
        val avatarView: ImageView
        val frameView: ImageView

        init {
            moreView = rootView.findViewById(R.id.more_view)
            contentView = rootView.findViewById(R.id.content_view)
            titleView = rootView.findViewById(R.id.title_more_btn)
            displayNameView = rootView.findViewById(R.id.display_name)
            moreButton = rootView.findViewById(R.id.more_btn)
            avatarView = rootView.findViewById(R.id.avatar_img)
            frameView = rootView.findViewById(R.id.famer_frame)
        }
    }

    /**
     * Holder for clan rows, used for both more and content slots, with the info and badge layouts
     * hidden on more slots.
     */
    class ClanViewHolder(val rootView: View) : AbstractViewHolder(rootView) {
        val moreView: View
        val contentView: View
        val infoLayout: LinearLayout
        val clanArea: LinearLayout
        val badgeLayout: RelativeLayout
        val moreButton: TextView
        val avatarView: ImageView
        val nameView: TextView
        val levelText: TextView
        val memberCountText: TextView
        val levelIcon: ImageView

        init {
            moreView = rootView.findViewById(2131297169)
            contentView = rootView.findViewById(2131297146)
            infoLayout = rootView.findViewById(R.id.info_layout)
            clanArea = rootView.findViewById(R.id.clan_area)
            badgeLayout = rootView.findViewById(R.id.badge_layout)
            moreButton = rootView.findViewById(2131297162)
            avatarView = rootView.findViewById(2131298752)
            nameView = rootView.findViewById(R.id.clan_name)
            levelText = rootView.findViewById(R.id.clan_lv)
            memberCountText = rootView.findViewById(R.id.clan_member_cnt)
            levelIcon = rootView.findViewById(R.id.clan_icon)
        }
    }

    /**
     * Holder for plain user rows; container is the section header whose visibility
     * onBindViewHolder sets from the previous item.
     */
    class UserViewHolder(rootView: View) : AbstractViewHolder(rootView) {
        val avatarView: ImageView
        val openIdView: TextView
        val nameView: TextView
        val moreIcon: ImageView
        val displayNameView: TextView
        val followView: FollowView
        val container: LinearLayout

        init {
            avatarView = rootView.findViewById(2131300418)
            openIdView = rootView.findViewById(R.id.name)
            nameView = rootView.findViewById(2131297677)
            moreIcon = rootView.findViewById(R.id.more_icon)
            displayNameView = rootView.findViewById(R.id.vip_tabbar_img) as TextView
            followView = rootView.findViewById(R.id.follow_view)
            container = rootView.findViewById(R.id.leftbar_title_ll)
        }
    }
}
