/*
 * RecyclerView whose fading edges extend over its top and bottom padding, since
 * isPaddingOffsetRequired makes the view apply these padding offsets when drawing them.
 */
package com.ixberel.media17.modules.common.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class FadingEdgeRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {
    override fun getTopPaddingOffset() = -paddingTop

    override fun getBottomPaddingOffset() = paddingBottom

    override fun isPaddingOffsetRequired() = true
}
