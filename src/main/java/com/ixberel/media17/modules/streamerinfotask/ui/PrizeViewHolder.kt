/*
 * Binds one prize item by loading its item image with rounded corners and showing its item name.
 * Views are looked up once at construction, so bind can run again each time the holder is reused
 * for another item.
 */
package com.ixberel.media17.modules.streamerinfotask.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrlWithCorners

class PrizeViewHolder(itemView: View) : AbstractViewHolder(itemView) {

    private val imageView: ImageView = itemView.findViewById(R.id.imageView_prize)
    private val textView: TextView = itemView.findViewById(R.id.textView_prize)

    fun bind(prizeUiModel: UiModel.PrizeUiModel) {
        imageView.loadUrlWithCorners(prizeUiModel.itemImageURL, R.drawable.badge_card_bottom)
        textView.text = prizeUiModel.itemName
    }
}
