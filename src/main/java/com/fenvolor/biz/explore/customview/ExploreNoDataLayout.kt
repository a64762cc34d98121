/*
 * Provides a FrameLayout that shows an empty or error state for the explore screen, together with
 * an optional hot-user list and a horizontal suggestion carousel. Each constructor inflates
 * no_data_layout, binds the child views and configures both RecyclerViews. After that the owner
 * calls setNoDataListener, then setNoDataType to pick the state, and then setSearchHotData or
 * setSuggestionCarouselView to fill the lists. Retry taps and user taps in the hot list are
 * forwarded to the listener. A tap that arrives before a listener is set throws, because the
 * listener field is lateinit.
 */
package com.fenvolor.biz.explore.customview

import com.ixberel.media17.R
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.adapter.recycleview.SimpleItemDecoration
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.follow.adapter.SuggestionCarouselAdapter
import com.ixberel.media17.modules.follow.model.DisplayInfoFollow
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.recommend.adapter.SearchHotUserAdapter
import com.ixberel.media17.utils.ArrayUtils

/**
 * 没有资料时展示的layout
 */
open class ExploreNoDataLayout : FrameLayout {
    private lateinit var noDataContainer: FrameLayout
    private lateinit var noDataImage: ImageView
    private lateinit var noDataText: TextView
    private lateinit var retryButton: Button
    private lateinit var hotUserList: RecyclerView
    private lateinit var suggestionList: RecyclerView
    private lateinit var suggestionContainer: LinearLayout

    /**
     * Both adapters are replaced with new instances on every non-empty data call; they are never
     * reused.
     */
    private lateinit var hotUserAdapter: SearchHotUserAdapter
    private lateinit var suggestionAdapter: SuggestionCarouselAdapter
    /**
     * Reading this before setNoDataListener has been called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: ExploreNoDataListener

    interface ExploreNoDataListener {
        /**
         * 处理点选用户事件
         */
        fun onUserSelected(user: UserModel?)

        /**
         * 处理重试键
         */
        fun onRetry()
    }

    /**
     * Only the attribute-taking constructors exist, so the view is normally created by XML
     * inflation.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun bindViews() {
        noDataContainer = findViewById(R.id.empty_layout)
        noDataImage = findViewById(R.id.iv_empty_img)
        noDataText = findViewById(R.id.txtNoData)
        retryButton = findViewById(R.id.btn_follow_retry)
        hotUserList = findViewById(R.id.rcvUserList)
        suggestionList = findViewById(R.id.rcvCarousel)
        suggestionContainer = findViewById(R.id.llCarouselLayout)
    }

    private fun initView() {
        //initial view
        inflate(context, R.layout.no_data_layout, this)
        //bind views
        bindViews()
        //custom recycle
        setupRecyclerViews()
    }

    private fun setupRecyclerViews() {
        //custom list
        hotUserList.setHasFixedSize(true)
        hotUserList.layoutManager = LinearLayoutManager(context)
        val itemAnimator = DefaultItemAnimator()
        itemAnimator.addDuration = 500
        itemAnimator.removeDuration = 500
        hotUserList.itemAnimator = itemAnimator

        //custom suggestion carousel list
        suggestionList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        suggestionList.setHasFixedSize(true)

        //recyclerView spacing
        if (suggestionList.itemDecorationCount == 0) {
            val ss = context.resources.getDimensionPixelOffset(R.dimen.ui_common_content_margin_8)
            suggestionList.addItemDecoration(SimpleItemDecoration(ss, ss))
        }
        val suggestionAnimator = DefaultItemAnimator()
        suggestionAnimator.addDuration = 500
        suggestionAnimator.removeDuration = 500
        suggestionList.itemAnimator = suggestionAnimator
        // The retry button is wired here, but the listener is looked up only when the button is
        // clicked, so setting it later still works.
        retryButton.setOnClickListener(ExploreNoDataClickListener(this))
    }

    private class ExploreNoDataClickListener(private val layout: ExploreNoDataLayout) : View.OnClickListener {
        override fun onClick(view: View) {
            layout.listener.onRetry()
        }
    }

    /**
     * Set listener for explore no data layout
     */
    fun setNoDataListener(listener: ExploreNoDataListener) {
        this.listener = listener
    }

    /**
     * 2 shows the no-data state, 3 shows the error state with a retry button,
     * any other type hides the layout.
     */
    fun setNoDataType(type: Int) {
        // Type 3 hides the hot list and the carousel, but type 2 leaves their visibility
        // untouched. Any other value hides only the no-data container and leaves the lists as they
        // were.
        when (type) {
            2 -> {
                noDataContainer.visibility = View.VISIBLE
                noDataImage.visibility = View.VISIBLE
                noDataText.visibility = View.VISIBLE
                retryButton.visibility = View.GONE
                noDataText.setText(R.string.exploreNoData)
                LoadImageExt.instance.loadResourceFull(noDataImage, R.drawable.icon_no_data)
            }
            3 -> {
                noDataContainer.visibility = View.VISIBLE
                noDataImage.visibility = View.VISIBLE
                noDataText.visibility = View.VISIBLE
                retryButton.visibility = View.VISIBLE
                hotUserList.visibility = View.GONE
                suggestionContainer.visibility = View.GONE
                noDataText.setText(R.string.exploreErrorNotice)
                LoadImageExt.instance.loadResourceFull(noDataImage, R.drawable.img_follow_default)
            }
            else -> noDataContainer.visibility = View.GONE
        }
    }

    fun setSearchHotData(list: List<UserModel?>?) {
        // An empty list returns early, which keeps whatever adapter and visibility the hot list
        // already had.
        if (ArrayUtils.isCollectionEmpty(list)) return
        //display recommended user list
        val data = ArrayList<SearchHotUserAdapter.ItemData>()
        // A header row with the "read_hot" string goes first, then one row per user. For example,
        // three users produce four items.
        if (list != null && list.size > 0) {
            data.add(SearchHotUserAdapter.ItemData(context.getString(R.string.read_hot)))
            for (model in list) {
                data.add(SearchHotUserAdapter.ItemData(model))
            }
        }
        hotUserAdapter = SearchHotUserAdapter(context, null, data, object : SearchHotUserAdapter.SearchHotAdapterListener {
            override fun onPress(type: SearchHotUserAdapter.SearchHotAdapterListener.PressType, model: UserModel) {
                // Only USER presses are forwarded; other press types are ignored.
                if (type == SearchHotUserAdapter.SearchHotAdapterListener.PressType.USER) {
                    listener.onUserSelected(model)
                }
            }
        })
        hotUserList.visibility = View.VISIBLE
        hotUserList.adapter = hotUserAdapter
    }

    fun setSuggestionCarouselView(list: List<DisplayInfoFollow?>?) {
        // Empty input leaves the carousel as it was. The list!! below throws if a null gets past
        // this check.
        if (ArrayUtils.isCollectionEmpty(list)) return
        suggestionAdapter = SuggestionCarouselAdapter(object : SuggestionCarouselAdapter.SuggestionCarouselAdapterClickListener {
            // The adapter calls this when its items run out, and the whole carousel container is
            // then hidden.
            override fun onListEmpty() {
                suggestionContainer.visibility = View.GONE
            }
        }, list!!)
        // The container is made visible again on each non-empty call, even if onListEmpty hid it
        // earlier.
        suggestionContainer.visibility = View.VISIBLE
        suggestionList.adapter = suggestionAdapter
    }
}
