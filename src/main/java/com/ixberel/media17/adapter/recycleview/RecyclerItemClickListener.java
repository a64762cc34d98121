/*
 * Turns single taps on list rows into item-click callbacks by intercepting touch events on a
 * RecyclerView. A GestureDetector decides whether an event completes a tap. When it does, the row
 * under the touch and its adapter position are reported, and the event is consumed.
 */
package com.ixberel.media17.adapter.recycleview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // Only a single tap counts as a click; scrolls and flings pass through to the list.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Finds the row under the touch point; touches on empty space between rows find nothing
        // and pass through.
        View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        if (childView != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
            // The position comes from getChildAdapterPosition and can be RecyclerView.NO_POSITION
            // while the adapter is changing.
            listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
            // Returning true takes the tap away from the RecyclerView.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

    }

}
