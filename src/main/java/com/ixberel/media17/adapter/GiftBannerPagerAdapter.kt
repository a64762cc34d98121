/*
 * Pages through gift banners. Each page inflates a view with a cornered image and a click handler.
 * The handler sends a banner tag event and then hands the banner to an optional listener. Page
 * positions are shifted back by one and wrapped around the banner count, so position 0 shows the
 * last banner. The page view itself serves as the pager's key object, which is what
 * isViewFromObject compares and destroyItem removes.
 */
package com.ixberel.media17.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter

import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.model.GiftBannerModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.loadimage.CustomTransformationType
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.logevent.interfaces.ComponentType

class GiftBannerPagerAdapter(banners: List<GiftBannerModel>, context: Context, listener: OnBannerClickListener?) : PagerAdapter() {
    /**
     * Copies the given banners, so later changes to the caller's list do not alter the pages.
     */
    private val banners: MutableList<GiftBannerModel> = ArrayList<GiftBannerModel>(banners.size).apply {
        addAll(banners)
    }
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val listener: OnBannerClickListener? = listener

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun getCount(): Int {
        return banners.size
    }

    /**
     * Any address containing "http", in any letter case, is used as given. Anything else is
     * treated as a CDN path.
     */
    private fun resolveUrl(url: String): String {
        if (url.lowercase().contains("http")) {
            return url
        }

        return Singleton.getInstance().getCdnUrl(url)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Kotlin keeps the sign in %, so with 3 banners: position 0 gives -1, which maps to index
        // 2; position 1 gives 0; position 2 gives 1; position 4 gives 0.
        var tmpPosition = (position - 1) % count
        if (tmpPosition <= 0) {
            tmpPosition = if (tmpPosition == -1) {
                count - 1
            } else {
                0
            }
        }

        val model = banners[tmpPosition]

        val itemView = inflater.inflate(R.layout.banner_item_view, null)
        val imageView = itemView.findViewById<ImageView>(R.id.bannerImageView)
        val rootView = itemView.findViewById<RelativeLayout>(R.id.bannerRootView)

        // A failure while loading the image is only logged, so the page is still added and can
        // still be clicked.
        try {
            if (!TextUtils.isEmpty(model.banner)) {
                LoadImageExt.run { imageView.loadUrlCornered(
                    resolveUrl(model.banner),
                    null,
                    null,
                    CustomScaleType.CenterInside,
                    4,
                    CustomTransformationType.CustomCornerType.LEFT
                ) }
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }

        rootView.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(view: View) {
                // Only an EVENT banner carries its reference id; for example, a reference id of 42
                // gives "Event_42". Action types not listed leave the component id null.
                val componentId: String? = when (model.actionType) {
                    GiftBannerModel.ActionType.EVENT -> "Event_${model.bannerRefID}"
                    GiftBannerModel.ActionType.ARMY -> "Army"
                    GiftBannerModel.ActionType.LINK -> "Link"
                    GiftBannerModel.ActionType.ELITE -> "Elite"
                    else -> null
                }
                // The tag is sent before the listener runs, so it is logged even when no listener
                // is set.
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("banner_btn")
                    .prefix("current")
                    .component(ComponentType.BANNER.value, componentId)
                    .build())

                listener?.onBannerClicked(model)
            }
        })

        // The returned view is the key the pager later passes to isViewFromObject and destroyItem.
        container.addView(itemView, 0)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    fun interface OnBannerClickListener {
        fun onBannerClicked(banner: GiftBannerModel)
    }
}
