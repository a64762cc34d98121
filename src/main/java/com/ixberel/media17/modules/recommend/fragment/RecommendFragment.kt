/*
 * Builds the recommendation screen: a pull-to-refresh list that receives the hot-user adapter,
 * plus a separately inflated content view that holds the region buttons, label rows and a
 * suggested-streamer banner. Views are inflated in onCreateView and looked up in onViewCreated. On
 * every onResume the adapters are cleared, the listeners and layout managers are set, and a new
 * presenter is built and asked to load hot users, regions and labels. The presenter reports back
 * through an anonymous RecommendContract.RecommendView, whose callbacks build adapters on first
 * data and update them later. Taps send a GenericLogEventUtils tag, then call back into the
 * presenter or start another activity.
 */
package com.ixberel.media17.modules.recommend.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.base.HeaderRecyclerViewAdapter
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.Region
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.recommend.RecommendPresenterImpl
import com.ixberel.media17.modules.recommend.activity.RecommendLabelUserActivity
import com.ixberel.media17.modules.recommend.adapter.RecommendLabelAdapter
import com.ixberel.media17.modules.recommend.adapter.RegionButtonAdapter
import com.ixberel.media17.modules.recommend.adapter.SearchHotUserAdapter
import com.ixberel.media17.modules.recommend.interfaces.RecommendContract
import com.ixberel.media17.modules.recommend.utils.NewSuggestStreamerBanner
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerlabel.model.LabelInfoModel
import com.ixberel.media17.modules.streamerpicker.ui.StreamerPickerActivity
import com.ixberel.media17.modules.streamerpicker.ui.utils.SuggestStreamerConfig
import com.ixberel.media17.utils.ArrayUtils

import java.util.ArrayList
import java.util.Collections

/**
 * The three adapters are nullable because init and every pull-to-refresh set them back to null,
 * which makes the next showTags or showLabels call build a new adapter instead of updating the old
 * one.
 */
class RecommendFragment : BaseFragment() {

    /**
     * Inflated separately from rootView and never returned from onCreateView; the region, label
     * and banner views are looked up inside it, and it is passed to SearchHotUserAdapter.
     */
    private lateinit var contentView: View
    private lateinit var rootView: View
    private lateinit var refreshableList: PullToRefreshRecyclerView
    private lateinit var regionRecyclerView: RecyclerView
    private lateinit var labelRecyclerView: RecyclerView
    private lateinit var regionContainer: LinearLayout
    /**
     * Reassigned on every onResume; the click handlers read this field when they fire, so they
     * always reach the most recently created presenter.
     */
    private lateinit var presenter: RecommendPresenterImpl
    private lateinit var suggestStreamerBanner: NewSuggestStreamerBanner
    private var regionAdapter: RegionButtonAdapter? = null
    private var hotUserAdapter: SearchHotUserAdapter? = null
    private var labelAdapter: RecommendLabelAdapter? = null

    companion object {
        @JvmStatic
        fun newInstance() = RecommendFragment()
    }

    override fun onCreateView(
        mInflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflater is stored on the base class before both layouts are inflated with
        // attachToRoot false; only rootView becomes the fragment's view.
        this.mInflater = mInflater
        contentView = mInflater.inflate(R.layout.fragment_recommend_content, container, false)
        rootView = mInflater.inflate(R.layout.fragment_recommend, container, false)
        return rootView
    }

    /**
     * init uses refreshableList and the other views bound in onViewCreated, which runs before
     * onResume; repeating it on each resume resets the adapters, so returning to the fragment
     * rebuilds the region and label adapters from fresh data.
     */
    override fun onResume() {
        super.onResume()
        init()
        initPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindViews must run before initNewSuggestStreamerBanner, which uses the banner view it
        // assigns.
        bindViews()
        initNewSuggestStreamerBanner()
    }

    private fun init() {
        regionAdapter = null
        hotUserAdapter = null
        labelAdapter = null
        // A pull clears all three adapters before reloading, so the following callbacks create new
        // label and region adapters rather than merging new data into the existing ones.
        refreshableList.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>) {
                hotUserAdapter = null
                regionAdapter = null
                labelAdapter = null
                presenter.loadHotUsers()
                presenter.observeRegions()
                presenter.loadLabels()
            }
        })

        // The flexbox value 0 for direction is row and 0 for justify content is flex-start, so
        // region buttons are laid out in rows from the start edge.
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.setFlexDirection(0)
        flexboxLayoutManager.setJustifyContent(0)
        regionRecyclerView.setLayoutManager(flexboxLayoutManager)
        // Labels are stacked in a plain vertical list that is not reversed.
        labelRecyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
    }

    private fun bindViews() {
        // view!! throws if this runs before onCreateView has returned a view; the list lives in
        // rootView, while every other view here comes from contentView.
        refreshableList = view!!.findViewById(R.id.pulltorefresh_fragment_recommend_recycleview)
        regionRecyclerView = contentView.findViewById(R.id.rl_rg_recommend_region)
        labelRecyclerView = contentView.findViewById(R.id.rg_recommend_label)
        regionContainer = contentView.findViewById(R.id.cl_rg_recommend_region)
        suggestStreamerBanner = contentView.findViewById(R.id.new_suggest_streamer_banner)
    }

    private fun initPresenter() {
        presenter =
            RecommendPresenterImpl(activity, object : RecommendContract.RecommendView {
                override fun showLoading() {
                    refreshableList.x()
                }

                // For three users the list becomes four items: a "popular" heading, then one entry
                // per user in the given order; null or empty input gives an empty list, and the
                // adapter is still created and installed.
                override fun showUsers(userModels: ArrayList<UserModel>?) {
                    val arrayList = ArrayList<SearchHotUserAdapter.ItemData>()
                    if (userModels != null && userModels.size > 0) {
                        arrayList.add(
                            SearchHotUserAdapter.ItemData(
                                context!!.getString(R.string.popular)
                            )
                        )
                        for (userModel in userModels) {
                            SearchHotUserAdapter.ItemData(userModel).let {
                                arrayList.add(it)
                            }
                        }
                    }

                    // Unlike labels and regions, a new adapter is built on every call, and
                    // setupRecyclerView then installs it on the refresh list.
                    hotUserAdapter =
                        SearchHotUserAdapter(
                            requireContext(),
                            contentView,
                            arrayList,
                            object : SearchHotUserAdapter.SearchHotAdapterListener {
                                override fun onPress(
                                    pressType: SearchHotUserAdapter.SearchHotAdapterListener.PressType,
                                    userModel: UserModel
                                ) {
                                    // Only USER presses are logged and forwarded to the presenter;
                                    // any other press type does nothing.
                                    if (pressType.equals(SearchHotUserAdapter.SearchHotAdapterListener.PressType.USER)) {

                                        GenericLogEventUtils.sendTag(
                                            GenericLogEventTag.TagBuilder(
                                                "button_user.photo.popular"
                                            )
                                                .prefix("current")
                                                .keyword("button_user.photo.popular")
                                                .component(
                                                    ComponentType.USER.typeName,
                                                    userModel.userID
                                                )
                                                .build()
                                        )

                                        presenter.onItemClick(1, 0, userModel)
                                    }
                                }
                            })

                    setupRecyclerView(hotUserAdapter)
                }

                override fun showLabels(
                    originalLabelData: ArrayList<Any>,
                    labelInfoModels: ArrayList<LabelInfoModel>,
                    positionList: ArrayList<Int>
                ) {

                    // Empty label data returns early and leaves the current adapter and its rows
                    // untouched, rather than clearing them.
                    if (ArrayUtils.isCollectionEmpty(originalLabelData)) {
                        return
                    }

                    // The first non-empty result builds the adapter and attaches it; later results
                    // pass the new data and positionList to updateItems on the same adapter, until
                    // init or a refresh clears it again.
                    if (labelAdapter == null) {
                        labelAdapter =
                            RecommendLabelAdapter(originalLabelData,
                                labelInfoModels,
                                requireContext(),
                                object : RecommendLabelAdapter.LabelNameItemClickListener {
                                    override fun onFeaturedItemClick(
                                        labelPosition: Int,
                                        featuredItemPosition: Int
                                    ) {
                                        if (presenter != null) {

                                            GenericLogEventUtils.sendTag(
                                                GenericLogEventTag.TagBuilder(
                                                    "button_clip"
                                                )
                                                    .prefix("current")
                                                    .keyword("button_clip")
                                                    .build()
                                            )

                                            presenter.openClip(
                                                labelPosition,
                                                featuredItemPosition
                                            )
                                        }
                                    }

                                    // Logs a "button_more" tag, then opens the label's user list
                                    // page with the given id and name.
                                    override fun onLabelClick(labelId: String, labelName: String) {

                                        GenericLogEventUtils.sendTag(
                                            GenericLogEventTag.TagBuilder("button_more")
                                                .prefix("current")
                                                .keyword("button_more")
                                                .build()
                                        )

                                        openLabelUserPage(labelId, labelName)
                                    }

                                    // Loading more for a label is left entirely to the presenter,
                                    // with no log tag, unlike the other label callbacks.
                                    override fun onMoreClick(labelId: String) {
                                        presenter.loadMoreLabel(labelId)
                                    }

                                    // Every user tap is logged with the user's ID before the
                                    // presenter is told which kind of open to perform.
                                    override fun onUserClick(userModel: UserModel, position: Int) {
                                        if (userModel == null) {
                                            return
                                        } else {

                                            GenericLogEventUtils.sendTag(
                                                GenericLogEventTag.TagBuilder(
                                                    "button_user.photo.genre"
                                                )
                                                    .prefix("current")
                                                    .keyword("button_user.photo.genre")
                                                    .component(
                                                        ComponentType.USER.typeName,
                                                        userModel.userID
                                                    )
                                                    .build()
                                            )

                                            // Only the first position can open a live stream: if
                                            // its onliveInfo exists and has a non-empty
                                            // liveStreamID the presenter gets (0, 1); position 0
                                            // without a live stream, and every other position, get
                                            // (0, 2).
                                            if (position == 0) {
                                                val userOnliveInfo = userModel.onliveInfo
                                                if (userOnliveInfo != null && "" != userOnliveInfo.liveStreamID) {
                                                    presenter.onItemClick(0, 1, userModel)
                                                } else {
                                                    presenter.onItemClick(0, 2, userModel)
                                                }
                                            } else {
                                                presenter.onItemClick(0, 2, userModel)
                                            }
                                        }
                                    }
                                })

                        labelRecyclerView.adapter = labelAdapter
                    } else {
                        labelAdapter?.updateItems(originalLabelData, positionList)
                    }
                }

                override fun showTags(tagArrayList: ArrayList<String>) {
                    // The user setting to hide region buttons takes precedence over any tags
                    // received; 8 is View.GONE, so the whole container disappears.
                    if (Setting.getUserSetting().shouldHideRegionButtons()) {
                        regionAdapter = null
                        regionContainer.visibility = 8
                    } else if (!ArrayUtils.isCollectionEmpty(tagArrayList)) {

                        // The first non-empty tag list builds the adapter, and later lists replace
                        // its regions in place.
                        if (regionAdapter == null) {
                            regionAdapter =
                                RegionButtonAdapter(requireContext(),
                                    tagArrayList,
                                    object : RegionButtonAdapter.RegionButtonAdapterListener {
                                        override fun onRegionSelected(region: String) {

                                            GenericLogEventUtils.sendTag(
                                                GenericLogEventTag.TagBuilder("button_region")
                                                    .prefix("current")
                                                    .keyword("button_region")
                                                    .build()
                                            )
                                            presenter.openRegion(region)
                                        }
                                    })
                        } else {
                            regionAdapter?.replaceRegions(tagArrayList)
                        }

                        // The adapter is reattached even when only its regions were replaced, and
                        // 0 (View.VISIBLE) shows the container again after an earlier hide.
                        regionRecyclerView.adapter = regionAdapter
                        regionContainer.visibility = 0
                    } else {
                        // An empty tag list drops the adapter and hides the container, so the next
                        // non-empty list builds a fresh adapter.
                        regionAdapter = null
                        regionContainer.visibility = 8
                    }
                }

                // Returns isAdded, which is true only while the fragment is attached to an
                // activity.
                override fun isActive(): Boolean {
                    return isAdded
                }

            }, apiClient, apiManager)

        // The three loads are issued right after construction in the same order the refresh
        // listener uses.
        presenter.loadHotUsers()
        presenter.observeRegions()
        presenter.loadLabels()
    }

    /**
     * The label id and name travel under the "bundle_label_id" and "bundle_label_name" extras, and
     * the activity is started from requireContext, which throws if the fragment is detached.
     */
    private fun openLabelUserPage(labelId: String, labelName: String) {
        Intent(context, RecommendLabelUserActivity::class.java)
            .apply {
                putExtra("bundle_label_id", labelId)
                putExtra("bundle_label_name", labelName)
                requireContext().startActivity(this)
            }
    }

    /**
     * Runs on every showUsers call, so the layout manager and animator are recreated each time
     * before the new adapter is set.
     */
    private fun setupRecyclerView(hotUserAdapter: HeaderRecyclerViewAdapter?) {
        refreshableList.refreshableView.apply {
            // setHasFixedSize(true) tells RecyclerView that adapter changes do not alter the
            // list's own size.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            (DefaultItemAnimator()).apply {
                // Added and removed rows animate over 500 milliseconds each.
                setAddDuration(500)
                setRemoveDuration(500)
                itemAnimator = this
            }
            // The list is handed to the base class's scroll handler before the adapter is
            // attached.
            handlePicassoScrollListener(this)
            adapter = hotUserAdapter
        }
    }

    /**
     * The banner is hidden when the app region is in the MENA or US system, and then also when the
     * NEW_SUGGEST_STREAMER feature is off or the configured avatar list is empty; only when all of
     * these checks pass is it shown.
     */
    private fun initNewSuggestStreamerBanner() {
        val categories =
            SuggestStreamerConfig.getInstance().categories.avatarList

        if (Region.isAppRegionInMenaOrUsSystem()) {
            suggestStreamerBanner.visibility = View.GONE
        } else if (!AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.NEW_SUGGEST_STREAMER)
            || !ArrayUtils.isCollectionNotEmpty(categories)
        ) {
            suggestStreamerBanner.visibility = View.GONE
        } else {
            suggestStreamerBanner.visibility = View.VISIBLE
            // Collections.reverse changes the order of the list it is given in place, so the head
            // images appear in the opposite order to the configuration's list.
            Collections.reverse(categories)
            suggestStreamerBanner.setHeadImages(categories)
            // Both the banner's custom listener and a plain view click open the streamer picker,
            // so a tap on either path leads to the same screen.
            suggestStreamerBanner.customListener = object : NewSuggestStreamerBanner.ClickListener { override fun onClick() { openStreamerPicker() } }
            suggestStreamerBanner.setOnClickListener { openStreamerPicker() }
        }
    }

    private fun openStreamerPicker() {
        // Returns before logging if the fragment has no activity, so no tag is sent for a tap that
        // cannot start the picker.
        val fragmentActivity: FragmentActivity = activity ?: return

        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder("button_tinder_follow")
                .prefix("current")
                .keyword("button_tinder_follow")
                .build()
        )

        // The intent targets StreamerPickerActivity explicitly and is started through the
        // fragment's own startActivity.
        Intent().apply {
            setClass(fragmentActivity, StreamerPickerActivity::class.java)
            startActivity(this)
        }
    }
}
