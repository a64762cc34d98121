/*
 * Shows a streamer's army as a full-screen dialog anchored to the bottom, with member lists for
 * ranks 1 to 5, the viewer's own rank and seniority, a subscribe button and a level-up or
 * requirements panel. newInstance packs the army, streamer, live model and gifting flag into
 * arguments, and onCreate reads them back. onCreateView picks a portrait or landscape layout from
 * the display rotation, then must run bindViews before setupContent, because setupContent writes
 * into the lateinit views and builds one ArmyRankMembersView per container. setupContent also
 * creates a level-up presenter whose callbacks switch between the content, expanded and perks
 * layouts. A subscribe tap either launches ArmySubscribeActivity through an activity-result
 * launcher or shows a line promotion dialog, and a returned result or any configuration change
 * dismisses this dialog.
 */
package com.ixberel.media17.modules.army.fragment

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentArmyOrganizationBinding
import com.ixberel.media17.databinding.FragmentArmyOrganizationLandscapeBinding
import com.ixberel.media17.fragment.ArmyNextLevelFragment
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.army.ArmyLevelupPresenterImpl
import com.ixberel.media17.modules.army.adapter.RankMemberAdapter
import com.ixberel.media17.modules.army.customview.ArmyRankMembersView
import com.ixberel.media17.modules.army.extension.ArmyExt
import com.ixberel.media17.modules.army.interfaces.ArmyContract
import com.ixberel.media17.modules.army.interfaces.ArmyLevelupContract
import com.ixberel.media17.modules.army.model.Army
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.media17.modules.army.model.RankMember
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubscribeActivity
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

import java.util.regex.Pattern

@GenericLogEventPage(page = "Army")
class ArmyOrganizationDialogFragment : BaseDialogFragment(), ArmyContract.OrganizationView {

    private lateinit var hintTextView: TextView
    /**
     * Header and detail sections are swapped by the expand and collapse buttons wired in
     * bindViews.
     */
    internal lateinit var headerSectionView: View
    private lateinit var rank5MembersContainer: ConstraintLayout
    private lateinit var primaryRankTextView: TextView
    private lateinit var expandButtonView: View
    private lateinit var infoSectionView: LinearLayout
    private lateinit var expandedLayoutView: View
    private lateinit var perksLayoutView: View
    internal lateinit var detailSectionView: View
    private lateinit var rank4MembersContainer: ConstraintLayout
    private lateinit var openIdTextView: TextView
    private lateinit var rank3MembersContainer: ConstraintLayout
    private lateinit var rankNameTextView: TextView
    private lateinit var secondaryRankTextView: TextView
    private lateinit var seniorityTextView: TextView
    private lateinit var seniorityLabelTextView: TextView
    /**
     * Read from arguments and may be null; it feeds the member lists, the level-up presenter and
     * the next-level child fragment.
     */
    private var army: Army? = null
    private lateinit var statusTextView: TextView
    private lateinit var levelupPresenter: ArmyLevelupContract.ArmyLevelupPresenter
    /**
     * The rank views stay null until setupContent builds them, so bindRankMembers called earlier
     * finds no view for any rank and updates nothing.
     */
    private var rank5Members: ArmyRankMembersView? = null
    private var rank4Members: ArmyRankMembersView? = null
    private var rank3Members: ArmyRankMembersView? = null
    private var rank2Members: ArmyRankMembersView? = null
    private var rank1Members: ArmyRankMembersView? = null
    private lateinit var rank2MembersContainer: ConstraintLayout
    private lateinit var rank1MembersContainer: ConstraintLayout
    private lateinit var subscriptionButton: Button
    private lateinit var contentLayoutView: View
    /**
     * Declared nullable, but onCreate dereferences it with !!, so the arguments must carry a
     * non-null streamer model.
     */
    private var streamerModel: UserModel? = null
    /**
     * Set in onCreate from the streamer's onlive info; null when that info or its stream ID is
     * missing.
     */
    private var streamId: String? = null
    private lateinit var badgeImageView: ImageView
    private lateinit var profileImageView: ImageView
    /**
     * Held only in memory, not in the arguments bundle, so it reaches the rank views only if it is
     * set before setupContent runs.
     */
    private var itemClickListener: RankMemberAdapter.OnItemClickListener? = null
    private var liveModel: LiveModel? = null
    /**
     * Remembered so that a second line promotion dialog is not opened while the first is still
     * added.
     */
    private var linePromotionDialog: ArmyLinePromotionDialogFragment? = null
    /**
     * From arguments; when true, launchSubscribe is told to disable gifting whatever the gift
     * setting says.
     */
    private var forceDisableArmyGifting: Boolean = false
    private lateinit var collapseButtonView: View
    private lateinit var perksLevelThreeTextView: TextView
    private lateinit var perksLevelFourTextView: TextView

    /**
     * Registered while the fragment is constructed, as registerForActivityResult must be called
     * before the fragment is created; every returned result goes to onSubscribeResult.
     */
    private val subscribeLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onSubscribeResult(result) }

    /**
     * Shared by all five rank views; tapping a promoted item opens the promotion dialog for that
     * item's rank.
     */
    private val promotedItemClickListener: RankMemberAdapter.OnPromotedItemClickListener =
        RankMemberAdapter.OnPromotedItemClickListener { rank -> showPromotion(rank) }

    /**
     * Wraps each run of digits and commas in a font tag with a fixed color, for Html.fromHtml to
     * render. For example, "Reach 1,000 points" becomes "Reach <font color=#bd9700>1,000</font>
     * points". Each match holds only digits and commas, so it has no $ or backslash that
     * appendReplacement would read as a group reference.
     */
    private fun highlightNumbers(text: String): String {
        val matcher = NUMBER_PATTERN.matcher(text)
        val result = StringBuffer()
        while (matcher.find()) {
            matcher.appendReplacement(result, "<font color=#bd9700>${matcher.group(1)}</font>")
        }
        // Copies the text after the last match, or the whole string when nothing matched.
        matcher.appendTail(result)
        return result.toString()
    }

    /**
     * Both the portrait and landscape layouts must define every id looked up here, because
     * findViewById results are assigned to non-null lateinit fields.
     */
    private fun bindViews(contentView: View) {
        profileImageView = contentView.findViewById(R.id.iv_avatar)
        rank5MembersContainer = contentView.findViewById(R.id.view_rank_5)
        rank4MembersContainer = contentView.findViewById(R.id.view_rank_4)
        rank3MembersContainer = contentView.findViewById(R.id.view_rank_3)
        rank2MembersContainer = contentView.findViewById(R.id.view_rank_2)
        rank1MembersContainer = contentView.findViewById(R.id.view_rank_1)
        subscriptionButton = contentView.findViewById(R.id.btn_subscribe)
        rankNameTextView = contentView.findViewById(R.id.tv_rank_names)
        hintTextView = contentView.findViewById(R.id.tv_hint)
        infoSectionView = contentView.findViewById(R.id.info_line)
        seniorityTextView = contentView.findViewById(R.id.tv_seniority)
        seniorityLabelTextView = contentView.findViewById(R.id.tv_seniority_label)
        openIdTextView = contentView.findViewById(R.id.tv_open_id)
        badgeImageView = contentView.findViewById(R.id.iv_badge)
        statusTextView = contentView.findViewById(R.id.tv_current_status)
        contentLayoutView = contentView.findViewById(R.id.content_layout)
        expandedLayoutView = contentView.findViewById(R.id.expanded_layout)
        perksLayoutView = contentView.findViewById(R.id.perks_layout)
        primaryRankTextView = contentView.findViewById(R.id.tv_primary_rank)
        secondaryRankTextView = contentView.findViewById(R.id.tv_secondary_rank)
        perksLevelThreeTextView = contentView.findViewById(R.id.tv_perks_level_3)
        perksLevelFourTextView = contentView.findViewById(R.id.tv_perks_level_4)
        expandButtonView = contentView.findViewById(R.id.expan_button)
        collapseButtonView = contentView.findViewById(R.id.collapse_button)
        headerSectionView = contentView.findViewById(R.id.header_layout)
        detailSectionView = contentView.findViewById(R.id.collapse_layout)
        expandButtonView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // INVISIBLE rather than GONE keeps the hidden section's space, so the dialog does
                // not resize when the sections are swapped.
                headerSectionView.visibility = View.INVISIBLE
                detailSectionView.visibility = View.VISIBLE
            }
        })
        collapseButtonView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                headerSectionView.visibility = View.VISIBLE
                detailSectionView.visibility = View.INVISIBLE
            }
        })
        // Tapping outside the content closes the dialog.
        contentView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // cancel rather than dismiss, so any cancel listener on the dialog also runs.
                dialog!!.cancel()
            }
        })
    }

    /**
     * Maps ranks 1 to 5 to their views; any other value gives null, which bindRankMembers skips.
     */
    private fun getRankMembersView(@Army.ArmyRank rank: Int): ArmyRankMembersView? {
        return when (rank) {
            5 -> rank5Members
            4 -> rank4Members
            3 -> rank3Members
            2 -> rank2Members
            1 -> rank1Members
            else -> null
        }
    }

    private fun setupContent() {
        // The avatar is loaded only when a picture is present; otherwise the layout's own image
        // stays.
        if (streamerModel != null && !TextUtils.isEmpty(streamerModel!!.picture)) {
            val streamerAvatar = Singleton.getInstance().getThumbnailUrl(streamerModel!!.picture)
            profileImageView.loadCircle(streamerAvatar, R.drawable.ami_user_default, R.drawable.ami_user_default)
        }
        // Created only after bindViews has filled the containers, and each one gets the item
        // listener as it is at this moment.
        rank5Members = ArmyRankMembersView(rank5MembersContainer, 5, itemClickListener, promotedItemClickListener)
        rank4Members = ArmyRankMembersView(rank4MembersContainer, 4, itemClickListener, promotedItemClickListener)
        rank3Members = ArmyRankMembersView(rank3MembersContainer, 3, itemClickListener, promotedItemClickListener)
        rank2Members = ArmyRankMembersView(rank2MembersContainer, 2, itemClickListener, promotedItemClickListener)
        rank1Members = ArmyRankMembersView(rank1MembersContainer, 1, itemClickListener, promotedItemClickListener)

        val currentUserId = Setting.getUserSetting().getUserId()
        // Own-rank info, hint, subscribe button and streamer ID are set only when the viewer is
        // not the streamer; for the streamer those views keep their layout defaults.
        if (streamerModel != null && streamerModel!!.userID != currentUserId) {
            val ranks = army?.rankMemberList
            // Null when the army, its member list or the viewer's entry is missing, and in that
            // case the hint is shown instead of rank info.
            val userRank = ranks?.let { Army.findRankMember(it, currentUserId) }
            if (userRank != null) {
                bindRankInfo(userRank)
            } else {
                showHint()
            }
            // Receives the possibly null rank so the button can choose its label or hide itself.
            updateSubscribeButton(userRank)
            openIdTextView.text = getString(R.string.stf_streamer_id, streamerModel!!.openID)
        }

        bindRankMembers(army?.rankMemberList)

        // showLevelUp hides content and perks and shows the expanded panel; dismissLevelUp does
        // the reverse with the default perk texts; showRequirements shows the expanded panel
        // together with perks filled from the given resources; showBonus only swaps the badge
        // image.
        levelupPresenter = ArmyLevelupPresenterImpl(object : ArmyLevelupContract.ArmyLevelupView {
            override fun showLevelUp(exceedRankResId: Int, exceedAmountResId: Int) {
                statusTextView.text = getString(R.string.stf_title_levelup)
                contentLayoutView.visibility = View.GONE
                expandedLayoutView.visibility = View.VISIBLE
                perksLayoutView.visibility = View.GONE
                primaryRankTextView.text = Html.fromHtml(highlightNumbers(getString(exceedRankResId)))
                secondaryRankTextView.text = Html.fromHtml(highlightNumbers(getString(exceedAmountResId)))
            }

            override fun dismissLevelUp() {
                statusTextView.text = getString(R.string.stf_title_organization)
                contentLayoutView.visibility = View.VISIBLE
                expandedLayoutView.visibility = View.GONE
                perksLayoutView.visibility = View.VISIBLE
                perksLevelThreeTextView.text = getString(R.string.stf_levelup_perks_level_3)
                perksLevelFourTextView.text = getString(R.string.stf_levelup_perks_level_4)
            }

            override fun showRequirements(requireRankResId: Int, requireAmountResId: Int, perkDescResId: Int, perkAmountResId: Int) {
                statusTextView.text = getString(R.string.stf_title_requirements)
                contentLayoutView.visibility = View.GONE
                expandedLayoutView.visibility = View.VISIBLE
                perksLayoutView.visibility = View.VISIBLE
                primaryRankTextView.text = Html.fromHtml(highlightNumbers(getString(requireRankResId)))
                secondaryRankTextView.text = Html.fromHtml(highlightNumbers(getString(requireAmountResId)))
                perksLevelThreeTextView.text = getString(perkDescResId)
                perksLevelFourTextView.text = getString(perkAmountResId)
            }

            override fun showBonus(bonusResId: Int, amountResId: Int) {
                badgeImageView.setImageResource(bonusResId)
            }
        })
        // Passed the army even when null; which callback runs is decided by the presenter.
        levelupPresenter.loadLevelUp(army)
    }

    /**
     * The result is not inspected: any return from the subscribe screen, including a cancel,
     * closes this dialog.
     */
    private fun onSubscribeResult(result: ActivityResult?) {
        dismiss()
    }

    private fun showPromotion(rank: Int) {
        DialogLogic.getInstance().showArmyPromotionDialog(childFragmentManager, rank)
    }

    /**
     * Null or empty input returns at once; each entry is routed by its rank value, entries with an
     * unknown rank are skipped, and a rank with no entry keeps what its view already shows.
     */
    fun bindRankMembers(ranks: List<RankMember>?) {
        if (ArrayUtils.isCollectionEmpty(ranks)) return
        for (rank in ranks!!) {
            val membersView = getRankMembersView(rank.rank) ?: continue
            membersView.updateMembers(rank.memberList)
        }
    }

    // Opens the subscribe screen when available, otherwise shows the promotion dialog.
    private fun onSubscribeClick(view: View) {
        // Premium live with subscriptions disabled always leads to the line promotion. Otherwise,
        // when either setting is on and the streamer has an ID, the subscribe screen opens with
        // gifting disabled if forced or if gifting is off. For example, subscriptions on, gifting
        // off and no forcing gives true. Every remaining case shows the promotion.
        val premiumConfiguration = Setting.getUserSetting().isArmySubscriptionEnabled()
        val premiumSubscriptionAvailable = Setting.getUserSetting().isArmyGiftEnabled()
        // The button is wired only inside setupContent's non-null streamer check, so this
        // dereference follows that guard.
        val streamerId = streamerModel!!.userID
        if (isPremiumLive() && !premiumConfiguration) {
            showLinePromotionDialog()
        } else if (premiumConfiguration || premiumSubscriptionAvailable) {
            if (streamerId != null) {
                val gifting = forceDisableArmyGifting || !premiumSubscriptionAvailable
                launchSubscribe(streamerId, streamId, gifting)
            } else {
                showLinePromotionDialog()
            }
        } else {
            showLinePromotionDialog()
        }
    }

    /**
     * Null input leaves the info line hidden. Seniority above 1 picks the plural label, and 0 or 1
     * the singular, so 1 shows "1" with the single-day text.
     */
    fun bindRankInfo(armyInfoModel: ArmyInfoModel?) {
        if (armyInfoModel == null) return
        infoSectionView.visibility = View.VISIBLE
        val rankName = ArmyExt.getRankName(armyInfoModel.rank)
        rankNameTextView.text = if (!TextUtils.isEmpty(rankName)) rankName else ""
        val seniority = armyInfoModel.seniority
        seniorityTextView.text = seniority.toString()
        seniorityLabelTextView.text = getString(if (seniority > 1) R.string.stf_seniority_days else R.string.stf_seniority_day)
    }

    fun updateSubscribeButton(armyInfoModel: ArmyInfoModel?) {
        // A viewer at rank 4 gets no button; any other rank shows the premium label, and no rank
        // shows the plain subscribe label.
        if (armyInfoModel != null && armyInfoModel.rank == 4) {
            subscriptionButton.visibility = View.GONE
        } else {
            subscriptionButton.visibility = View.VISIBLE
            val subscribed = armyInfoModel != null
            subscriptionButton.text = getString(if (subscribed) R.string.stf_subscribe_premium else R.string.stf_subscribe)
            // The listener is set again on every call, replacing any earlier one.
            subscriptionButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onSubscribeClick(view)
                }
            })
        }
        // Runs after both branches, so a host that is not an AppCompatActivity hides the button
        // even where the branch above showed it.
        if (getActivity() !is AppCompatActivity) {
            subscriptionButton.visibility = View.GONE
        }
    }

    fun showHint() {
        hintTextView.visibility = View.VISIBLE
    }

    /**
     * Started through subscribeLauncher so that the return is delivered to onSubscribeResult; a
     * null stream ID is still put as an extra.
     */
    private fun launchSubscribe(streamerId: String, streamId: String?, forceDisableGifting: Boolean) {
        val intent = Intent()
        intent.setClass(requireActivity(), ArmySubscribeActivity::class.java)
        intent.putExtra("streamerId", streamerId)
        intent.putExtra("streamId", streamId)
        intent.putExtra("forceDisableGifting", forceDisableGifting)
        subscribeLauncher.launch(intent)
    }

    fun showLinePromotionDialog() {
        // Does nothing once the fragment is detached from its activity.
        val currentActivity = activity ?: return
        val shownDialog = linePromotionDialog
        if (shownDialog != null && shownDialog.isAdded) {
            return
        }
        // Stores whatever the shared dialog logic returns, which the isAdded check above relies on
        // next time.
        linePromotionDialog = DialogLogic.getInstance().showArmyLinePromotionDialog(currentActivity)
    }

    /**
     * True only when a live model is present and its premium content exists with premiumType equal
     * to 2.
     */
    protected fun isPremiumLive(): Boolean {
        return if (liveModel != null) {
            val info = liveModel!!.getPremiumContent()
            info != null && info.premiumType == 2
        } else {
            false
        }
    }

    /**
     * Must be called before onCreateView to reach the rank views; newInstance does this.
     */
    fun setItemClickListener(listener: RankMemberAdapter.OnItemClickListener?) {
        itemClickListener = listener
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The layout was picked from the rotation at creation and is not rebuilt, so the dialog
        // closes on any configuration change while it is shown.
        if (isAdded() && isVisible()) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires arguments, which newInstance always sets.
        val arguments = getArguments()!!
        army = arguments.getSerializable("Army") as Army?
        streamerModel = arguments.getSerializable("StreamerUserModel") as UserModel?
        liveModel = arguments.getParcelable("LiveModel")
        forceDisableArmyGifting = arguments.getBoolean("ForceDisableArmyGifting")
        val onliveInfo = streamerModel!!.getOnliveInfo()
        // Converted to a string for the subscribe intent.
        streamId = onliveInfo?.getStreamID()?.toString()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style must be set before super.onCreateDialog, which builds the dialog with it.
        setStyle(1, R.style.FullScreenDialogTheme)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Uses the display rotation rather than the configuration orientation: 0 and 180 degrees
        // give the portrait layout, 90 and 270 give the landscape one.
        val rotation = getActivity()!!.windowManager.defaultDisplay.rotation
        var rootView: View
        // Portrait layout only for 0 and 180 degree rotations.
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            val binding = FragmentArmyOrganizationBinding.inflate(inflater, container, false)
            rootView = binding.getRoot()
        } else {
            val binding = FragmentArmyOrganizationLandscapeBinding.inflate(inflater, container, false)
            rootView = binding.getRoot()
        }
        // bindViews must run first because setupContent reads the fields it assigns.
        bindViews(rootView)
        setupContent()
        val transaction = getChildFragmentManager().beginTransaction()
        val nextLevelFragment = ArmyNextLevelFragment.newInstance(army)
        // The container comes from the inflated layout; replace leaves a single next-level
        // fragment there, and the commit runs asynchronously.
        transaction.replace(R.id.next_level_container, nextLevelFragment).commit()
        return rootView
    }

    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        if (dialog != null) {
            // Applied in onStart, once the dialog and its window exist; the layout values of -1
            // are MATCH_PARENT, so the window fills the screen in both directions.
            dialog.window!!.setGravity(Gravity.BOTTOM)
            dialog.window!!.setLayout(-1, -1)
        }
    }

    companion object {
        /**
         * Matches runs of digits and commas, so "1,250" is one match and "3 days" matches "3".
         */
        private val NUMBER_PATTERN: Pattern = Pattern.compile("([0-9,]+)")

        @JvmStatic
        fun newInstance(streamerModel: UserModel?, army: Army?, liveModel: LiveModel?, forceDisableArmyGifting: Boolean, armyItemClickListener: RankMemberAdapter.OnItemClickListener?): ArmyOrganizationDialogFragment {
            val fragment = ArmyOrganizationDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("Army", army)
            bundle.putSerializable("StreamerUserModel", streamerModel)
            bundle.putParcelable("LiveModel", liveModel)
            bundle.putBoolean("ForceDisableArmyGifting", forceDisableArmyGifting)
            fragment.setItemClickListener(armyItemClickListener)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
