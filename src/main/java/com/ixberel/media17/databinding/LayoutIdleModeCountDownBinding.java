/*
 * Binds an idle-mode countdown layout: a LinearLayout root holding a CountdownView and a label.
 * Only bind is provided, so callers inflate the layout elsewhere. bind checks countDownView and
 * then label, reuses the root as container, and throws a NullPointerException naming the first
 * missing id.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

import cn.iwgang.countdownview.CountdownView;

public final class LayoutIdleModeCountDownBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CountdownView countDownView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView label;

    private LayoutIdleModeCountDownBinding(@NonNull LinearLayout rootView,
            @NonNull CountdownView countDownView, @NonNull LinearLayout container,
            @NonNull TextView label) {
        this.rootView = rootView;
        this.countDownView = countDownView;
        // container and rootView receive the same object from bind, so container and getRoot
        // return one LinearLayout.
        this.container = container;
        this.label = label;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutIdleModeCountDownBinding bind(@NonNull View rootView) {
        // On a missing view, break out with its id to report it.
        int id;
        missingId: {
            id = R.id.countDownView;
            CountdownView countDownView = ViewBindings.findChildViewById(rootView, id);
            if (countDownView == null) {
                break missingId;
            }

            // The root is reused without a lookup, and id stays countDownView until it is set to
            // label. A missing label still reports label.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // Both casts of rootView throw ClassCastException if the layout's root is not a
            // LinearLayout. That is only reached after both children were found.
            return new LayoutIdleModeCountDownBinding((LinearLayout) rootView, countDownView,
                    container, label);
        }
        // getResourceName gives a package:type/entry name for whichever of the two ids failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
