/*
 * Shows one section of a hot page inside a single FrameLayout, configured by a HotOptType and a
 * data object held in the data field. setTypeAndActivity stores the type and the activity, then
 * calls bindDataByType, which hands off to one binder per type. Each binder casts data to its
 * model and hides the whole view when there is nothing to show. Otherwise it puts a layout manager
 * and a lazily created adapter on the shared RecyclerView. Adapter click callbacks open
 * HotOptStreamerActivity, a stream, or TVNewsPlayerActivity, and every binder and page opener
 * catches exceptions and reports them to LogDog and Logs instead of throwing.
 */
package com.ixberel.media17.modules.hotopt.customview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.activity.TVNewsPlayerActivity
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter
import com.ixberel.media17.adapter.recycleview.SimpleItemDecoration
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.VodModel
import com.ixberel.media17.model.data.HomeLiveItem
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.hotopt.actvity.HotOptStreamerActivity
import com.ixberel.media17.modules.hotopt.adapter.RecommendTabLabelAdapter
import com.ixberel.media17.modules.hotopt.model.TabHighLightModel
import com.ixberel.media17.modules.hotopt.model.TabRecommendModel
import com.ixberel.media17.modules.hotopt.model.TabsModel
import com.ixberel.media17.modules.hotopt.utils.StreamerItemAdapterUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.vodsocial.adapter.VodRecommendAdapter
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs

/**
 * Only the two attribute-taking constructors exist, so code that creates this view must pass an
 * AttributeSet argument, which may be null.
 */
class HotOptCustomView : FrameLayout {

    /**
     * Kept apart from View.getContext and assigned in each constructor before inflateLayout,
     * because inflation and every later Intent and resource lookup go through this field.
     */
    private var context: Context
    /**
     * Because inflate is given this as the parent, the returned view is this FrameLayout itself,
     * so hiding rootView hides the whole section.
     */
    private lateinit var rootView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var titleText: TextView
    private lateinit var moreButton: ImageView

    private lateinit var borderLayout: LinearLayout
    private lateinit var vodFooterLayout: LinearLayout

    /**
     * Each adapter is created on the first bind of its type and then reused, so its item list and
     * listener stay the ones captured on that first bind.
     */
    private var tabLabelAdapter: RecommendTabLabelAdapter? = null
    private var homeLiveAdapter: HomeLiveAdapter? = null
    private var vodRecommendAdapter : VodRecommendAdapter? = null

    /**
     * Set only by setTypeAndActivity; when it is null, the page openers start the activity without
     * the custom transition.
     */
    private var activity: Activity? = null

    /**
     * Replaced by bindRecommendData and read by openTabStreamerPage to build the reordered tab
     * list.
     */
    private var tabs: ArrayList<TabsModel> = arrayListOf()
    private var vods: ArrayList<VodModel> = arrayListOf()

    private var type: HotOptType? = null
    /**
     * Cast by the binder for the current type: TabRecommendModel for RECOMMEND, TabHighLightModel
     * for HIGHLIGHT, TabModel.VodListModel for VODLIST. A mismatched object throws
     * ClassCastException, which that binder catches and logs.
     */
    private var data: Any? = null

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        this.context = context
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        this.context = context
        inflateLayout()
    }

    /**
     * Must run after inflation, because the lateinit views are looked up inside the inflated
     * layout and every binder assumes all five are assigned.
     */
    private fun initViews() {
        titleText = findViewById(R.id.hot_opt_recommend_stream_title)
        moreButton = findViewById(R.id.hot_opt_recommend_stream_title_more)
        recyclerView = findViewById(R.id.hot_opt_recommend_stream_recyclerView)

        borderLayout = findViewById(R.id.hot_opt_custom_view_border_up)
        vodFooterLayout = findViewById(R.id.hot_opt_custom_layout_vod_footer)
    }

    /**
     * 看更多行為
     */
    private fun openTabStreamerPage(curTab: TabsModel?) {
        if (ArrayUtils.isCollectionEmpty(tabs) || curTab == null) {
            return
        }
        try {
            //自己參考現在的tab，重排順序
            val tabsList: ArrayList<TabsModel> = arrayListOf()
            // indexOf matches by equals. A tab that is not in the list gives -1, so the first
            // lookup becomes tabs[-1], which throws and is caught below without opening the page.
            val curTabIndex = tabs.indexOf(curTab)

            // Rotates the list so the clicked tab comes first while keeping the cyclic order. With
            // tabs [A, B, C, D] and curTab C at index 2, addIndex runs 2, 3, 4, 5, wraps to 2, 3,
            // 0, 1, and gives [C, D, A, B].
            for (index in tabs.indices) {
                val addIndex = curTabIndex + index
                val targetIndex = if (addIndex < tabs.size) {
                    addIndex
                } else {
                    addIndex - tabs.size
                }
                tabsList.add(tabs[targetIndex])
            }

            val intent = Intent()
            val bundle = Bundle()
            intent.setClass(context, HotOptStreamerActivity::class.java)
            // Content type 1 goes with the rotated tab list; openRecommendMorePage sends 2 with
            // its list unchanged.
            bundle.putInt("bundle_title_content_type", 1)
            bundle.putSerializable("bundle_title_content_label_list", tabsList)

            // Assigning flags replaces any flags already on the intent, leaving only
            // FLAG_ACTIVITY_SINGLE_TOP.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtras(bundle)
            context.startActivity(intent)
            // Runs after startActivity so the transition applies to this launch; it is skipped
            // when no activity was given.
            activity?.overridePendingTransition(R.anim.stay, R.anim.slide_right_to_left_out)

        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
            Logs.recordException(exception)
        }
    }

    /**
     * Called by the highlight more button, which passes a one-element list built from the
     * highlight model.
     */
    internal fun openRecommendMorePage(tabs: ArrayList<TabsModel>) {
        try {
            val intent = Intent()
            val bundle = Bundle()
            intent.setClass(context, HotOptStreamerActivity::class.java)
            bundle.putInt("bundle_title_content_type", 2)
            bundle.putSerializable("bundle_title_content_label_list", tabs)

            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtras(bundle)
            context.startActivity(intent)
            activity?.overridePendingTransition(R.anim.stay, R.anim.slide_right_to_left_out)
        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
            Logs.recordException(exception)
        }
    }

    private fun inflateLayout() {
        // Attaches the layout to this view, then lets initViews resolve its children; both
        // constructors call this before anything is bound.
        rootView = inflate(context, R.layout.custom_view_hot_opt_label_button, this)
        initViews()
    }

    private fun bindHighlightData() {
        try {
            // A highlight model whose streams collection is empty hides the whole section before
            // any list setup.
            if (data != null && !ArrayUtils.isCollectionNotEmpty((data as TabHighLightModel).streams)) {
                rootView.visibility = View.GONE
                return
            }

            val tabHighLightModel = data as TabHighLightModel
            val streams = tabHighLightModel.streams
            val id = tabHighLightModel.id

            titleText.text = I18nTokenUtils.toSpanned(tabHighLightModel.name)

            // Uses a two-column grid, unlike the single horizontal rows of the recommend and VOD
            // sections.
            val homeLiveLayoutManager = GridLayoutManager(context, 2)
            recyclerView.layoutManager = homeLiveLayoutManager

            if (homeLiveAdapter == null) {
                // streams is passed through an unchecked ArrayList<Any> cast. The id used by the
                // listener is the one from the bind that created the adapter.
                homeLiveAdapter = HomeLiveAdapter(context, null, streams as ArrayList<Any>, HomeLiveAdapter.TabType.HOT_OPT_HIGHLIGHT, object : HomeLiveAdapter.HomeLiveAdapterListener {
                    override fun onItemPress(pressType: HomeLiveAdapter.HomeLiveAdapterListener.PressType?, item: Any?, position: Int) {
                        // Image presses on a LiveModel and any TRIVIA press open the highlight
                        // stream. Image presses on a HomeLiveItem open a live stream with
                        // EnterFrom.HIGHLIGHT. Other combinations do nothing. Inside this
                        // anonymous object, javaClass is the listener's own class.
                        if (pressType == HomeLiveAdapter.HomeLiveAdapterListener.PressType.IMAGE && item is LiveModel) {
                            StreamerItemAdapterUtils.openHighlightStream(context, javaClass, item, position, id)
                        } else if (pressType == HomeLiveAdapter.HomeLiveAdapterListener.PressType.TRIVIA) {
                            StreamerItemAdapterUtils.openHighlightStream(context, javaClass, item as LiveModel, position, id)
                        } else if (item is HomeLiveItem && pressType == HomeLiveAdapter.HomeLiveAdapterListener.PressType.IMAGE) {
                            StreamerItemAdapterUtils.openLiveStream(context, javaClass, item, position, id, LiveStreamActivity.EnterFrom.HIGHLIGHT, "")
                        }
                    }

                    override fun onItemLongPress(item: Any?) {

                    }

                    override fun onLastItemReached(position: Int) {

                    }
                })
            }

            recyclerView.adapter = homeLiveAdapter
            recyclerView.visibility = View.VISIBLE
            moreButton.visibility = View.VISIBLE

            // Wraps the highlight in a single TabsModel so the more page receives the same list
            // type as the tab pages.
            val highLightTab = TabsModel()
            highLightTab.id = tabHighLightModel.id
            highLightTab.name = tabHighLightModel.name

            val tabs = arrayListOf<TabsModel>()
            tabs.add(highLightTab)
            moreButton.setOnClickListener(object : View.OnClickListener {
                // With this annotation the click-checker aspect runs the click without its own page logging
                @DeprecatedGenericLogEvent
                override fun onClick(view: View) {
                    GenericLogEventUtils.sendViewTag(
                        view,
                        GenericLogEventTag.TagBuilder("recommend_more_clicked")
                            .prefix("current")
                            .component(ComponentType.RECOMMEND_TOPIC.value, tabHighLightModel.id)
                            .build()
                    )
                    openRecommendMorePage(tabs)
                }
            })
        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
            Logs.recordException(exception)
        }
    }

    private fun bindRecommendData() {
        try {
            tabs = (data as TabRecommendModel).tabs
            if (!ArrayUtils.isCollectionNotEmpty(tabs)) {
                rootView.visibility = View.GONE
                return
            }

            val linearLayoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }

            // Guarded by the count so that repeated binds on the same view do not add another gap
            // decoration.
            if (recyclerView.itemDecorationCount == 0) {
                val itemDecoration = SimpleItemDecoration(context.resources.getDimensionPixelOffset(R.dimen.live_video_list_right_gap), 0)
                recyclerView.addItemDecoration(itemDecoration)
            }

            recyclerView.layoutManager = linearLayoutManager
            if (tabLabelAdapter == null) {
                // The adapter keeps the list from its first bind, while openTabStreamerPage looks
                // up the clicked tab in the current tabs field.
                tabLabelAdapter = RecommendTabLabelAdapter(context, tabs, object : RecommendTabLabelAdapter.RecommendTabLabelListener {
                    override fun onTabClick(data: TabsModel) {
                        openTabStreamerPage(data)
                    }

                })
            }

            recyclerView.adapter = tabLabelAdapter
            recyclerView.visibility = View.VISIBLE
            // Turned off so this horizontal list does not dispatch nested scroll events to a
            // scrolling parent.
            recyclerView.isNestedScrollingEnabled = false
            // Hidden explicitly here, since only bindVodListData shows this footer and a view can
            // be rebound with another type.
            vodFooterLayout.visibility = View.GONE

            //上表格線不需要出現
            borderLayout.visibility = View.GONE
        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
            Logs.recordException(exception)
        }
    }

    private fun bindVodListData() {
        try {
            val tabVodListModel = data as TabModel.VodListModel
            vods = tabVodListModel.vods

            if (!ArrayUtils.isCollectionNotEmpty(vods)) {
                rootView.visibility = View.GONE
                return
            }

            val linearLayoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }

            recyclerView.layoutManager = linearLayoutManager
            if (vodRecommendAdapter == null) {
                vodRecommendAdapter = VodRecommendAdapter(vods, object : VodRecommendAdapter.VodRecommendListener {
                    override fun onLoadMore() {

                    }

                    override fun onVodClicked(vodModel: VodModel?) {

                        if (vodModel != null) {
                            // The tag is logged only for a non-null model; the network check below
                            // runs either way.
                            GenericLogEventUtils.sendTag(
                                GenericLogEventTag.TagBuilder("vod_click")
                                    .prefix("Live_HotpageV2")
                                    .component(ComponentType.VOD.value, vodModel.vodID)
                                    .build()
                            )
                        }

                        // Without a network connection, a toast is shown on the activity returned
                        // by Story17Application instead of opening the player.
                        if (Story17Application.checkNetworkAvailable()) {
                            LogEventUtil.logVideoMediaClick(true, vodModel!!.vodID)

                            val intent = Intent(context, TVNewsPlayerActivity::class.java)
                            // The player receives the model as a JSON string made by Gson, plus
                            // extras that mark the hot tab as the source.
                            intent.putExtra("TVNewsPlayerActivity_Vod", Gson().toJson(vodModel))
                            intent.putExtra("TVPLAYER_EXTRA_FROM_HOT_TAB", true)
                            intent.putExtra("TVNewsPlayerActivity_Vod_Tab", "hot_opt")
                            context.startActivity(intent)
                        } else {
                            ToastCompat.makeFromText(Story17Application.getActivity(), context.getString(R.string.wording_message_network_not_connected), Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            }

            recyclerView.adapter = vodRecommendAdapter
            recyclerView.visibility = View.VISIBLE
            recyclerView.isNestedScrollingEnabled = false

            titleText.text = context.getString(R.string.wording_live_video)

            vodFooterLayout.visibility = View.VISIBLE
            // The border shows only when the model asks for it; recommend binds always hide it.
            borderLayout.visibility = if (tabVodListModel.isHasBorder) View.VISIBLE else View.GONE
        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
            Logs.recordException(exception)
        }
    }

    private fun bindDataByType() {
        try {
            // A null type matches no branch and leaves the view as it is. Each data-backed type
            // with null data hides the whole view instead of binding.
            when {
                type != null && type == HotOptType.SUBTAB -> {
                    // SUBTAB shows only a fixed title; it reads no data and leaves the list and
                    // its adapter untouched.
                    titleText.text = context.getString(R.string.wording_hot_opt_subtab_title)
                    titleText.visibility = View.VISIBLE
                    moreButton.visibility = View.GONE
                }
                type != null && type == HotOptType.RECOMMEND -> {
                    if (data != null) {
                        bindRecommendData()
                    } else {
                        rootView.visibility = View.GONE
                    }
                }
                type != null && type == HotOptType.HIGHLIGHT -> {
                    if (data != null) {
                        bindHighlightData()
                    } else {
                        rootView.visibility = View.GONE
                    }
                }
                type != null && type == HotOptType.VODLIST -> {
                    if (data != null) {
                        bindVodListData()
                    } else {
                        rootView.visibility = View.GONE
                    }
                }
            }
        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
            Logs.recordException(exception)
        }
    }

    enum class HotOptType {
        RECOMMEND, HIGHLIGHT, SUBTAB, VODLIST
    }

    /**
     * Binds immediately from whatever data currently holds, so each call rebinds the view and
     * reuses any adapters that already exist.
     */
    fun setTypeAndActivity(activity: Activity?, type: HotOptType?) {
        this.type = type
        this.activity = activity
        bindDataByType()
    }

    /**
     * Acts only when a highlight adapter exists and removePosition is below its item count. It
     * then refreshes only item 0 with payload 1 rather than the whole list.
     */
    fun setHighLightViewPreviewIndex(removePosition : Int){
        homeLiveAdapter?.apply {
            if (removePosition < getItemCount()) {
                resetLastAnimatedPosition(removePosition)
                // 刷新 RecyclerView
                notifyItemChanged(0, 1)
            }
        }
    }

    fun getType(): HotOptType? {
        return this.type
    }

    fun getData(): Any? {
        return this.data
    }
}
