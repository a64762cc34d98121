/*
 * Shows a user's loyalty badges in two vertical lists: a "glory" list holding pending badges
 * followed by recent badges next to a level badge, and a "limited" list of achieved badges.
 * onCreateView binds every view and creates one adapter per list. onActivityCreated then reads the
 * badge data from the presenter and sets which sections, the divider and the empty-state layout
 * are visible. Every view field is lateinit, so onActivityCreated depends on onCreateView having
 * run first.
 */
package com.ixberel.media17.modules.loyaltyprogram.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.modules.common.ui.LevelBadgeView
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.loyaltyprogram.interfaces.LoyaltyProgramContract
import com.ixberel.media17.modules.loyaltyprogram.model.BadgeViewModel
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs

class LoyaltyChallengeFragment: Fragment() {

    companion object {
        /**
         * The presenter is put straight into the field and is not written to the arguments bundle.
         * With a null presenter, onActivityCreated leaves noData true, so only the empty-state
         * layout ends up visible.
         */
        fun newInstance(presenter: LoyaltyProgramContract.LoyaltyProgramPresenter?) = LoyaltyChallengeFragment().apply {
            this.presenter = presenter
        }
    }

    private lateinit var noDataLayout: LinearLayout
    private lateinit var gloryTopicLayout: ConstraintLayout
    private lateinit var gloryTitleView: TextView
    private lateinit var gloryRecyclerView: RecyclerView
    private lateinit var gloryChallengeAdapter: LoyaltyChallengeAdapter
    private lateinit var levelBadgeLayout: ConstraintLayout
    private lateinit var levelBadgeView: LevelBadgeView
    private lateinit var levelBadgeDividerView: View

    private lateinit var limitedTopicLayout: ConstraintLayout
    private lateinit var limitedTopicTitleView: TextView
    private lateinit var limitedRecyclerView: RecyclerView
    private lateinit var limitedChallengeAdapter: LoyaltyChallengeAdapter

    /**
     * False only when the presenter reports a badge count of 2. In that case the level badge
     * layout is hidden and noData is recalculated from the glory rows.
     */
    private var isOpen = false
    private var presenter: LoyaltyProgramContract.LoyaltyProgramPresenter? = null
    /**
     * Starts true and is cleared once pending or recent badges are shown.
     */
    private var noData: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mView = inflater.inflate(2131493575, container, false)
        noDataLayout = mView.findViewById(R.id.layout_no_glory_data)
        gloryTopicLayout = mView.findViewById(R.id.layout_topic_program_glory)
        gloryTitleView = mView.findViewById(R.id.tv_topic_title_program_glory)

        // Each list gets its own adapter and a vertical LinearLayoutManager built from the
        // RecyclerView's own context.
        gloryRecyclerView = mView.findViewById<RecyclerView>(2131300845).apply {
            gloryChallengeAdapter = LoyaltyChallengeAdapter()
            adapter = gloryChallengeAdapter
            layoutManager = LinearLayoutManager(context)
        }
        limitedTopicLayout = mView.findViewById(2131299452)
        limitedTopicTitleView = mView.findViewById(R.id.tv_limited_topic_title)
        limitedRecyclerView = mView.findViewById<RecyclerView>(2131300849).apply {
            limitedChallengeAdapter = LoyaltyChallengeAdapter()
            adapter = limitedChallengeAdapter
            layoutManager = LinearLayoutManager(context)
        }
        levelBadgeLayout = mView.findViewById(R.id.layout_loyalty_challenge_level)
        levelBadgeView = mView.findViewById(R.id.level_badge_view)
        levelBadgeDividerView = mView.findViewById(R.id.view_level_badge_divider)
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            var gloryCount = 0
            // gloryCount adds up the pending and recent rows, and the later visibility checks rely
            // on it.
            val pendingBadges = presenter?.getPendingBadges()
            if (presenter != null && pendingBadges != null && pendingBadges.isNotEmpty()) {
                gloryCount += pendingBadges.size
                showGloryChallenges(pendingBadges)
                noData = false
            }
            // An empty list is still shown unless the level is 0
            presenter?.getRecentBadges()?.takeIf { it.isNotEmpty() || presenter?.getLevel() != 0 }?.let {
                // Recent badges are appended to the same glory adapter after the pending ones. For
                // example, an empty recent list at level 3 still shows the level badge and clears
                // noData, but adds 0 to gloryCount.
                presenter?.let { p ->
                    val currentLevel = p.getLevel()
                    showGloryChallengesWithLevel(it, currentLevel)
                    gloryCount += it.size
                }
                noData = false
            }

            // Achieved badges go only to the limited list and change neither gloryCount nor
            // noData.
            presenter?.getAchievedBadges()?.let { bs ->
                if (bs.isNotEmpty()) {
                    showLimitedChallenges(bs)
                }
            }
            // Example: with a badge count of 2, no pending badges and an empty recent list at
            // level 3, gloryCount is 0. noData becomes true again, and the empty state replaces
            // the glory section.
            isOpen = !(presenter != null && presenter!!.getBadgeCount() == 2)
            if (isOpen) {
                levelBadgeLayout.visibility = View.VISIBLE
            } else {
                levelBadgeLayout.visibility = View.GONE
                setGloryVisible(gloryCount != 0)
                noData = gloryCount == 0
            }
            // When the fragment is open and only empty recent badges were shown, noData is false
            // but gloryCount is 0. The level badge stays visible while the divider is hidden.
            if (noData) {
                hideGlory()
                setDividerVisible(false)
            } else {
                setDividerVisible(gloryCount != 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logs.e(e)
        }
    }

    private fun setDividerVisible(visible: Boolean) {
        if (visible) {
            levelBadgeDividerView.visibility = View.VISIBLE
        } else if (!visible) {
            levelBadgeDividerView.visibility = View.GONE
        }
    }

    /**
     * Logs the challenge-view event each time the hint is set to visible, not just once.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) LogEventUtil.logLoyaltyChallengeView()
    }

    /**
     * The adapter only appends, so calling this twice would show the same badges twice.
     * notifyDataSetChanged rebinds the whole list.
     */
    private fun showGloryChallenges(badges: List<BadgeViewModel>) {
        gloryTopicLayout.visibility = View.VISIBLE
        gloryRecyclerView.visibility = View.VISIBLE
        noDataLayout.visibility = View.GONE
        levelBadgeLayout.visibility = View.VISIBLE
        gloryChallengeAdapter.addBadges(badges)
        gloryChallengeAdapter.notifyDataSetChanged()
    }

    /**
     * Same as showGloryChallenges, but it also pushes the current level into the level badge view
     * before adding the rows.
     */
    private fun showGloryChallengesWithLevel(badges: List<BadgeViewModel>, level: Int) {
        gloryTopicLayout.visibility = View.VISIBLE
        gloryRecyclerView.visibility = View.VISIBLE
        noDataLayout.visibility = View.GONE
        levelBadgeLayout.visibility = View.VISIBLE
        levelBadgeView.setLevel(level)
        gloryChallengeAdapter.addBadges(badges)
        gloryChallengeAdapter.notifyDataSetChanged()
    }

    private fun showLimitedChallenges(badges: List<BadgeViewModel>) {
        limitedTopicLayout.visibility = View.VISIBLE
        limitedRecyclerView.visibility = View.VISIBLE
        limitedChallengeAdapter.addBadges(badges)
        limitedChallengeAdapter.notifyDataSetChanged()
    }

    /**
     * When true, shows the glory topic and the divider. When false, it hides only the topic and
     * leaves the divider to setDividerVisible.
     */
    private fun setGloryVisible(visible: Boolean) {
        if (visible) {
            gloryTopicLayout.visibility = View.VISIBLE
            levelBadgeDividerView.visibility = View.VISIBLE
        } else if (!visible) {
            gloryTopicLayout.visibility = View.GONE
            gloryTopicLayout.visibility = View.GONE
        }
    }

    /**
     * Swaps the glory section and the level badge layout for the empty-state layout. The limited
     * list is left as it is.
     */
    private fun hideGlory() {
        gloryTopicLayout.visibility = View.GONE
        noDataLayout.visibility = View.VISIBLE
        gloryRecyclerView.visibility = View.GONE
        levelBadgeLayout.visibility = View.GONE
    }

    /**
     * Holds badges in an append-only list that is never cleared. Callers must call a notify method
     * after addBadges.
     */
    class LoyaltyChallengeAdapter : RecyclerView.Adapter<LoyaltyChallengeAdapter.LoyaltyChallengeViewHolder>() {
        private var badges: ArrayList<BadgeViewModel>? = arrayListOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LoyaltyChallengeViewHolder(
                LayoutInflater.from(parent.context).inflate(2131493901, parent, false))

        override fun getItemCount(): Int = ArrayUtils.collectionSize(badges)

        override fun onBindViewHolder(holder: LoyaltyChallengeViewHolder, position: Int) {
            try {
                val badge = badges?.getOrNull(position)
                val iconView = holder.getIconView()
                // Clearing the drawable first stops a recycled holder from showing the previous
                // badge's icon when the URL is empty or still loading.
                iconView?.setImageDrawable(null)
                if (iconView != null && badge != null) {
                    // Completed badges use the enabled icon URL, and all others use the disabled
                    // one.
                    val imgUrl = if (badge.isDone()) badge.getEnableIconUrl() else badge.getDisableIconUrl()
                    if (!TextUtils.isEmpty(imgUrl)) {
                        with(LoadImageExt) {
                            // Loads the icon scaled center-inside, with the same drawable resource
                            // id passed in both resource positions.
                            iconView.loadUrlScaled(imgUrl, 2131232937, 2131232937, CustomScaleType.CenterInside, null)
                        }
                    }
                }
                // A missing badge or a null conversion result falls back to empty text.
                holder.getNameView()?.text = I18nTokenUtils.toSpanned(badge?.getBadgeName()) ?: ""
                holder.getDescriptionView()?.let {
                    val description = I18nTokenUtils.toSpanned(badge?.getDescription()) ?: ""
                    // The description view is GONE when the converted text is empty and VISIBLE
                    // otherwise.
                    it.visibility = View.GONE.takeIf { description.isEmpty() } ?: View.VISIBLE
                    it.text = description
                }
                // The last row's divider is INVISIBLE, so it keeps its space. With 3 items,
                // position 2 hides its divider and positions 0 and 1 show theirs.
                holder.getDividerView()?.let { view ->
                    if (position == itemCount - 1) {
                        view.visibility = View.INVISIBLE
                    } else {
                        view.visibility = View.VISIBLE
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                Logs.e(e)
            }
        }

        /**
         * Appends to the existing rows without replacing them or notifying the RecyclerView.
         */
        fun addBadges(modelList: List<BadgeViewModel>) {
            badges?.addAll(modelList)
        }

        /**
         * Looks up the row's child views once, when the holder is created. Each getter returns
         * whatever findViewById found, which is null if the id is missing from the row layout.
         */
        class LoyaltyChallengeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val context = itemView.context
            private val iconView = itemView.findViewById<ImageView>(2131299030)
            private val nameView = itemView.findViewById<TextView>(2131302495)
            private val descriptionView = itemView.findViewById<TextView>(2131302494)
            private val dividerView = itemView.findViewById<View>(2131303064)

            fun getIconView() = iconView
            fun getNameView() = nameView
            fun getDividerView() = dividerView
            fun getDescriptionView() = descriptionView
        }
    }
}
