/*
 * Binds banner data to banner views: one extension configures an existing BannerView for the main
 * banners, while the other path builds a fresh BannerView for product marketing banners inside a
 * container and reveals the outer layout. Both attach swipe listeners that log events only on
 * certain page names and only for indices inside the banner list.
 */
package com.ixberel.media17.fragment.main.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.adapter.BannerPagerAdapter
import com.ixberel.media17.databinding.UiHomeEventHeaderViewBinding
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.view.BannerView
import com.ixberel.ui.view.viewpager.infinite.LoopViewPager

fun BannerView.bindBannerView(bannerData: BannerData, adapter: BannerPagerAdapter) {
    setBannerLayoutVisible(View.VISIBLE)
    hideIndicator()
    setRoundedBackground(
        R.color.new_white,
        context?.let { it.resources.getDimensionPixelOffset(R.dimen.common_view_radius).toFloat() } ?: 0f
    )
    setAdapter(adapter)
    // The interval is scaled by 1000, so 5 becomes 5000.
    setBannerInterval(bannerData.scrollInterval * 1000)
    setSwipeListener { direction, index, swipe ->
        when (GenericLogEventUtils.getPageName()) {
            "Live_GameStream", "Live_HotpageV1", "Live_Event" -> {
                // Only user swipes are logged, and the bounds check skips indices past the list; a
                // left swipe on index 2 logs tag home_banner_swipe_left with banner 2's id.
                if (swipe && bannerData.banners.size > index) {
                    val swipeAction = if (direction == LoopViewPager.Direction.LEFT) "banner_swipe_left" else "banner_swipe_right"
                    val target = bannerData.banners[index].id.toString()
                    GenericLogEventUtils.logEvent(
                        GenericLogEventTag.TagBuilder("home_${swipeAction}")
                            .keyword(swipeAction)
                            .prefix("current")
                            .component(ComponentType.BANNER.value, target).build()
                    )
                }
            }
        }
    }
    // Auto slide starts regardless of how many banners there are.
    startAutoSlide()
}

fun bindProductMarketingBanner(
    context: Context, bannerLayout: FrameLayout, bannerContainerLayout: FrameLayout,
    bannerData: BannerData, adapter: BannerPagerAdapter) {

    // With no marketing banners nothing is built, and bannerLayout keeps its current visibility.
    if (bannerData.productMktBanners.isNullOrEmpty()) {
        return
    }

    val bannerView = BannerView(context).apply {
        setBannerViewRatio("banner_ratio_64_9")
        setBannerLayoutVisible(View.VISIBLE)
        hideIndicator()
        setBannerInterval(bannerData.productMktScrollInterval * 1000)
        setAdapter(adapter)
    }
    // Any previously bound banner view is discarded, so repeated calls do not stack views.
    bannerContainerLayout.removeAllViews()
    bannerContainerLayout.addView(bannerView)
    val bannerSize = bannerData.productMktBanners?.size ?: 0
    // A single banner is shown without auto slide.
    if (bannerSize > 1) {
        bannerView.startAutoSlide()
    }
    bannerView.setSwipeListener { direction, index, swipe ->
        when (GenericLogEventUtils.getPageName()) {
            "Live_HotpageV1" -> {
                if (swipe && bannerSize > index) {
                    val swipeAction = if (direction == LoopViewPager.Direction.LEFT) "banner_swipe_left" else "banner_swipe_right"
                    // The index is bounded by bannerSize, which was captured when the banners were
                    // bound.
                    val target = bannerData.productMktBanners!![index].id.toString()
                    GenericLogEventUtils.logEvent(
                        GenericLogEventTag.TagBuilder("home_mkt_${swipeAction}")
                            .keyword(swipeAction)
                            .prefix("current")
                            .component(ComponentType.BANNER.value, target).build()
                    )
                }
            }
        }
    }
    bannerLayout.visibility = View.VISIBLE
}

/**
 * Passes this binding's marketing layout and container to bindProductMarketingBanner; the main
 * banners are not bound here.
 */
fun UiHomeEventHeaderViewBinding.bindEventHeaderBanner(bannerData: BannerData, adapter: BannerPagerAdapter) {
    val context = this.root.context
    val layoutMarketingBanner = this.layoutMarketingBanner
    val bannerViewMarketing = this.bannerViewMarketing
    bindProductMarketingBanner(context, layoutMarketingBanner, bannerViewMarketing, bannerData, adapter)
}
