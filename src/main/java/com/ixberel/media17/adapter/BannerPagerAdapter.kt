/*
 * Supplies ViewPager pages for a list of banners, building each page by file type: a pooled video
 * view under a placeholder, a billboard live-preview card, a rounded image, or a plain image.
 * instantiateItem shifts the pager position back by one into the banner list and calls
 * createItemView, while destroyItem releases billboard players, returns the page's video view to a
 * pool that obtainVideoView draws from, and detaches the page. Clicks on every page go through
 * BannerOnClickListener, which reads the adapter's listener and campaign source when the click
 * happens. Billboards are tracked in a list so setBillboardVisibility can switch video and cover
 * on all pages still alive.
 */
package com.ixberel.media17.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.PagerAdapter
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.common.ui.LiveModelVideoView
import com.ixberel.media17.modules.hotlivev2.view.BillboardView
import com.ixberel.media17.modules.hotlivev2.view.InvertedRoundedView
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.loadimage.CustomTransformationType
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.view.BannerVideoView
import com.ixberel.media17.view.BannerView
import java.util.LinkedList

/**
 * The context and list are copied in once by setup from init; no shown method replaces them
 * afterwards, so the context that pooled video views bind to stays the same for the adapter's
 * lifetime.
 */
class BannerPagerAdapter(context: Context, list: List<BannerData.Banners>) : PagerAdapter() {

    private lateinit var inflater: LayoutInflater
    private lateinit var context: Context
    private val banners = mutableListOf<BannerData.Banners>()
    /**
     * Holds every billboard created by createItemView until destroyItem finds it inside a
     * destroyed page and removes it, so it reflects the billboards on pages currently
     * instantiated.
     */
    private val billboards = mutableListOf<BillboardView>()
    private var listener: BannerPagerAdapterListener? = null
    @BannerView.BannerViewRatio
    private var bannerRatio = "banner_ratio_17_6"
    /**
     * Stays true until the first delayed image load runs; until then every plain image whose view
     * still has zero width is also loaded after a delay.
     */
    private var pendingFirstLayout = true

    /**
     * Pool of video views detached from destroyed pages; recycleVideoView appends to the tail and
     * obtainVideoView takes from the head, so the oldest returned view is reused first.
     */
    private val recycledVideoViews = LinkedList<BannerVideoView>()

    /**
     * When true, pages drop decorations: no inverted-corner overlay on videos, reset billboard
     * style, plain cover and unrounded image loads.
     */
    private var simpleMode = false

    var campaignSource: String = ""

    /**
     * Reuses a pooled view when one exists; otherwise creates one and, if the context is a
     * LifecycleOwner, binds it to that lifecycle. Reused views already got that binding when first
     * created.
     */
    private fun obtainVideoView(): BannerVideoView {
        return if (recycledVideoViews.size == 0) {
            BannerVideoView(this.context).apply {
                this@BannerPagerAdapter.context.let {
                    if (it is LifecycleOwner) {
                        bindLifecycle(it)
                    }
                }
            }
        } else {
            recycledVideoViews.removeFirst()
        }
    }

    /**
     * Only the "banner_ratio_64_9" ratio picks the taller placeholder; any other value, including
     * the default "banner_ratio_17_6", gets the other drawable.
     */
    @DrawableRes
    private fun getPlaceholderResId(): Int {
        return if ("banner_ratio_64_9" == bannerRatio) {
            R.drawable.bg_placeholder_775_250
        } else {
            R.drawable.bg_placeholder_775_200
        }
    }

    init {
        setup(context, list)
    }

    private fun setup(context: Context, list: List<BannerData.Banners>) {
        this.inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.context = context

        banners.clear()
        banners.addAll(list)
    }

    /**
     * The property already generates a JVM setter named setCampaignSource, so this function needs
     * a different JVM name to avoid a signature clash; both assign the same field.
     */
    @JvmName("setCampaignSourceValue") fun setCampaignSource(source : String) {campaignSource = source}

    fun setListener(listener: BannerPagerAdapterListener?) {
        this.listener = listener
    }

    fun setBannerRatio(@BannerView.BannerViewRatio ratio: String) {
        bannerRatio = ratio
    }

    /**
     * Showing video makes the cover INVISIBLE rather than GONE, so it keeps its layout space;
     * hiding video removes it from layout and shows the cover. Only billboards still in the list
     * are affected.
     */
    fun setBillboardVisibility(visible: Boolean) {
        if (billboards.size > 0) {
            for (billboardView in billboards) {
                billboardView.videoView.visibility = if (visible) View.VISIBLE else View.GONE
                billboardView.cover.visibility = if (visible) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    private fun loadPlaceholder(imageView: ImageView) {
        LoadImageExt.loadResourceFull(imageView, getPlaceholderResId())
    }

    private fun startVideo(billboardView: BillboardView) {
        billboardView.videoView.setupListeners()
    }

    /**
     * Before the first layout the view has no width, so the load is posted 250 ms later to give
     * the pager time to measure; once that has run, or the view already has a width, the load
     * happens immediately.
     */
    private fun loadBannerImage(banner: BannerData.Banners, imageView: ImageView) {
        // 第一次必须延遲
        if (pendingFirstLayout && imageView.width < 1) {
            imageView.postDelayed(object : Runnable {
                override fun run() {
                    loadBannerImageNow(banner, imageView)
                    pendingFirstLayout = false
                }
            }, 250)
        } else {
            loadBannerImageNow(banner, imageView)
        }
    }

    /**
     * A null or empty URL shows only the placeholder; any exception from the loader is logged and
     * the placeholder is loaded instead, so the view never stays blank.
     */
    private fun loadBannerImageNow(banner: BannerData.Banners, imageView: ImageView) {
        val placeholder = getPlaceholderResId()

        try {
            val url = banner.bannerUrl

            if (url != null && "" != url) {
                LoadImageExt.loadUrlWithPlaceholderOnly(imageView, url, placeholder)
            } else {
                LoadImageExt.loadResourceFull(imageView, placeholder)
            }
        } catch (error: Exception) {
            LogDog.logThrowable(error)
            LoadImageExt.loadResourceFull(imageView, placeholder)
        }
    }

    /**
     * 載入圓角圖片
     *
     * @param url        網址
     * @param view       本體
     * @param cornerSize 圓角大小
     */
    private fun loadRoundedImage(url: String, view: ImageView, cornerSize: Int) {
        // A radius of 0 takes the plain placeholder load; any other value is loaded center-cropped
        // with that corner size, e.g. 10 in normal mode.
        if (cornerSize == 0)
            LoadImageExt.loadUrlWithPlaceholderOnly(view, url, getPlaceholderResId())
        else
            LoadImageExt.run { view.loadUrlScaled(url, getPlaceholderResId(), null, CustomScaleType.CenterCrop, cornerSize) }
    }

    /**
     * Builds one page for banners[position]; any exception, such as an out-of-range index or a
     * failed inflate, is logged and an empty View is returned so the pager still gets a page.
     */
    private fun createItemView(position: Int): View {
        try {
            val banner = banners[position]
            val bannerLayoutRes = R.layout.item_banner
            val itemView = inflater.inflate(bannerLayoutRes, null)
            val bannerContainerRL = itemView.findViewById<View>(R.id.bannerContainer) as RelativeLayout

            val bannerFileType = banner.fileType

            // Consume every touch event on the item view
            itemView.setOnTouchListener { _, _ -> true }

            when (bannerFileType) {
                // Children are stacked in add order: video at the bottom, the placeholder over it
                // until rendering starts, a transparent click layer above, and in normal mode an
                // inverted-corner overlay on top.
                BannerData.FileType.VOD -> {
                    bannerContainerRL.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS

                    val placeholder = ImageView(context)
                    placeholder.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    placeholder.setBackgroundColor(Color.WHITE)

                    // Posted so the placeholder image loads after the view is attached and laid
                    // out.
                    placeholder.post {
                        loadPlaceholder(placeholder)
                    }

                    val videoView = obtainVideoView()
                    // destroyItem looks the video up by this id to return it to the pool, so the
                    // id must stay on the pooled view.
                    videoView.id = R.id.ijk_video_view
                    videoView.setVideoPath(banner.bannerUrl)
                    videoView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
                    // Fires once: on the first rendered frame the placeholder is hidden and the
                    // listener clears itself so later renders do nothing.
                    videoView.setBannerVideoViewListener(object : BannerVideoView.BannerVideoViewListener {
                        override fun onRenderStarted() {
                            if (placeholder.isShown) {
                                placeholder.visibility = View.GONE
                            }
                            videoView.setBannerVideoViewListener(null)
                        }

                        override fun onPaused() {}
                    })


                    val clickView = View(context)
                    // Color 0 is fully transparent, so the layer catches clicks without covering
                    // the video.
                    clickView.setBackgroundColor(0)
                    clickView.setOnClickListener(BannerOnClickListener(this, position, banner))

                    bannerContainerRL.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    bannerContainerRL.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    bannerContainerRL.addView(clickView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                    if (!simpleMode) {
                        val roundedView = InvertedRoundedView(context)
                        roundedView.radius = context.resources.getDimensionPixelOffset(R.dimen.size_10dp).toFloat()
                        roundedView.roundedColor = ContextCompat.getColor(context, R.color.color_black)
                        bannerContainerRL.addView(roundedView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    }

                    placeholder.visibility = View.VISIBLE

                }
                // Billboards run with auto control off; their player is started here after layout
                // and released only in destroyItem, which is why each one is added to the
                // billboards list.
                BannerData.FileType.PROMOTE -> {
                    val billboardView = BillboardView(context)

                    billboardView.videoView.setEnableAutoControl(false)

                    if (simpleMode) {
                        billboardView.resetStyle()
                    }

                    billboards.add(billboardView)

                    billboardView.title.text = banner.name
                    billboardView.introduction.text = banner.content.content

                    // Add label
                    val isPremium = banner.content.liveModel.premiumContent != null
                    // The live preview is attached only outside ijk-player testing and for
                    // non-premium content; on a playback error the video is hidden so the cover
                    // shows instead.
                    if (!AppLogic.getInstance().isIjkPlayerTesting && !isPremium) {
                        billboardView.videoView.setLiveModel(banner.content.liveModel)
                        billboardView.videoView.setLiveModelVideoViewListener(object : LiveModelVideoView.LiveModelVideoViewListener {

                            override fun onPlaybackPaused() {
                            }

                            override fun onPlaybackStarted() {
                            }

                            override fun onError(what: Int, msg: String) {
                                billboardView.videoView.visibility = View.GONE
                            }
                        })

                        billboardView.videoView.visibility = View.VISIBLE
                        billboardView.videoView.post {
                            startVideo(billboardView)
                        }
                    }

                    if (isPremium) {
                        val premiumType = banner.content.liveModel.premiumContent.premiumType
                        // premiumType 1 labels the card as premium video and 2 as premium audio;
                        // any other value leaves the label unset.
                        if (1 == premiumType) {
                            billboardView.setLabelText(context.getString(R.string.premium_video))
                        } else if (2 == premiumType) {
                            billboardView.setLabelText(context.getString(R.string.premium_audio))
                        }
                    }

                    // The cover uses the streamer's picture through the CDN with a "THUMBNAIL_"
                    // prefix; in normal mode it is center-cropped with a 4-pixel radius on the
                    // right-side corners only.
                    if (banner.content.liveModel.userInfo != null && !TextUtils.isEmpty(banner.content.liveModel.userInfo.picture)) {
                        val thumbUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + banner.content.liveModel.userInfo.picture)

                        if (!simpleMode) {
                            LoadImageExt.run { billboardView.cover.loadUrlCornered(thumbUrl, null, null, CustomScaleType.CenterCrop, 4, CustomTransformationType.CustomCornerType.RIGHT) }
                        } else {
                            LoadImageExt.loadUrlDefault(billboardView.cover, thumbUrl)
                        }
                    }

                    // Clicks are taken on the billboard's rounded view rather than the whole card.
                    billboardView.roundedView.setOnClickListener(BannerOnClickListener(this, position, banner))
                    bannerContainerRL.addView(billboardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                // A selectable-background layer over the image gives press feedback and takes the
                // click; the image itself gets rounded corners of 10 in normal mode and square
                // corners in simple mode.
                BannerData.FileType.IMAGE_WITH_RADIUS -> {
                    val imageView = ImageView(context)
                    val clickView = View(context)

                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    clickView.setBackgroundResource(R.drawable.bg_selectable_item)
                    clickView.setOnClickListener(BannerOnClickListener(this, position, banner))

                    bannerContainerRL.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    bannerContainerRL.addView(clickView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                    if (!simpleMode) {
                        loadRoundedImage(banner.bannerUrl, imageView, 10)
                    } else {
                        loadRoundedImage(banner.bannerUrl, imageView, 0)
                    }

                }
                else -> {
                    val imageView = ImageView(context)
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    bannerContainerRL.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    imageView.setOnClickListener(BannerOnClickListener(this, position, banner))

                    loadBannerImage(banner, imageView)
                }
            }

            return itemView
        } catch (error: Exception) {
            LogDog.logThrowable(error)
            return View(context)
        }

    }

    /**
     * Captures the page index and banner at creation, so a click always reports the banner the
     * page was built for.
     */
    private class BannerOnClickListener(private val adapter: BannerPagerAdapter, private val position: Int, private val banner: BannerData.Banners) : View.OnClickListener {

        override fun onClick(v: View) {
            performClick(v)
        }

        /**
         * The view is disabled for the duration of the callback to block a repeated click
         * re-entering it; exceptions are logged so the view is always re-enabled.
         */
        private fun performClick(v: View) {
            v.isEnabled = false

            try {
                val listener = adapter.listener

                if (listener != null) {
                    // A non-empty campaign source is written onto the banner before the callback;
                    // with no listener set, the click does nothing and the banner is left
                    // unchanged.
                    if (!TextUtils.isEmpty(adapter.campaignSource)) {
                        banner.setCampaignSource(adapter.campaignSource)
                    }
                    listener.onBannerClick(adapter, position, banner)
                }
            } catch (error: Exception) {
                LogDog.logThrowable(error)
            }

            v.isEnabled = true
        }
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface BannerPagerAdapterListener {
        fun onBannerClick(pagerAdapter: PagerAdapter, position: Int, banner: BannerData.Banners)
    }

    /**
     * Playback is stopped and the view detached from its parent before pooling, since Android
     * refuses to add a view that still has a parent when obtainVideoView hands it to a new page.
     */
    private fun recycleVideoView(videoView: BannerVideoView) {
        videoView.stopPlayback(false)
        val parent = videoView.parent
        if (parent is ViewGroup) {
            parent.removeView(videoView)
        }
        recycledVideoViews.add(videoView)
    }

    /**
     * Walks up the ancestor chain comparing by identity, so a view nested at any depth inside the
     * page counts as inside it.
     */
    private fun isInsideItem(view: View, root: ViewGroup): Boolean {
        var parent = view.parent
        while (parent != null) {
            if (parent === root) return true
            parent = parent.parent
        }
        return false
    }

    /**
     * 每次换页时，页卡销毁的时候调用
     * container :ViewPage自身
     * position：要销毁页卡的索引
     * object：要销毁的页卡（这千万要注意，有可能是索引值，有可能是View，这要看下面instantiateItem的返回值
     */
    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // Item 應該要 ViewGroup
        if (item is ViewGroup) {
            // Billboards run with auto control off, so their players are released here
            billboards.filter { isInsideItem(it, item) }.forEach {
                it.videoView.releasePlayer2()
                billboards.remove(it)
            }
            // 找 video view
            val itemView = item.findViewById<View>(R.id.ijk_video_view)
            if (itemView is BannerVideoView) {
                recycleVideoView(itemView)
            }
        }
        // The cast assumes instantiateItem's return value, which is always the page view.
        container.removeView(item as View)
    }

    override fun getCount(): Int {
        return banners.size
    }

    /**
     * Shifts the page position back by one and maps it into the banner range
     * (-1 becomes the last banner).
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var moddePosition = (position - 1) % count
        if (moddePosition <= 0) {
            moddePosition = if (moddePosition == -1) {

                count - 1
            } else {
                0

            }

        }

        val rootView = createItemView(moddePosition)

        // Adding at index 0 puts the new page first in the container's child order.
        container.addView(rootView, 0)
        return rootView
    }

    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
    }

    override fun finishUpdate(container: ViewGroup) {
        super.finishUpdate(container)
    }

    /**
     * instantiateItem returns the page view itself as the key, so identity comparison is enough.
     */
    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }
}
