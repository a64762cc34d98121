/*
 * Binds the hot-live header layout: a LinearLayout root holding a frame, a horizontal scroll view
 * with a chip group, and a search-box touch sensor view. inflate creates the tree and passes its
 * root to bind. bind checks frame, scroll_view and chip_group through the shared-id break, then
 * checks the touch sensor with its own throw. container is the root itself.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.ixberel.media17.R;

public final class LayoutHotLiveV2HeaderViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is the cast root view, so container and getRoot return the same LinearLayout.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final HorizontalScrollView scrollView;

    @NonNull
    public final ChipGroup chipGroup;

    /**
     * Declared as a plain View, so any view type with the search_box_touch_sensor id is accepted.
     */
    @NonNull
    public final View searchBoxTouchSensor;

    private LayoutHotLiveV2HeaderViewBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout container, @NonNull FrameLayout frame,
            @NonNull HorizontalScrollView scrollView, @NonNull ChipGroup chipGroup, @NonNull View searchBoxTouchSensor) {
        this.rootView = rootView;
        this.container = container;
        this.frame = frame;
        this.scrollView = scrollView;
        this.chipGroup = chipGroup;
      this.searchBoxTouchSensor = searchBoxTouchSensor;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHotLiveV2HeaderViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false so bind receives the layout's own root. When
        // attachToParent is true, addView needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_hot_live_v2_header_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutHotLiveV2HeaderViewBinding bind(@NonNull View rootView) {
        // On a missing view, break out with its id to report it.
        int id;
        missingId: {
            // The cast runs before any lookup. A root that is not a LinearLayout therefore fails
            // with ClassCastException before any missing child can be reported.
            LinearLayout container = (LinearLayout) rootView;
            id = R.id.frame;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            // findChildViewById returns the view as the requested type, so a view with this id
            // that is not a HorizontalScrollView throws ClassCastException at this assignment.
            HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.chip_group;
            ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
            if (chipGroup == null) {
                break missingId;
            }

            // id is not updated for this lookup. The message is built from
            // R.id.search_box_touch_sensor directly, in the same format as the shared throw.
            View searchBoxTouchSensor = ViewBindings.findChildViewById(rootView, R.id.search_box_touch_sensor);
            if (searchBoxTouchSensor == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.search_box_touch_sensor)));
            }
            return new LayoutHotLiveV2HeaderViewBinding((LinearLayout) rootView, container, frame,
                    scrollView, chipGroup, searchBoxTouchSensor);
        }
        // Reached only through a break from the frame, scroll_view or chip_group checks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
