/*
 * Shows live-stream entries as cards with square thumbnails half the screen width, below header
 * rows that the base HeaderRecyclerViewAdapter manages, and reports taps and load-more events to
 * an ExploreLiveAdapterListener. onBindViewHolder fills each card from a LiveModel and its
 * userInfo and attaches two HandleOnClick instances, one per PressType, which look the item up
 * again by position when tapped. A tap on the clan name instead starts LoadFragmentActivity
 * itself. The revenue-share flag is read once at construction for the share label, while the
 * region background check reads the setting again on every bind.
 */
package com.ixberel.media17.adapter.recycleview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.setting.Setting

class ExploreLiveAdapter : HeaderRecyclerViewAdapter {

    /**
     * Used to start LoadFragmentActivity from the clan click handler and to load the clan icon
     * drawables.
     */
    internal val context2: Context
    private var listener: ExploreLiveAdapterListener? = null
    private var lastBoundPosition: Int = 0
    /**
     * Computed once in the constructor, so a 1080-pixel-wide display gives 540-pixel thumbnails
     * for every card.
     */
    private var imageSize: Int = 0
    private var revenueShareEnabled: Boolean = false

    interface ExploreLiveAdapterListener {
        enum class PressType {
            MESSAGE, IMAGE;
        }

        fun onReachPosition(position: Int)
        fun onItemPress(pressType: PressType, model: LiveModel?, position: Int)
    }

    /**
     * The items and the optional view go to the base class; the three-argument constructor passes
     * null for the view.
     */
    constructor(
        context: Context,
        view: View?,
        items: ArrayList<LiveModel>,
        listener: ExploreLiveAdapterListener?
    ) : super(context, items, view) {
        this.context2 = context
        this.listener = listener
        // "window" is the system service name for the WindowManager, whose default display fills
        // displayMetrics with its current size.
        val windowManager = context.getSystemService("window") as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Integer division rounds down, so an odd width such as 1081 also gives 540.
        this.imageSize = displayMetrics.widthPixels / 2
        this.revenueShareEnabled = Setting.getUserSetting().isRevenueShareEnabled()
    }

    constructor(
        context2: Context,
        items: ArrayList<LiveModel>,
        listener: ExploreLiveAdapterListener?
    ) : this(context2, null, items, listener)

    /**
     * Every view type gets the same LiveViewHolder, so viewType is not consulted.
     */
    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder? =
        LiveViewHolder(
            LayoutInflater.from(parent.context).inflate(2131493014, parent, false)
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Adapter positions are used directly as indexes into items, so header positions and
        // positions past the end of the list have nothing to bind.
        if (isHeaderPosition(position) || position >= items.size) {
            return
        }
        isFirstItemPosition(position)
        val liveViewHolder = holder as LiveViewHolder
        val model = items[position] as LiveModel?
        if (model == null) {
            return
        }
        try {
            // Cards whose model has no userInfo return here before any view is changed.
            if (model.userInfo == null) {
                return
            }
        } catch (e: Exception) {
        }
        this.lastBoundPosition = position
        // Width and height both come from imageSize, so each thumbnail is square.
        liveViewHolder.avatar.layoutParams.width = this.imageSize
        liveViewHolder.avatar.layoutParams.height = this.imageSize
        // The listener captures the position at bind time, and HandleOnClick reads items at that
        // index only when the tap happens.
        liveViewHolder.avatar.setOnClickListener(
            HandleOnClick(
                this,
                position,
                ExploreLiveAdapterListener.PressType.IMAGE
            )
        )
        liveViewHolder.messageLayout.setOnClickListener(
            HandleOnClick(
                this,
                position,
                ExploreLiveAdapterListener.PressType.MESSAGE
            )
        )
        // The CDN key is the picture name with a "THUMBNAIL_" prefix.
        val url = Singleton.getInstance()
            .getCdnUrl("THUMBNAIL_" + model.userInfo.picture)
        liveViewHolder.loadUrlWithPlaceholderOnly(
            liveViewHolder.avatar,
            url,
            2131234724
        )
        // Concatenating with an empty string turns the numeric count into text.
        liveViewHolder.viewerCountText.text = "" + model.viewerCount
        liveViewHolder.nameText.text = model.userInfo.openID
        // Only the exact value 1 counts as verified; any other value hides the icon.
        if (1 == model.userInfo.isVerified) {
            liveViewHolder.verifiedIcon.visibility = View.VISIBLE
        } else {
            liveViewHolder.verifiedIcon.visibility = View.GONE
        }
        // The share label shows only when the cached flag is on and the indicator is non-empty,
        // e.g. an indicator of "5" shows "share :5".
        if (this.revenueShareEnabled) {
            if ("" == model.userInfo.revenueShareIndicator) {
                liveViewHolder.revenueShareText.visibility = View.GONE
            } else {
                liveViewHolder.revenueShareText.visibility = View.VISIBLE
                liveViewHolder.revenueShareText.text =
                    "share :" + model.userInfo.revenueShareIndicator
            }
        } else {
            liveViewHolder.revenueShareText.visibility = View.GONE
        }
        liveViewHolder.captionText.visibility = View.VISIBLE
        liveViewHolder.captionText.text = model.caption
        liveViewHolder.regionText.text =
            AppLogic.getLocalizedString(liveViewHolder.itemView.context, model.region, "")
        // The highlighted background appears only when specialTag is at least 1 and the setting is
        // enabled; otherwise the background color is set to 0.
        if (model.specialTag < 1 || !Setting.getUserSetting().isRevenueShareEnabled()) {
            liveViewHolder.regionText.setBackgroundColor(0)
        } else {
            liveViewHolder.regionText.setBackgroundResource(2131234935)
        }
        if (model.userInfo.clanInfo != null) {
            // Only the first display clan is shown, and its clanID is captured here so that the
            // click handler can use it later.
            if (model.userInfo.clanInfo.displayClans.size > 0) {
                val clanID = (model.userInfo.clanInfo.displayClans[0] as UserModel.DisplayClansBean).clanID
                liveViewHolder.clanLayout.visibility = View.VISIBLE
                liveViewHolder.clanNameText.text =
                    (model.userInfo.clanInfo.displayClans[0] as UserModel.DisplayClansBean).name
                liveViewHolder.clanNameText.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val intent = Intent()
                        // LoadFragmentActivity receives the page name under "BUNDLE_GOTO_PAGE" and
                        // the clan under "clanID".
                        intent.putExtra(
                            "BUNDLE_GOTO_PAGE",
                            LoadFragmentActivity.GoToPage.CLAN_INFO_FRAGMENT.name
                        )
                        val bundle = Bundle()
                        intent.putExtra("clanID", clanID)
                        intent.putExtras(bundle)
                        intent.setClass(
                            this@ExploreLiveAdapter.context2,
                            LoadFragmentActivity::class.java
                        )
                        this@ExploreLiveAdapter.context2.startActivity(intent)
                    }
                })
                // The identity comparison against the OWNER constant picks the owner icon; every
                // other type gets the second drawable.
                if ((model.userInfo.clanInfo.displayClans[0] as UserModel.DisplayClansBean).getType() === UserModel.ClanInfoType.OWNER) {
                    liveViewHolder.clanIcon.setImageDrawable(
                        this.context2.resources
                            .getDrawable(2131233499)
                    )
                } else {
                    liveViewHolder.clanIcon.setImageDrawable(
                        this.context2.resources
                            .getDrawable(2131233543)
                    )
                }
            } else {
                // The layout is hidden explicitly so that a recycled holder does not keep showing
                // the previous card's clan.
                liveViewHolder.clanLayout.visibility = View.GONE
            }
        } else {
            liveViewHolder.clanLayout.visibility = View.GONE
        }
    }

    /**
     * Looks up each child view once, when the holder is created, so binding only assigns values.
     */
    class LiveViewHolder(layout: View) : AbstractViewHolder(layout) {
        val avatar = layout.findViewById(R.id.image) as ImageView
        val nameText = layout.findViewById(R.id.name) as TextView
        val verifiedIcon = layout.findViewById(R.id.verity_icon) as ImageView
        val captionText = layout.findViewById(R.id.caption) as TextView
        val messageLayout = layout.findViewById(R.id.message) as LinearLayout
        val viewerCountText = layout.findViewById(R.id.viewer_count) as TextView
        val regionText = layout.findViewById(R.id.tv_region) as TextView
        val revenueShareText = layout.findViewById(R.id.tv_revenue_share) as TextView
        val clanLayout = layout.findViewById(R.id.ll_clan) as LinearLayout
        val clanIcon = layout.findViewById(R.id.icon_clan_right) as ImageView
        val clanNameText = layout.findViewById(R.id.tv_clan_hot) as TextView
    }

    /**
     * Holds the adapter, the bound position and the press type, so one class serves both the
     * thumbnail and the message area.
     */
    private class HandleOnClick(
        private val outer: ExploreLiveAdapter,
        private val position: Int,
        private val pressType: ExploreLiveAdapterListener.PressType
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            // Taps do nothing when no listener was supplied.
            if (this.outer.listener == null) {
                return
            }
            this.outer.listener!!.onItemPress(
                this.pressType,
                this.outer.items[this.position] as LiveModel?,
                this.position
            )
        }
    }

    /**
     * Reports the index of the last item, which is -1 when the list is empty.
     */
    override fun onLoadMore() {
        if (this.listener != null) {
            this.listener!!.onReachPosition(this.items.size - 1)
        }
    }
}
