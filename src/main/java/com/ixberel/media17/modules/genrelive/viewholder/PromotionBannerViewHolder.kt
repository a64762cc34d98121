/*
 * Base holder for promotion banners that keeps the banner last passed to setBannerInfo, or null
 * before any call.
 */
package com.ixberel.media17.modules.genrelive.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.modules.banner.BannerInfo

abstract class PromotionBannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private var bannerInfo: BannerInfo? = null

    fun setBannerInfo(bannerInfo: BannerInfo?) {
        this.bannerInfo = bannerInfo
    }
}
