/*
 * A RecyclerView that refuses every touch: because nothing here consumes a touch event, the event
 * is left for views beneath it or for the parent.
 */
package com.ixberel.media17.modules.archive.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class PassTouchEventRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Skipping super.dispatchTouchEvent means user scrolling and item clicks never reach the
        // list; it can only be scrolled from code.
        return false
    }

}
