/*
 * A RelativeLayout that holds one LoadMoreListener; setting a listener replaces the previous one,
 * and LoadMoreViewClickListener invokes it on click.
 */
package com.ixberel.media17.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class LoadMoreView : RelativeLayout {

    internal var loadMoreListener: LoadMoreListener? = null

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)



    fun setLoadMoreListener(listener: LoadMoreListener) {
        loadMoreListener = listener
    }

    interface LoadMoreListener {
        fun onLoadMore()
    }
}
