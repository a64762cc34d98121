/*
 * Binds one level item by loading its level icon with rounded corners and showing its level title.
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

class LevelViewHolder(itemView: View) : AbstractViewHolder(itemView) {

    private val imageView: ImageView = itemView.findViewById(R.id.imageView_level)
    private val textView: TextView = itemView.findViewById(R.id.textView_level)

    fun bind(levelUiModel: UiModel.LevelUiModel) {
        imageView.loadUrlWithCorners(levelUiModel.levelIcon, R.drawable.badge_card_bottom)
        textView.text = levelUiModel.levelTitle
    }
}
