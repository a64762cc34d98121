/*
 * Shows one leaderboard tab: a ranked list, a row with the signed-in user's own rank, a
 * placeholder for loading or no data, and, for some board types early in the month, a switch
 * between this month and last month. A LeaderBoardModel must be attached first, through
 * newInstance or setModel. loadData then builds a LeaderBoardPresenterImpl once and asks it to
 * load with the current dateShift and scope. The presenter answers through the LeaderBoardView
 * callbacks, which fill the views looked up in onCreateView. Loads are started when the tab
 * becomes visible, when setScope is called, and when the month switch is tapped; all three paths
 * share scope and dateShift.
 */
package com.ixberel.media17.modules.leaderboard.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag.TagBuilder
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.adapter.recycleview.LeaderboardAdapter
import com.ixberel.media17.adapter.recycleview.LeaderboardAdapter.LeaderboardAdapterListener
import com.ixberel.media17.adapter.recycleview.LeaderboardClanAdapter
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.service.InteractiveGameApi
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentLeaderBoardRankingListBinding
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.BaseRuleDialogFragment
import com.ixberel.media17.model.ClanScoreRankModel
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.LeaderboardScoreRank
import com.ixberel.media17.model.ScoreRankModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.leaderboard.LeaderBoardPresenterImpl
import com.ixberel.media17.modules.leaderboard.activity.LeaderBoardActivity
import com.ixberel.media17.modules.leaderboard.interfaces.LeaderBoardContract
import com.ixberel.media17.modules.leaderboard.model.LeaderBoardModel
import com.ixberel.media17.modules.leaderboard.utils.LeaderBoardUtils.LeaderboardsPointDateShift
import com.ixberel.media17.modules.leaderboard.utils.LeaderBoardUtils.LeaderboardsPointType
import com.ixberel.media17.modules.league.activity.LeagueInfoActivity
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerschedule.fragment.StreamerScheduleDialogFragment
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.utils.TimeUtil
import com.ixberel.ui.view.feedback.FeedbackImageView
import java.util.ArrayList
import java.util.Calendar
import kotlin.Lazy
import org.koin.java.KoinJavaComponent

class LeaderBoardRankingListFragment : BaseFragment(), LeaderBoardContract.LeaderBoardView {
    private var mRecyclerView: RecyclerView? = null
    /**
     * Region scope sent with every load. It stays null until setUserVisibleHint, setScope or
     * loadData fills it, and "GLOBAL" is used for ACCOMPANY boards and as the fallback when no
     * region is known.
     */
    private var scope: String? = null

    /**
     * Text colours for the rule dialog, filled by initRules with two entries, gray0 then gray1.
     */
    private var ruleColors: ArrayList<Int> = ArrayList<Int>()
    /**
     * Rule lines and title for the PKWIN rule dialog. They stay empty or null if initRules finds
     * no PK leaderboard settings.
     */
    private var ruleTexts: ArrayList<String> = ArrayList<String>()
    private var ruleTitle: String? = null

    private var mProgressBar: ProgressBar? = null
    private lateinit var monthSwitchLayout: RelativeLayout
    private lateinit var monthSwitchIcon: FeedbackImageView
    private lateinit var monthSwitchText: TextView

    private lateinit var emptyLayout: LinearLayout
    private lateinit var emptyImage: ImageView
    private lateinit var emptyText: TextView

    /**
     * Rebuilt from scratch each time a non-empty list arrives; an empty list keeps the previous
     * adapter.
     */
    private var adapter: HeaderRecyclerViewAdapter? = null

    private lateinit var myRankView: View
    private lateinit var myRankText: TextView
    private lateinit var myAvatar: ImageView
    private lateinit var myNameText: TextView
    lateinit var liveAnimation: LottieAnimationView
    lateinit var liveIcon: ImageView
    private lateinit var myScoreText: TextView
    private lateinit var myStatusIcon: ImageView
    private lateinit var myHintText: TextView
    /**
     * Passed to the presenter only when the presenter is first built, so setSource only takes
     * effect if it is called before the first successful loadData.
     */
    private var source = 0

    /**
     * Starts at THIS_MONTH and is flipped only by toggleDateShift; it goes with every load
     * request.
     */
    private var dateShift: LeaderboardsPointDateShift =
        LeaderboardsPointDateShift.THIS_MONTH

    lateinit var myLevelLayout: LinearLayout
    lateinit var myLevelIcon: ImageView
    lateinit var myLevelText: TextView

    /**
     * Resolved through Koin only when .value is read, which happens when the presenter is first
     * built.
     */
    private val interactiveGameApi: Lazy<InteractiveGameApi> =
        KoinJavaComponent.inject(InteractiveGameApi::class.java)

    private lateinit var presenter: LeaderBoardContract.LeaderBoardPresenter
    private lateinit var model: LeaderBoardModel

    /**
     * Kept so that a rule dialog that is still showing can be dismissed before a new one opens,
     * which keeps only one on screen.
     */
    private var ruleDialog : BaseRuleDialogFragment ?= null
    private var confirmDialog : BaseNormalConfirmDialogFragment ?= null

    companion object {
        /**
         * The model is stored only in a field, not in the fragment arguments. A fragment that the
         * system recreates without setModel therefore has no model, and loadData and
         * updateMonthSwitch return early.
         */
        @JvmStatic
        fun newInstance(model: LeaderBoardModel): LeaderBoardRankingListFragment {
            val frag = LeaderBoardRankingListFragment()
            frag.setModel(model)
            return frag
        }
    }

    private fun init() {
        initRules()
    }

    /**
     * Returns without doing anything until setModel has run. The presenter gets apiClient and
     * apiManager from BaseFragment plus the lazily injected game API.
     */
    fun loadData() {
        if (!::model.isInitialized) return
        if (!::presenter.isInitialized) {
            presenter = LeaderBoardPresenterImpl(
                source, this,
                apiClient,
                apiManager,
                interactiveGameApi.value
            )
        }
        // When the host is LeaderBoardActivity, scope is overwritten on every call: ACCOMPANY
        // boards always use "GLOBAL", other boards use the activity's region code. In that host,
        // values from setScope or from the user's region are replaced before the request.
        if (activity is LeaderBoardActivity) {
            if (LeaderboardsPointType.ACCOMPANY == model.leaderboardsPointType) {
                scope = "GLOBAL"
            } else {
                scope = (activity as LeaderBoardActivity).getRegionCode()
            }
        }
        presenter.loadLeaderboard(model, dateShift, scope)
    }

    /**
     * Uses context!!, so it must run while the fragment is attached, which is why it is called
     * from onActivityCreated. Colours are set before the settings check, so they exist even when
     * the method returns early.
     */
    private fun initRules() {
        ruleColors = ArrayList(2)
        ruleColors.add(ContextCompat.getColor(context!!, R.color.gray0))
        ruleColors.add(ContextCompat.getColor(context!!, R.color.gray1))
        ruleTexts = ArrayList()
        val model =
            Setting.getDeviceSetting().getPkLeaderboardModel() ?: return
        ruleTitle = AppLogic.getInstance().getI18nString(
            model.regularRuleTitle.key,
            model.regularRuleTitle.params
        )
        val rules = model.regularRules
        // Each rule token is turned into a display string through the i18n lookup with its key and
        // params; a null or empty rule list leaves ruleTexts empty.
        if (rules != null && rules.size != 0) {
            for (rule: I18TokenModel in rules) {
                ruleTexts.add(
                    AppLogic.getInstance().getI18nString(rule.key, rule.params)
                )
            }
        }
    }

    /**
     * Avatar, name and level come from the local user settings, not from myRank. myRank supplies
     * only the score, the zero-based rank and the ID used to look up live status.
     */
    private fun updateMyRank(myRank: ScoreRankModel.MyRankModel?) {
        myRankView.setVisibility(View.VISIBLE)
        val picture = Setting.getUserSetting().getPicture()
        val displayName = Setting.getUserSetting().getDisplayName()
        // The avatar loads only when a picture name is stored, from a CDN URL with a "THUMBNAIL_"
        // prefix. Otherwise the image view keeps whatever it already shows.
        if (!TextUtils.isEmpty(picture)) {
            val url = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + picture)
            myAvatar.load(
                url,
                R.drawable.placeholder_headpic,
                null,
                CustomScaleType.CenterCrop,
                10
            )
        }
        myNameText.text = displayName
        val level = Setting.getUserSetting().getLevel()
        val levelInfo =
            AppLogic.getInstance().getLevelResourceInfo(level)
        // The level badge is hidden when no resource info exists for the user's level.
        if (levelInfo != null) {
            myLevelLayout.visibility = View.VISIBLE
            myLevelLayout.setBackgroundResource(levelInfo.txtBgResId)
            myLevelIcon.setImageResource(levelInfo.iconByWhiteResId)
            myLevelText.text = level.toString()
        } else {
            myLevelLayout.visibility = View.GONE
        }
        // The status icon and hint text are always hidden in this row.
        myStatusIcon.visibility = View.GONE
        myHintText.visibility = View.GONE
        // Stays "0" when the presenter passes no rank data.
        var score = "0"
        if (myRank != null) {
            // Go-kart streamer boards show the bare score. Other boards add a formatted time when
            // the timestamp is positive; the timestamp is in seconds and is multiplied by 1000 for
            // milliseconds. Example: score 350 with timestamp 0 gives "350"; score 350 with
            // timestamp t gives "350 (" plus the result of formatDotDateTime(t * 1000) plus ")".
            score = when (model.type) {
                LeaderboardAdapter.LeaderboardAdapterType.GO_KART_STREAMER, LeaderboardAdapter.LeaderboardAdapterType.GO_KART_STREAMER_TIME_ATTACK -> {
                    "${myRank.score}"
                }
                else -> {
                    "${myRank.score}${if (myRank.timestamp <= 0) "" else " (${TimeUtil.formatDotDateTime(myRank.timestamp * 1000L)})"}"
                }
            }
            // Fetches the ranked user's info only to decide whether to show the live indicator;
            // the rank text and score are set without waiting for it.
            apiClient.getUserInfo(
                myRank.getID(),
                object : ResponseCallback<UserModel?> {
                    override fun onSuccess(model: UserModel?) {
                        // The animation plays and the icon shows only when the user model says a
                        // stream is running. A null model or no stream stops the animation and
                        // hides the icon.
                        if (model != null && model.isOnLiveInfoHasStreaming) {
                            liveAnimation.visibility = View.VISIBLE
                            liveAnimation.playAnimation()
                            liveIcon.visibility = View.VISIBLE
                        } else {
                            liveAnimation.visibility = View.INVISIBLE
                            liveAnimation.cancelAnimation()
                            liveIcon.visibility = View.GONE
                        }
                    }

                    // On failure the live indicator keeps its previous state.
                    override fun onFailure(error: ResponseError) {}
                })
        }

        myScoreText.text = score

        // Rank is zero-based, so rank 0 shows "1" and rank 9 shows "10". A null myRank or a
        // negative rank shows "-".
        if (myRank != null && myRank.rank >= 0) {
            myRankText.text = "${myRank.rank + 1}"
        } else {
            myRankText.text = "-"
        }
    }

    /**
     * CLAN boards get a LeaderboardClanAdapter. Every other type gets a LeaderboardAdapter with
     * the model's sub-tab layout type. The layout manager is set on mRecyclerView while the
     * adapter goes on the recyclerView argument; showRankList passes mRecyclerView, so both land
     * on the same view.
     */
    private fun setupAdapter(
        recyclerView: RecyclerView,
        list: java.util.ArrayList<out LeaderboardScoreRank>
    ) {
        if (ArrayUtils.isCollectionEmpty(list)) {
            return
        }

        if (model.type === LeaderboardAdapter.LeaderboardAdapterType.CLAN) {
            adapter = LeaderboardClanAdapter(requireActivity(), list, model.type, object: LeaderboardClanAdapter.LeaderboardClanAdapterListener {
                override fun onItemPressed(
                    type: LeaderboardClanAdapter.LeaderboardClanAdapterListener.PressType,
                    clan: ClanScoreRankModel.DisplayClan?
                ) {
                    // Presses with no clan are ignored, and only the CLAN press type opens
                    // anything.
                    if (clan == null) return
                    if (type === LeaderboardClanAdapter.LeaderboardClanAdapterListener.PressType.CLAN) {

                        GenericLogEventUtils.logEvent(context,
                            TagBuilder("leaderboard_user_imgV")
                                .prefix("current")
                                .component(ComponentType.CREW.value, clan.clanID)
                                .build()
                        )

                        // The Intent opens LoadFragmentActivity on the clan info page, identified
                        // by the enum name, with the clanID extra. The empty Bundle passed to
                        // putExtras adds no entries.
                        val bundle =
                            Intent()
                        bundle.putExtra(
                            "BUNDLE_GOTO_PAGE",
                            LoadFragmentActivity.GoToPage.CLAN_INFO_FRAGMENT.name
                        )
                        val extras = Bundle()
                        bundle.putExtra("clanID", clan.clanID)
                        bundle.putExtras(extras)
                        bundle.setClass(activity as Context, LoadFragmentActivity::class.java)
                        startActivity(bundle)
                    }
                }

                override fun onPositionReached(pos: Int) {
                }
            })
        } else {
            adapter = LeaderboardAdapter(
                requireActivity(),
                list,
                model.type,
                model.getSubTabLayoutType(),
                object : LeaderboardAdapterListener {
                    // The parameter named model is the pressed user and hides the fragment's own
                    // model field, which is why the board type is read through
                    // this@LeaderBoardRankingListFragment. Press types other than the four handled
                    // below do nothing.
                    override fun onItemPress(
                        type: LeaderboardAdapterListener.PressType,
                        model: UserModel?
                    ) {
                        // This branch relies on a non-null user model for the log tag and for the
                        // profile navigation.
                        if (type === LeaderboardAdapterListener.PressType.USER) {

                            GenericLogEventUtils.logEvent(context,
                                TagBuilder("leaderboard_user_imgV")
                                    .prefix("current")
                                    .component(ComponentType.USER.value, model!!.userID)
                                    .build()
                            )

                            AppLogic.getInstance().goToUserProfile(
                                activity,
                                GoToUserProfileData(model)
                            )
                        } else if (type === LeaderboardAdapterListener.PressType.LIVE || type === LeaderboardAdapterListener.PressType.LIVE_SPY) {
                            // For LIVE, the user's liveStreamID is used unless it is 0. In that
                            // case the string ID in onliveInfo is parsed, and a null onliveInfo or
                            // a parse error is recorded and gives 0. Example: liveStreamID 0 with
                            // onliveInfo ID "123" gives 123; with "abc" it gives 0, and the press
                            // stops at the zero check.
                            var liveStreamId = 0
                            if (type === LeaderboardAdapterListener.PressType.LIVE) {
                                liveStreamId =
                                    if (model!!.liveStreamID == 0) {
                                        try {
                                            model.onliveInfo!!.liveStreamID.toInt()
                                        } catch (e: Exception) {
                                            Logs.recordException(e)
                                            LogDog.logThrowable(e)
                                            0
                                        }
                                    } else {
                                        model.liveStreamID
                                    }
                            } else { //spy
                                // For LIVE_SPY, the stream is the one in the user's watchLiveInfo,
                                // and an empty ID ends the press without navigation.
                                if (TextUtils.isEmpty(model!!.watchLiveInfo.liveStreamID)) return
                                liveStreamId = model.watchLiveInfo.liveStreamID.toInt()
                            }
                            // A stream ID of 0 means there is no stream to open, so nothing is
                            // logged and no navigation happens.
                            if (liveStreamId == 0) return
                            // Go-kart boards log the pressed user's ID. All other boards log the
                            // stream ID as the event component.
                            if (this@LeaderBoardRankingListFragment.model.type ===
                                LeaderboardAdapter.LeaderboardAdapterType.GO_KART_STREAMER ||
                                this@LeaderBoardRankingListFragment.model.type ===
                                LeaderboardAdapter.LeaderboardAdapterType.GO_KART_VIEWER ||
                                this@LeaderBoardRankingListFragment.model.type ===
                                LeaderboardAdapter.LeaderboardAdapterType.GO_KART_STREAMER_TIME_ATTACK) {
                                GenericLogEventUtils.logEvent(context,
                                    TagBuilder("leaderboard_user_imgV")
                                        .prefix("current")
                                        .component(ComponentType.USER.value, model!!.userID)
                                        .build()
                                )
                            }else{
                                GenericLogEventUtils.logEvent(context,
                                    TagBuilder("leaderboard_user_imgV")
                                        .prefix("current")
                                        .component(ComponentType.LIVESTREAM.value, liveStreamId.toString())
                                        .build()
                                )
                            }
                            // The stream ID goes to navigation as a string, together with the
                            // pressed user's picture.
                            AppLogic.getInstance().goToLiveStream(
                                activity,
                                javaClass,
                                GoToLiveStreamData(
                                    LiveStreamActivity.EnterFrom.LEADERBOARD, "" + liveStreamId, model!!.picture
                                )
                            )
                        } else if (type === LeaderboardAdapterListener.PressType.DESCRIPTION) {
                            // Both dialogs below need a host activity, so the press is dropped
                            // when the fragment is detached.
                            if (activity == null) {
                                return
                            }
                            GenericLogEventUtils.logEvent(context,
                                TagBuilder("iv_help")
                                    .prefix("current")
                                    .build()
                            )
                            // PKWIN boards show the rule dialog built from initRules data, first
                            // dismissing any rule dialog still showing. AVATAR_CHARM boards show
                            // nothing. All other boards show the army introduction dialog.
                            if (this@LeaderBoardRankingListFragment.model!!.type ===
                                LeaderboardAdapter.LeaderboardAdapterType.PKWIN) {
                                if (ruleDialog?.isDialogShowing() == true) {
                                    ruleDialog?.dismiss()
                                }
                                ruleDialog =
                                    DialogLogic.getInstance().showRuleDialog(
                                        activity,
                                        ruleTitle,
                                        ruleTexts,
                                        ruleColors
                                    )
                                ruleDialog?.setPage("Leaderboard_PKInfo")
                                ruleDialog?.forceRefreshPageInfo()
                            } else if (this@LeaderBoardRankingListFragment.model!!.type !== LeaderboardAdapter.LeaderboardAdapterType.AVATAR_CHARM) {
                                // None of the three listener callbacks below runs any code, so the
                                // dialog's buttons start no action from this fragment.
                                confirmDialog = DialogLogic
                                    .getInstance()
                                    .showNormalConfirmWithDimDialog(
                                        activity,
                                        true,
                                        getString(R.string.label_leaderboard_army_introduction_title),
                                        getString(R.string.label_leaderboard_army_introduction_content),
                                        getString(R.string.title_go),
                                        null,
                                        Gravity.START,
                                        object : BaseNormalConfirmDialogFragment.NormalConfirmListener{
                                            override fun onSingleClick() {

                                            }

                                            override fun onPositiveClick() {

                                            }

                                            override fun onNegativeClick() {

                                            }
                                        }
                                    )
                                confirmDialog?.setPage("Leaderboard_ArmyInfo")
                                confirmDialog?.forceRefreshPageInfo()
                            }
                        } else if (type === LeaderboardAdapterListener.PressType.SCHEDULE) {
                            // The schedule dialog opens in view mode for the pressed user, and
                            // only when a user model is present.
                            if (model != null) {
                                GenericLogEventUtils.logEvent(context,
                                    TagBuilder("schedule-btn-clicked")
                                        .prefix("current")
                                        .component(ComponentType.USER.value, model.userID)
                                        .build()
                                )
                                DialogLogic
                                    .getInstance()
                                    .showStreamerScheduleDialog(
                                        activity,
                                        model.userID,
                                        model.displayName,
                                        StreamerScheduleDialogFragment.ScheduleType.VIEW
                                    )
                            }
                        }
                    }

                    // Reaching the end of the list starts no further loading here.
                    override fun onReachEnd(pos: Int) {
                    }
                    // The league ID goes to LeagueInfoActivity unchanged, even when it is null.
                    override fun onLeagueClick(leagueID: String?) {

                        GenericLogEventUtils.logEvent(context,
                            TagBuilder("leaderboard_user_imgV")
                                .prefix("current")
                                .component(ComponentType.LEAGUE.value, leagueID)
                                .build()
                        )

                        val leagueIntent =
                            Intent()
                        leagueIntent.setClass(activity as Context, LeagueInfoActivity::class.java)
                        leagueIntent.putExtra(
                            "BUNDLE_LEAGUE_ID",
                            leagueID
                        )
                        startActivity(leagueIntent)
                    }
                })
        }
        // A fresh LinearLayoutManager is attached each time the adapter is rebuilt.
        var layoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(context)
        mRecyclerView!!.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    /**
     * An empty list is ignored, so the placeholder or the previous list stays on screen. The list
     * is made visible before the new adapter is attached.
     */
    override fun showRankList(list: java.util.ArrayList<out LeaderboardScoreRank>) {
        if (ArrayUtils.isCollectionEmpty(list)) return
        showList()
        setupAdapter(mRecyclerView!!, list)
    }

    /**
     * Hides the placeholder so the list is the only content shown.
     */
    fun showList() {
        emptyLayout.setVisibility(View.GONE)
        mRecyclerView!!.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE rather than GONE, so the list keeps its layout space while the placeholder is
     * shown.
     */
    fun hideList() {
        mRecyclerView!!.visibility = View.INVISIBLE
    }

    /**
     * Flips between this month and last month, reloads with the new value, then refreshes the
     * switch icon and label.
     */
    private fun toggleDateShift(@Suppress("UNUSED_PARAMETER") view: View) {
        dateShift = if (dateShift == LeaderboardsPointDateShift.THIS_MONTH) {
            LeaderboardsPointDateShift.LAST_MONTH
        } else {
            LeaderboardsPointDateShift.THIS_MONTH
        }
        loadData()
        updateMonthSwitch()
    }

    /**
     * Only GIFTER, RECEIVER and ARMY boards use the switch. For any other type the switch keeps
     * its layout-defined visibility. The switch shows only on days 1 to 3 of the current month: on
     * day 3 it is visible, on day 4 it is hidden. Hiding it does not reset dateShift.
     */
    private fun updateMonthSwitch() {
        if (!::model.isInitialized) return
        if (model!!.type === LeaderboardAdapter.LeaderboardAdapterType.GIFTER ||
            model!!.type === LeaderboardAdapter.LeaderboardAdapterType.RECEIVER ||
            model!!.type === LeaderboardAdapter.LeaderboardAdapterType.ARMY) {
            val calendar = Calendar.getInstance()
            val day = calendar[Calendar.DAY_OF_MONTH]
            if (day < 4) {
                monthSwitchLayout.setVisibility(View.VISIBLE)
                // While last month is shown, the right arrow with the "all" label leads back.
                // Otherwise the left arrow with the last-month label offers the previous month.
                if (dateShift === LeaderboardsPointDateShift.LAST_MONTH) {
                    monthSwitchIcon.setImageResource(R.drawable.leaderboard_arrow_right)
                    monthSwitchText.setText(R.string.label_leaderboard_all)
                } else {
                    monthSwitchIcon.setImageResource(R.drawable.leaderboard_arrow_left)
                    monthSwitchText.setText(R.string.label_leaderboard_last_month)
                }
                // The click listener is set again on every refresh; each tap runs toggleDateShift.
                monthSwitchLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        toggleDateShift(v)
                    }
                })
            } else {
                monthSwitchLayout.setVisibility(View.GONE)
            }
        }
    }

    override fun showMyRank(
        myRank: com.ixberel.media17.model.ScoreRankModel.MyRankModel?
    ) {
        updateMyRank(myRank)
    }

    /**
     * Hides the list and shows the placeholder with the loading image and text.
     */
    override fun showLoading() {
        hideList()
        emptyLayout.visibility = View.VISIBLE
        emptyImage.setImageResource(R.drawable.leaderboard_empty_loading)
        emptyText.text = getString(R.string.label_leaderboard_loading)
    }

    /**
     * Switches the placeholder to the no-data image and text, and the list stays hidden. The list
     * reappears only when a later showRankList receives a non-empty list and calls showList.
     */
    override fun hideLoading() {
        hideList()
        emptyLayout.visibility = View.VISIBLE
        emptyImage.setImageResource(R.drawable.on_live_empty_list)
        emptyText.text = getString(R.string.onLive_releaseAlbum_noData)
    }

    /**
     * Controls the progress bar, not the placeholder. It does nothing if the layout has no
     * progress bar.
     */
    override fun showEmpty() {
        val progressBar = mProgressBar ?: return
        progressBar.setVisibility(View.VISIBLE)
    }

    override fun hideEmpty() {
        val progressBar = mProgressBar ?: return
        progressBar.setVisibility(View.GONE)
    }

    /**
     * Reports whether the fragment is currently added to an activity.
     */
    override fun isActive(): Boolean {
        return isAdded
    }

    /**
     * initRules runs here because it needs a non-null context.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    /**
     * The binding only inflates the layout; every view is then looked up by ID. All lateinit view
     * fields are assigned here, so view callbacks and updateMyRank must run after onCreateView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val viewDataBinding =
            FragmentLeaderBoardRankingListBinding.inflate(inflater, container, false)
        val mContentView: View? = viewDataBinding.root

        mRecyclerView = mContentView?.findViewById(R.id.recycler_view)
        mProgressBar = mContentView!!.findViewById<ProgressBar>(R.id.progress_bar)
        monthSwitchLayout = mContentView.findViewById(R.id.monthSwitchLayout)
        monthSwitchIcon = mContentView.findViewById(R.id.monthSwitchIcon)
        monthSwitchText = mContentView.findViewById(R.id.monthSwitchText)

        emptyLayout = mContentView.findViewById(R.id.emptyLayout)
        emptyText = mContentView.findViewById(R.id.emptyText)
        emptyImage = mContentView.findViewById(R.id.emptyImage)

        myRankView = mContentView.findViewById(R.id.myRankView)
        myRankText = mContentView.findViewById(R.id.rankingNumberText)
        myAvatar = mContentView.findViewById(R.id.avatar)
        myNameText = mContentView.findViewById(R.id.nameText)
        liveAnimation = mContentView.findViewById(R.id.liveAnimation)
        liveIcon = mContentView.findViewById(R.id.liveIcon)
        myScoreText = mContentView.findViewById(R.id.score)
        myStatusIcon = mContentView.findViewById(R.id.statusIcon)
        myHintText = mContentView.findViewById(R.id.hintText)

        myLevelLayout = mContentView.findViewById(R.id.levelLayout)
        myLevelIcon = mContentView.findViewById(R.id.levelIcon)
        myLevelText = mContentView.findViewById(R.id.levelText)

        return mContentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the views exist, so the month switch matches the model and today's date.
        updateMonthSwitch()
    }

    /**
     * Only has an effect before the presenter is first built in loadData.
     */
    fun setSource(source: Int) {
        this.source = source
    }

    fun setModel(model: LeaderBoardModel) {
        this.model = model
    }

    /**
     * Reloads every time the tab becomes visible. If no scope is set yet, it uses the user's
     * region, and falls back to "GLOBAL" when that region is empty or the device's country list is
     * empty.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) return
        if (TextUtils.isEmpty(scope)) {
            scope = Setting.getUserSetting().getRegion()
            val allCountries: ArrayList<String> = Setting.getDeviceSetting().getAllCountries()
            if (TextUtils.isEmpty(scope) || ArrayUtils.isCollectionEmpty(allCountries)) {
                scope = "GLOBAL"
            }
        }
        loadData()
    }

    /**
     * Reloads at once with the new scope. When the host is LeaderBoardActivity, loadData replaces
     * this value before the request.
     */
    fun setScope(reqScope: String?) {
        scope = reqScope
        loadData()
    }
}
