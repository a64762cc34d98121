/*
 * Implements the ViewBinding contract for a LinearLayout root. getRoot hands back the rootLayout
 * field as it stands, with no lookup or inflation of its own.
 */
package com.ixberel.media17.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AdapterTriviaWinnerBinding implements ViewBinding {

    @NonNull
    private LinearLayout rootLayout;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
