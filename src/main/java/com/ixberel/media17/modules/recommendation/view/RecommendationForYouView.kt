/*
 * Shows a two-column grid of suggested streams that loads itself on creation and then pages
 * through further results by cursor. Construction inflates the layout and starts the first
 * request. The first successful response creates the adapter and sets up the grid; later responses
 * append to that adapter and replace the stored cursor. The adapter listener asks for the next
 * page when the last item is reached, sends image taps to the live stream or the streamer's
 * profile, and sends message taps to the profile. A failed request inflates the error stub once
 * and shows a network error message.
 */
package com.ixberel.media17.modules.recommendation.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.extensions.sendViewLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter.HomeLiveAdapterListener
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.hotlivev2.model.SectionIDModel
import com.ixberel.media17.modules.hotopt.fragment.VirtualStreamerTabFragment
import com.ixberel.media17.modules.live.extension.windowOfStreamsWithRtmp
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.virtualstreamer.adapter.VirtualStreamerListAdapter

class RecommendationForYouView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Sent as the section ID in every request, and also used as the adapter's source and the
     * stream label when navigating.
     */
    private val sectionType = "Suggestion"
    private val pageSize = 20

    /**
     * Cursor from the last successful page; while it is empty, reaching the end of the list
     * requests nothing.
     */
    private var cursor: String = ""
    /**
     * Null until the first successful response; whether it is null decides if a response builds
     * the list or appends to it.
     */
    private var adapter: VirtualStreamerListAdapter? = null
    private lateinit var forYouList: RecyclerView
    /**
     * A ViewStub can be inflated only once, so this flag guards the single inflation.
     */
    private var errorViewInflated = false
    /**
     * Set while a request is in flight, so repeated end-of-list callbacks don't start overlapping
     * page requests.
     */
    private var isLoading = false

    private lateinit var adapterListener: HomeLiveAdapterListener

    init {
        View.inflate(context, R.layout.group_foryou, this)
        forYouList = findViewById(R.id.for_you_list)
        resetState()

        adapterListener = object : HomeLiveAdapterListener {
            // Loads the next page while the server still returns a cursor.
            override fun onLastItemReached(position: Int) {
                if (!isLoading && !TextUtils.isEmpty(cursor)) {
                    loadRecommendations(cursor)
                }
            }
            override fun onItemPress(type: HomeLiveAdapterListener.PressType?, itemRelatedData: Any?, position: Int) {
                when (type) {
                    HomeLiveAdapterListener.PressType.IMAGE -> {
                        when(itemRelatedData) {
                            is TabModel -> {
                                // Image taps on tab models that carry no stream are ignored.
                                if (itemRelatedData.streams == null) return
                                handleItemClick(itemRelatedData.streams, position)
                            }
                        }
                    }
                    HomeLiveAdapterListener.PressType.MESSAGE -> {
                        when(itemRelatedData) {
                            is LiveModel -> {
                                openUserProfile(itemRelatedData)
                            }
                        }
                    }
                    else -> {}
                }
            }
            override fun onItemLongPress(itemRelatedData: Any?) {}
        }
    }

    private fun loadRecommendations(
        cursor: String,
    ) {
        isLoading = true
        ApiClient.getInstance()
            .getSectionsByIDDefault(sectionType, cursor, pageSize, emptyList(), object :
                ResponseCallback<SectionIDModel?> {
                override fun onFailure(responseError: ResponseError) {
                    isLoading = false
                    // Any failure shows the error view, including failures on later pages; the
                    // rows already loaded are left as they are.
                    showErrorView()
                }

                override fun onSuccess(sectionModel: SectionIDModel?) {
                    isLoading = false
                    // A null body changes nothing and leaves the cursor as it was, so the next
                    // scroll to the end asks for the same cursor again.
                    sectionModel?.let {
                        if (adapter == null) {
                            initAdapter(it.toTabModel())
                        } else {
                            adapter?.appendTabModels(it.toTabModel())
                        }
                        // Stored for the next page request made from onLastItemReached.
                        this@RecommendationForYouView.cursor = it.cursor.toString()
                    }
                }
            })
    }

    /**
     * Builds the adapter from the first page's tab models with the shared listener, then
     * configures the grid.
     */
    private fun initAdapter(tabModels: List<TabModel>?) {
        adapter = VirtualStreamerListAdapter(
            context,
            adapterListener
        ).also { adapter ->
            adapter.source = sectionType
            adapter.pageType = VirtualStreamerTabFragment.PageType.HotLiveV2Id
            adapter.replaceTabModels(tabModels)
            setupRecyclerView()
        }
    }

    /**
     * Starts from the beginning: an empty cursor requests the first page, and a null adapter makes
     * the next success rebuild the list instead of appending.
     */
    private fun resetState() {
        cursor = ""
        adapter = null
        loadRecommendations("")
    }

    private fun setupRecyclerView() {
        val layoutManager = GridLayoutManager(context, 2).also { layoutManager ->
            // Dividers, titles, banners and PK rows span the full width; 2x2 streams take two columns.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Example: a title row returns spanCount, which is 2, so it fills a line; an
                // ordinary stream returns 1, so two streams sit side by side. While there is no
                // adapter, every position takes one column.
                override fun getSpanSize(position: Int): Int =
                    adapter?.let {
                        // Positions index allTabModels directly, so the adapter's rows must line
                        // up one-to-one with that list.
                        val tabModel = it.allTabModels[position]
                        when {
                            tabModel.isDivider || tabModel.isTitle || TabModel.StreamType.CAROUSEL_BANNER == tabModel.type || tabModel.type == TabModel.StreamType.PK -> layoutManager.spanCount
                            tabModel.streams != null -> {
                                when (tabModel.streams.gridStyle) {
                                    LiveModel.GridStyle.Two_x_Two -> 2
                                    else -> 1
                                }
                            }
                            else -> 1
                        }
                    } ?: 1
            }
        }

        forYouList.apply {
            // Declares that adapter changes don't change the RecyclerView's own size, so it
            // doesn't need to lay itself out again on each update.
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            this.adapter = this@RecommendationForYouView.adapter
        }
    }

    private fun handleItemClick(itemRelatedData: LiveModel?, position: Int) {
        // Only a stream whose status is 2 logs the click and opens the live room. Any other status
        // goes to the profile, where a null model does nothing.
        if (itemRelatedData?.status == 2) {
            GenericLogEventTag.TagBuilder("click_live_stream")
                .prefix("MyFollow.Foryou")
                .component(ComponentType.LIVESTREAM.value, itemRelatedData.streamID)
                .build().sendViewLogEvent(this)
            // The position and section name go into the live-stream data. streamList is filled
            // from all loaded rows through windowOfStreamsWithRtmp, relative to the tapped stream,
            // and is null if there is no adapter.
            AppLogic.getInstance().goToLiveStream(context, RecommendationForYouView::class.java,
                AppLogic.buildLiveStreamDataWithLabel(LiveStreamActivity.EnterFrom.STREAM_SECTION_DETAIL_PAGE, position, itemRelatedData, "", sectionType, null, 100).also {
                    it.streamList = adapter?.allTabModels?.windowOfStreamsWithRtmp(itemRelatedData)
                })
        } else {
            openUserProfile(itemRelatedData)
        }
    }

    private fun openUserProfile(itemRelatedData: LiveModel?) {
        itemRelatedData?.let {
            // Tapping your own stream or avatar does nothing: no event is logged and no profile
            // opens.
            if (Setting.getUserSetting().userId == itemRelatedData.userID) return
            GenericLogEventTag.TagBuilder("click_user_image")
                .prefix("MyFollow.Foryou")
                .component(ComponentType.USER.value, itemRelatedData.userID)
                .build().sendViewLogEvent(this)
            AppLogic.getInstance().openUserProfile(context, GoToUserProfileData(itemRelatedData.userInfo))
        }
    }

    private fun showErrorView() {
        if (!errorViewInflated) {
            // inflate() replaces the stub in the view hierarchy, so this lookup works only the
            // first time; the flag stops later failures from trying again.
            val stubError = findViewById<ViewStub>(R.id.stub_error).inflate()
            errorViewInflated = true
            val message = stubError.findViewById<TextView>(R.id.tv_error_message)
            message.text = context.getString(R.string.network_error)
        }
    }
}
