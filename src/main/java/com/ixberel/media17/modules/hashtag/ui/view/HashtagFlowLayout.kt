/*
 * Holds the tag click callback and two ways of styling a hashtag TextView from its model's
 * selection state, which the tag click listeners call after onTagClick returns a model.
 */
package com.ixberel.media17.modules.hashtag.ui.view

import android.graphics.Color
import android.widget.TextView
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import com.ixberel.media17.modules.sportscar.customview.togglebuttongroup.FlowLayout

open class HashtagFlowLayout: FlowLayout
{
    var listener: ItemClickListener? = null

    protected constructor() : super(null, null)

    internal fun applyDefaultStyle(tag: TextView, tagModel: HashtagModel)
    {
        // Selected tags get "#6f6777" text on bg_hashtag2, unselected tags white text on
        // bg_hashtag1.
        if(tagModel.isSelected)
        {
            tag.setTextColor(Color.parseColor("#6f6777"))
            tag.setBackgroundResource(R.drawable.bg_hashtag2)
        }
        else
        {
            tag.setTextColor(Color.parseColor("#ffffff"))
            tag.setBackgroundResource(R.drawable.bg_hashtag1)
        }
    }

    // Null color strings fall back to the same colors as applyDefaultStyle, while the background
    // resource IDs are used as given.
    open fun applyCustomStyle(tag: TextView, tagModel: HashtagModel, selectedColor: String?, selectedBG: Int, unselectedColor: String?, unselectedBG: Int)
    {
        try
        {
            if(tagModel.isSelected)
            {
                selectedColor?.let { tag.setTextColor(Color.parseColor(it)) } ?: tag.setTextColor(Color.parseColor("#6f6777"))
                tag.setBackgroundResource(selectedBG)
            }
            else
            {
                unselectedColor?.let { tag.setTextColor(Color.parseColor(it)) } ?: tag.setTextColor(Color.parseColor("#ffffff"))
                tag.setBackgroundResource(unselectedBG)
            }
        }
        catch (ex: Exception)
        {
            // An unparseable color string makes Color.parseColor throw before the background is
            // set, so the tag keeps its previous color and background, and the error is only
            // logged.
            LogDog.logThrowable(ex)
        }
    }

    interface ItemClickListener
    {
        // Returns the model whose isSelected drives restyling; returning null leaves the tag
        // unchanged.
        fun onTagClick(tagModel: HashtagModel?) : HashtagModel?
    }
}
