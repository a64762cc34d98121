/*
 * Builds ViewPager pages that each show two player avatars for a live stream's PK match, taken
 * from a fixed list of LiveModel entries. instantiateItem maps the pager position to a list index,
 * createBannerView inflates and sizes the page, and loadPlayerImages fills both avatars, falling
 * back to a placeholder drawable. Taps on the page's click view go to the listener with the mapped
 * index and its model. The awaitingLayout flag is shared across pages, so only the earliest pages
 * can take the delayed-load path.
 */
package com.ixberel.media17.modules.pk.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.viewpager.widget.PagerAdapter
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.pk.model.PKPlayer
import com.ixberel.media17.utils.ArrayUtils
import kotlin.math.roundToInt

class PKEntranceRoomBannerAdapter(context: Context, bannerList: List<LiveModel>, imageSize: Int, listener: PKEntranceRoomBannerAdapterListener) : PagerAdapter(){

    /**
     * Receives the list index computed in instantiateItem, not the raw pager position, together
     * with that index's model.
     */
    interface PKEntranceRoomBannerAdapterListener {
        fun onBannerClick(position: Int, model: LiveModel?)
    }

    private val context = context
    private val imageSize = imageSize
    private val listener = listener
    private val banners: List<LiveModel>

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    init {
        this.banners = bannerList
    }

    /**
     * Starts true and is cleared the first time a delayed avatar load runs; after that, every page
     * loads its avatars at once.
     */
    private var awaitingLayout = true
    private val pageGap = context.resources.getDimensionPixelSize(R.dimen.pk_entrance_room_banner_adapter_page_gap)

    /**
     * The self player is matched against the stream's own userID, and the other player is whoever
     * else is in the match.
     */
    private fun loadPlayerImages(model: LiveModel, selfImage: ImageView, otherImage: ImageView) {
        val pkInfo = model.pkInfo
        val selfModel = pkInfo.findPlayer(model.userID)
        val otherModel = pkInfo.findOtherPlayer(model.userID)

        // 视图尚未完成布局时延迟加载图片
        if (awaitingLayout && selfImage.width < 1) {
            // Only the self image's width is checked; if it has not been laid out yet, both loads
            // wait 250 ms so the image views have a size.
            selfImage.postDelayed({ loadSelfImageDelayed(selfModel, selfImage) }, 250)
            otherImage.postDelayed({ loadOtherImageDelayed(otherModel, otherImage) }, 250)
        } else {
            loadPlayerPicture(selfModel, selfImage)
            loadPlayerPicture(otherModel, otherImage)
        }
    }

    /**
     * Loads the avatar and then clears the shared flag, so pages created later skip the delay.
     */
    private fun loadSelfImageDelayed(selfModel: PKPlayer?, user1Img: ImageView) {
        loadPlayerPicture(selfModel, user1Img)
        awaitingLayout = false
    }

    private fun loadOtherImageDelayed(otherModel: PKPlayer?, user2Img: ImageView) {
        loadPlayerPicture(otherModel, user2Img)
        awaitingLayout = false
    }

    /**
     * A null player, a null or empty thumbnail URL, or any exception while resolving or loading
     * all end with the placeholder avatar shown.
     */
    private fun loadPlayerPicture(player: PKPlayer?, view: ImageView) {
        // 使用带默认图片的加载方法
        val placeholderRes = getPlaceholderRes()

        try {
            val singleton = Singleton.getInstance()
            val imageUrl = singleton.getThumbnailUrl(player?.picture)

            if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
                // 有图片 URL，加载网络图片
                LoadImageExt.loadUrlWithPlaceholder(view, imageUrl, placeholderRes)
            } else {
                // 图片 URL 为空，直接显示默认图片
                LoadImageExt.loadResourceFull(view, placeholderRes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // 发生异常时，显示默认图片
            LoadImageExt.loadResourceFull(view, placeholderRes)
        }
    }

    /**
     * If inflation or setup throws, a blank View is returned instead, so the pager still receives
     * a page.
     */
    private fun createBannerView(i: Int): View {
        var view: View
        try {
            view = inflater.inflate(R.layout.banner_pk_child_layout, null)
            val model = banners[i]

            // A model without pkInfo keeps the inflated layout, but its sizes, avatars and click
            // handler are never set.
            if (model != null && model.pkInfo != null) {
                view.setOnTouchListener(View.OnTouchListener { v, event ->
                    this.onBannerTouch(v, event)
                })

                val user1Bg = view.findViewById<ImageView>(R.id.pk_user1_bg)
                val user2Bg = view.findViewById<ImageView>(R.id.pk_user2_bg)
                val clickImage = view.findViewById<View>(R.id.click_imgv)

                user1Bg.layoutParams.height = imageSize
                user1Bg.layoutParams.width = user1Bg.layoutParams.height

                user2Bg.layoutParams.height = imageSize
                user2Bg.layoutParams.width = user2Bg.layoutParams.height

                val user1Img = view.findViewById<ImageView>(R.id.pk_user1_imgv)
                val user2Img = view.findViewById<ImageView>(R.id.pk_user2_imgv)

                // The avatar is a fixed fraction of the square background; for example, an
                // imageSize of 100 gives round(72.05589) = 72 px.
                user1Img.layoutParams.height = (0.7205589f * imageSize.toFloat()).roundToInt()
                user1Img.layoutParams.width = user1Img.layoutParams.height

                user2Img.layoutParams.height = (0.7205589f * imageSize.toFloat()).roundToInt()
                user2Img.layoutParams.width = user2Img.layoutParams.height

                loadPlayerImages(model, user1Img, user2Img)

                // Only this view reports clicks; the root's touch listener is separate.
                clickImage.setOnClickListener(BannerOnClickListener(i, model, listener))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            view = View(context)
        }

        return view
    }

    private class BannerOnClickListener(private val position: Int, private val model: LiveModel?, private val bannerListener: PKEntranceRoomBannerAdapterListener) :
        View.OnClickListener {

        /**
         * The view is disabled while the callback runs and re-enabled afterwards, even if the
         * callback throws.
         */
        override fun onClick(v: View) {
            // 回调期间禁用点击，防止重复触发
            v.isEnabled = false
            try {
                bannerListener.onBannerClick(this.position, this.model)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            v.isEnabled = true
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun getCount(): Int = ArrayUtils.collectionSize(banners)

    /**
     * Position 0 wraps to the last entry and every other position is shifted back by one. With 3
     * banners: 0→2, 1→0, 2→1, 3→2, 4→0.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var index: Int = (position - 1) % getCount()
        // Because position is never negative here, (position - 1) % count is at least -1, so only
        // -1 and 0 reach this branch.
        if (index <= 0) {
            index = if (index == -1) getCount() - 1 else 0
        }

        val view = createBannerView(index)
        container.addView(view, 0)
        return view
    }

    /**
     * The page view itself is the key object, so identity comparison is enough.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    @DrawableRes
    private fun getPlaceholderRes(): Int = R.drawable.icon_global_avatar_default_l

    /**
     * Returning true makes the page root consume every touch event that is delivered to it.
     */
    private fun onBannerTouch(view: View, event: MotionEvent): Boolean = true
}
