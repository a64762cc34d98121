/*
 * Bridges slide gestures from a LinearSlideLayout to LiveInteractionModuleFragment. Left and right
 * swipes go to fragment.onSwipe with the matching gesture type and both events, while scroll,
 * long-press, fling and single-tap are ignored. skipTouchListener decides for each event whether
 * the layout should bypass its touch handling, using the fragment's message and bottom modules.
 */
package com.ixberel.media17.modules.live.interaction

import android.view.MotionEvent
import android.view.View

import com.ixberel.media17.view.LinearSlideLayout
import com.ixberel.media17.view.LiveStreamViewPager

class InitViewModelGestureListener constructor(
    private val fragment: LiveInteractionModuleFragment
) : LinearSlideLayout.SlideGestureListener {

    override fun onScroll(v: View, e1: MotionEvent, e2: MotionEvent) {

    }

    override fun onLongPress(v: View, e: MotionEvent) {

    }

    override fun onFling(v: View, e1: MotionEvent, e2: MotionEvent) {

    }

    override fun onSwipeLeft(v: View, e1: MotionEvent, e2: MotionEvent) {
        fragment.onSwipe(LiveStreamViewPager.GestureType.SWIPE_LEFT, e1, e2)
    }

    override fun onSwipeRight(v: View, e1: MotionEvent, e2: MotionEvent) {
        fragment.onSwipe(LiveStreamViewPager.GestureType.SWIPE_RIGHT, e1, e2)
    }

    override fun onSingleTapUp(v: View, e: MotionEvent) {

    }

    /**
     * Branches are checked in order. A touch inside the default comment layout or the bottom
     * content pager returns false even if the message module asks to skip. The result is true only
     * when the message module requests skipping and its comment list is empty. A null module
     * compares unequal to true, so it never causes a skip.
     */
    override fun skipTouchListener(e: MotionEvent): Boolean {
        return when {
            fragment.message?.isInDefaultCommentLayout(e) == true -> false
            fragment.bottomModule?.isInBottomContentPager(e) == true -> false
            fragment.message?.shouldSkipTouch() == true && fragment.message?.isCommentListEmpty() == true -> true
            else -> false
        }
    }

}
