/*
 * Holds a promotion banner row that also carries a video view and a cover image, both looked up by
 * id, and sets the video view's release toggle once from the app-wide AppLogic flag.
 */
package com.ixberel.media17.modules.genrelive.viewholder

import android.view.View
import android.widget.ImageView
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.view.BannerVideoView

class VodBannerViewHolder(view: View) : PromotionBannerViewHolder(view) {

    val videoView: BannerVideoView = view.findViewById(R.id.video_view)
    val coverImage: ImageView = view.findViewById(R.id.cover_image)


    init {
        videoView.setToggleFinalizeRelease(AppLogic.getInstance().isIjkPlayerToggleFinalizeReleased)
    }
}
