/*
 * Binds a banner to whichever promotion holder receives it. bindBanner first records the banner on
 * the holder, then picks a helper by the holder's concrete type; a holder of any other subtype
 * only gets the banner recorded. Image loading is left to the caller's loadUrl function, which
 * receives the target view and the cover URL.
 */
@file:JvmName("PromotionBannerViewHolderKt")

package com.ixberel.media17.modules.genrelive.viewholder

import android.view.View
import android.widget.ImageView
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.modules.banner.BannerInfo

fun PromotionBannerViewHolder.bindBanner(
    info: BannerInfo,
    loadUrl: (ImageView, String) -> Unit
) {
    setBannerInfo(info)
    when (this) {
        is ImageBannerViewHolder -> {
            bindImageBanner(this, info, loadUrl)
        }
        is VodBannerViewHolder -> {
            bindVodBanner(this, info)
        }
        is EntranceCell2x1ViewHolder -> {
            bindEntranceCell(this, info, loadUrl)
        }
    }
}

private fun bindEntranceCell(promotionBannerViewHolder: EntranceCell2x1ViewHolder, bannerInfo: BannerInfo, loadImageUrl: (ImageView, String) -> Unit) {
    // The cast means entrance cells require program promotion content; any other content type
    // throws ClassCastException here.
    promotionBannerViewHolder.redEnvelopeView.setVisible((bannerInfo.content as BannerInfo.ProgramPromotion).isRedEnvelopeShow)
    loadImageUrl.invoke(promotionBannerViewHolder.programPicView, bannerInfo.cover.url)
}

private fun bindImageBanner(imageBannerViewHolder: ImageBannerViewHolder, bannerInfo: BannerInfo, loadImageUrl: (ImageView, String) -> Unit) {
    loadImageUrl.invoke(imageBannerViewHolder.coverImage,bannerInfo.cover.url)
}

/**
 * The cover URL is used as the video path.
 */
private fun bindVodBanner(vodBannerViewHolder: VodBannerViewHolder, bannerInfo: BannerInfo){
    vodBannerViewHolder.videoView.apply {
        setVideoPath(bannerInfo.cover.url)
    }
    // keep the cover visible until the video actually plays
    vodBannerViewHolder.coverImage.visibility = if(vodBannerViewHolder.videoView.isPlaying) {
        View.INVISIBLE
    } else {
        View.VISIBLE
    }
}
