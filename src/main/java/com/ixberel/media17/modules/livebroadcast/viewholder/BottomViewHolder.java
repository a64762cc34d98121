/*
 * Finds the bottom bar include in the given root and binds the stream bottom bar view from inside
 * that include only. It exposes the bar and lets callers set the include's visibility.
 * include_bottombar is assigned before bindViews because findView searches it. cleanup drops only
 * the root reference and keeps the include and bar fields.
 */
package com.ixberel.media17.modules.livebroadcast.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.bottombar.customview.StreamBottomBarView;

public class BottomViewHolder {
    private ViewGroup rootView;
    private ViewGroup include_bottombar;

    private StreamBottomBarView newBottomBarView;


    public BottomViewHolder(ViewGroup rootView) {
        this.rootView = rootView;
        include_bottombar = rootView.findViewById(R.id.include_bottombar);
        bindViews();
        setupListeners();
    }

    /**
     * The search is limited to the include's subtree, so a view elsewhere in the root comes back
     * null.
     */
    private <T extends View> T findView(int id) {
        return include_bottombar.findViewById(id);
    }

    private void bindViews() {
        newBottomBarView = findView(R.id.newBottomBarView);
    }

    private void setupListeners() {
        // Add click listeners here if needed
    }

    // Getters for views
    public StreamBottomBarView getBottombarView() { return newBottomBarView; }

    public void cleanup() {
        rootView = null;
    }

    /**
     * Takes a View visibility constant such as View.GONE and applies it to the whole include, so
     * the bar is shown or hidden with it.
     */
    public void setIncludeBottombarVisibility(int visibility) {
        include_bottombar.setVisibility(visibility);
    }
}
