/*
 * Extends PromotionBannerViewHolder for a 2x1 entrance cell, looking up its program picture, red
 * envelope and on-air text views once at construction.
 */
package com.ixberel.media17.modules.genrelive.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixberel.media17.R

class EntranceCell2x1ViewHolder(
    view: View
) : PromotionBannerViewHolder(view) {
    val programPicView: ImageView = view.findViewById(R.id.iv_program_pic)
    val redEnvelopeView: ImageView = view.findViewById(R.id.iv_red_envelope)
    private val onAirText: TextView = view.findViewById(R.id.tv_on_air)
}
