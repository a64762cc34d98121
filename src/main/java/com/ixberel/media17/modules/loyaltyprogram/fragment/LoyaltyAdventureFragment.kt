/*
 * Shows the loyalty-program screen: a card for the badge or title in use, a four-column grid of
 * locked badges and a four-column grid of event titles, all read from the presenter passed to
 * newInstance. onCreateView binds the views and builds both adapters once. onResume refreshes the
 * card and records a usingState that onUsingBadgeClick later reads to pick where a tap on the card
 * goes. Taps in either grid go through one shared itemListener, which logs the tap and opens the
 * title screen for that badge id.
 */
package com.ixberel.media17.modules.loyaltyprogram.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.extensions.sendViewLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrlWithPlaceholder
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.loyaltyprogram.activity.LoyaltyProgramInstructionActivity
import com.ixberel.media17.modules.loyaltyprogram.activity.LoyaltyProgramTitleActivity
import com.ixberel.media17.modules.loyaltyprogram.interfaces.LoyaltyProgramContract
import com.ixberel.media17.modules.loyaltyprogram.model.BadgeViewModel
import com.ixberel.media17.modules.loyaltyprogram.utils.LoyaltyProgramUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.userstyle.activity.UserStyleActivity
import com.ixberel.media17.modules.userstyle.model.CommentStyleType
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.LogEventUtil

class LoyaltyAdventureFragment : BaseFragment() {

    // 0: nothing in use, 1: title in use, 2: badge in use
    private var usingState: Int = 0
    /**
     * Assigned only in newInstance. An instance created any other way keeps null, which leaves the
     * badge grid without an adapter, hides the event grid and skips every card refresh.
     */
    private var presenter: LoyaltyProgramContract.LoyaltyProgramPresenter? = null

    /**
     * The lateinit views are set in onCreateView; refreshUsingBadge reads them and is called from
     * onResume, which runs after the view has been created.
     */
    private lateinit var mUsingBadgeImageView: ImageView
    private lateinit var mUsingBadgeDescTextView: TextView
    private lateinit var mUsingBadgeTitleTextView: TextView
    private lateinit var tvLoyalty: TextView
    private lateinit var badgeRecyclerView: RecyclerView
    private lateinit var eventBadgeRecycleView: RecyclerView
    private lateinit var mUsingBadgeCardView: CardView
    private lateinit var tvNoEventTitle: TextView

    companion object {
        fun newInstance(presenter: LoyaltyProgramContract.LoyaltyProgramPresenter?): LoyaltyAdventureFragment {
            return LoyaltyAdventureFragment().apply {
                this.presenter = presenter
            }
        }
    }

    /**
     * Shared by both adapters, so a tap on a locked badge and a tap on an event title have the
     * same effect.
     */
    private val itemListener: LoyaltyItemListener = object : LoyaltyItemListener {

        override fun onItemClick(clickedBadge: BadgeViewModel, view: View) {

            // Logs the tap first, carrying the badge id, so it is recorded even when the checks
            // below block navigation.
            GenericLogEventTag.TagBuilder("archievement_record_item_clicked")
                .prefix("current")
                .component(ComponentType.ACHIEVEMENT.value, clickedBadge.badgeId)
                .build()
                .sendViewLogEvent(view)

            // Opens the title screen only while the fragment is attached, its activity is not
            // finishing and the presenter exists and reports itself enabled.
            if (!requireActivity().isFinishing && isAdded && presenter != null && presenter!!.isEnabled()) {
                val intent = Intent(context, LoyaltyProgramTitleActivity::class.java)
                intent.putExtra("bundle_key_badge_id", clickedBadge.badgeId)
                startActivity(intent)
            }
        }
    }

    /**
     * Picks one of three card layouts. If the presenter returns a current badge, the state is 2
     * and the icon and texts are shown. Otherwise, if the presenter reports completion, the state
     * is 1 and only the "selected title" text is shown. In every other case the state is 0 and the
     * card shows the display name with a prompt to choose tags.
     */
    private fun refreshUsingBadge() {
        // Returns early, leaving usingState and all views unchanged, when the fragment has no
        // context.
        val context = context ?: return
        mUsingBadgeCardView.visibility = View.VISIBLE

        val usingBadge = presenter?.getCurrentBadge()

        if (usingBadge != null) {
            usingState = 2
            mUsingBadgeImageView.visibility = View.VISIBLE
            mUsingBadgeTitleTextView.visibility = View.VISIBLE
            mUsingBadgeDescTextView.visibility = View.VISIBLE
            // Uses the same placeholder drawable for both arguments.
            mUsingBadgeImageView.load(usingBadge.enableIconUrl, R.drawable.empty_placeholder, R.drawable.empty_placeholder)
            // With the loyalty program enabled, the badge name moves into the tvLoyalty tag and
            // the title line shows the user's display name. Otherwise the title line shows the
            // badge name itself.
            if (LoyaltyProgramUtils.isLoyaltyProgramEnabled()) {
                tvLoyalty.visibility = View.VISIBLE
                val tag = I18nTokenUtils.toSpanned(usingBadge.badgeName)
                // When the converted name is empty, tvLoyalty stays visible but keeps whatever
                // background and text it had before.
                if (tag.isNotEmpty()) {
                    tvLoyalty.background = AppCompatResources.getDrawable(tvLoyalty.context, LoyaltyProgramUtils.getStatusDrawable(usingBadge.backgroundType))
                    tvLoyalty.text = tag
                }
                mUsingBadgeTitleTextView.text = Setting.userSetting.getDisplayName()
            } else {
                mUsingBadgeTitleTextView.text = I18nTokenUtils.toSpanned(usingBadge.badgeName)
            }
            mUsingBadgeDescTextView.text = context.getText(R.string.active_badge)
        } else if (presenter?.isCompleted() == true) {
            usingState = 1
            mUsingBadgeImageView.visibility = View.GONE
            mUsingBadgeDescTextView.visibility = View.GONE
            mUsingBadgeTitleTextView.visibility = View.VISIBLE
            tvLoyalty.visibility = View.GONE
            mUsingBadgeTitleTextView.text = context.getText(R.string.selected_title)
        } else {
            usingState = 0
            mUsingBadgeImageView.visibility = View.GONE
            mUsingBadgeDescTextView.visibility = View.VISIBLE
            mUsingBadgeTitleTextView.visibility = View.VISIBLE
            tvLoyalty.visibility = View.GONE
            mUsingBadgeTitleTextView.text = Setting.userSetting.getDisplayName()
            mUsingBadgeDescTextView.text = context.getText(R.string.choose_related_tags)
        }
    }

    /**
     * Reads the state from the last refreshUsingBadge. If the card has never been refreshed, the
     * state is still 0 and a tap opens the instruction screen.
     */
    private fun onUsingBadgeClick(usingBadgeCardView: CardView, view1: View) {
        when (usingState) {
            0 -> {
                val intent = Intent(usingBadgeCardView.context, LoyaltyProgramInstructionActivity::class.java)
                startActivity(intent)
            }
            // Both the title state and the badge state open the style screen on the event-title
            // style, after logging the tap.
            1, 2 -> {
                GenericLogEventTag.TagBuilder("select_btn_clicked")
                    .prefix("current")
                    .build()
                    .sendViewLogEvent(view1)
                UserStyleActivity.launchWithStyle(usingBadgeCardView.context, CommentStyleType.EVENT_TITLE)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_loyalty_adventure, container, false)

        // badge list
        view.findViewById<RecyclerView>(R.id.badge_collection_rv).apply {
            // The adapter is left null when the presenter or its locked-badge list is null, so the
            // grid shows nothing.
            adapter = presenter?.getLockedBadges()?.let {
                LoyaltyBadgeAdapter(it, itemListener)
            }
            layoutManager = GridLayoutManager(this.context, 4)
            this@LoyaltyAdventureFragment.badgeRecyclerView = this
        }

        mUsingBadgeImageView = view.findViewById(R.id.iv_using_badge)
        mUsingBadgeTitleTextView = view.findViewById(R.id.tv_using)
        tvLoyalty = view.findViewById(R.id.tv_loyalty_program_title)
        tvNoEventTitle = view.findViewById(R.id.tv_no_event_title)
        mUsingBadgeDescTextView = view.findViewById(R.id.tv_description)

        view.findViewById<CardView>(R.id.using_badge_cv).apply {
            this.setOnClickListener {
                onUsingBadgeClick(this, it)
            }
            mUsingBadgeCardView = this
        }

        view.findViewById<RecyclerView>(R.id.recycler_view_event_badge).apply {
            this@LoyaltyAdventureFragment.eventBadgeRecycleView = this
            // A null or empty list hides this grid and shows the no-event text instead; any other
            // list gets an adapter and the same four-column grid.
            val titlesList = presenter?.getAllBadges()

            if (titlesList.isNullOrEmpty()){
                this.visibility = View.GONE
                tvNoEventTitle.visibility = View.VISIBLE
            }else{
                adapter = LoyaltyEventTitleAdapter(titlesList, itemListener)
                layoutManager = GridLayoutManager(this.context, 4)
                this.visibility = View.VISIBLE
                tvNoEventTitle.visibility = View.GONE
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // The card is refreshed on every resume, so a style chosen on another screen shows up on
        // return, but only while the presenter is enabled.
        if (presenter != null && presenter!!.isEnabled()) {
            refreshUsingBadge()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Logs the view event only when the fragment becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            LogEventUtil.logLoyaltyAdventureView()
        }
    }

    /**
     * Binds event titles to a four-column grid, choosing frame and icon URLs by whether the user
     * owns each title.
     */
    class LoyaltyEventTitleAdapter(private val titles: List<BadgeViewModel>, private val itemListener: LoyaltyItemListener) : RecyclerView.Adapter<LoyaltyEventTitleAdapter.LoyaltyEventTitleViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoyaltyEventTitleViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_loyalty_event_title_view, parent, false)
            return LoyaltyEventTitleViewHolder(view)
        }

        override fun onBindViewHolder(holder: LoyaltyEventTitleViewHolder, position: Int) {
            // getOrNull makes an out-of-range position bind nothing rather than throw.
            titles.getOrNull(position)?.let { clickedTitle ->
                holder.imageFrame?.let {
                    // An owned title uses frameIconURL; one the user does not own uses
                    // frameLayoutIconURL.
                    val frameIconURL = if (clickedTitle.isOwning) clickedTitle.frameIconURL else clickedTitle.frameLayoutIconURL
                    it.loadUrlWithPlaceholder(frameIconURL, R.drawable.frame_buff)
                }

                holder.icon?.let {
                    val iconEnableURL = (if (clickedTitle.isOwning) clickedTitle.enableIconUrl else clickedTitle.disableIconUrl)
                    it.loadUrlWithPlaceholder(iconEnableURL, R.drawable.ic_loyalty_staff_big)
                }

                // The click listener is set again on every bind, so a recycled holder always
                // reports its current title.
                holder.rootLayout?.let { root ->
                    root.setOnClickListener {
                        onTitleClicked(clickedTitle, root, it)
                    }
                }
            }
        }

        /**
         * Uses the collection-size helper for the item count instead of reading titles.size
         * directly.
         */
        override fun getItemCount(): Int = ArrayUtils.collectionSize(titles)

        /**
         * Passes the root layout to the listener, not the tapped view.
         */
        private fun onTitleClicked(clickedTitle: BadgeViewModel, root: FrameLayout, view: View) {
            itemListener.onItemClick(clickedTitle, root)
        }

        /**
         * The views are nullable, so a layout lacking one of these ids simply skips that part of
         * the binding.
         */
        class LoyaltyEventTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val imageFrame: ImageView? = itemView.findViewById(R.id.img_frame_image_view)
            val icon: ImageView? = itemView.findViewById(R.id.img_icon_image_view)
            val rootLayout: FrameLayout? = itemView.findViewById(R.id.title_root_layout)
        }
    }

    /**
     * Binds locked badges to the grid, with a level background and an enabled or disabled icon
     * chosen by each badge's current stage.
     */
    class LoyaltyBadgeAdapter(private val badges: List<BadgeViewModel>, private val itemListener: LoyaltyItemListener) : RecyclerView.Adapter<LoyaltyBadgeAdapter.LoyaltyBadgeViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoyaltyBadgeViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_loyalty_badge_view, parent, false)
            return LoyaltyBadgeViewHolder(view)
        }

        override fun onBindViewHolder(holder: LoyaltyBadgeViewHolder, position: Int) {
            badges.getOrNull(position)?.let { clickedBadge ->
                holder.badgeFrameLayout?.setBackgroundResource(LoyaltyProgramUtils.getLevelBadgeDrawable(clickedBadge.currentStage))
                holder.badgeImageView?.let {
                    // Stage 0 shows the disabled icon and any other stage shows the enabled one;
                    // for example, stage 2 loads enableIconUrl.
                    val imgUrl = if(clickedBadge.currentStage == 0) clickedBadge.disableIconUrl else clickedBadge.enableIconUrl
                    it.loadUrlWithPlaceholder(imgUrl, R.drawable.ic_loyalty_staff_big)
                }

                holder.badgeLayout?.let { layout ->
                    layout.setOnClickListener {
                        // Forwards the tapped badge layout itself as the view that is logged.
                        onBadgeClicked(clickedBadge, it)
                    }
                }
            }
        }

        override fun getItemCount(): Int = ArrayUtils.collectionSize(badges)

        private fun onBadgeClicked(clickedBadge: BadgeViewModel, view: View) {
            itemListener.onItemClick(clickedBadge, view)
        }

        class LoyaltyBadgeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val badgeFrameLayout: FrameLayout? = itemView.findViewById(R.id.badge_status_frame_layout)
            val badgeImageView: ImageView? = itemView.findViewById(R.id.badge_avatar)
            val badgeLayout: FrameLayout? = itemView.findViewById(R.id.badge_root_layout)
        }
    }

    /**
     * The callback through which both adapters hand a tapped badge and its view back to the
     * fragment.
     */
    interface LoyaltyItemListener {
        fun onItemClick(clickedBadge: BadgeViewModel, view: View)
    }
}
