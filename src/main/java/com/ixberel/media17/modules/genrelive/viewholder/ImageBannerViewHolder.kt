/*
 * Promotion banner holder whose only extra piece is the cover image view, found by id.
 */
package com.ixberel.media17.modules.genrelive.viewholder

import android.view.View
import android.widget.ImageView
import com.ixberel.media17.R

class ImageBannerViewHolder(view: View): PromotionBannerViewHolder(view) {
    val coverImage: ImageView = view.findViewById(R.id.cover_image)
}
