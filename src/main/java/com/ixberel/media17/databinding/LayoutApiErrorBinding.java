/*
 * Binds a LinearLayout that must contain a retry Button and an error-message TextView. bind finds
 * both and fails with a NullPointerException naming the first missing ID. The class offers only
 * bind, so the caller supplies an already inflated view.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutApiErrorBinding implements ViewBinding {
    @NonNull
    public final Button btnRetry;


    @NonNull
    public final TextView errorMessage;

    @NonNull
    public final Button retryButton;

    @NonNull
    private final LinearLayout root;

    private LayoutApiErrorBinding(@NonNull LinearLayout rootView, @NonNull Button retryButton, @NonNull TextView errorMessage) {
        this.root = rootView;
        this.retryButton = retryButton;
        this.errorMessage = errorMessage;
        // btnRetry aliases the same Button as retryButton, so listeners or state set through
        // either field affect one view.
        this.btnRetry = this.retryButton;
    }

    @NonNull
    public static LayoutApiErrorBinding bind(@NonNull View rootView) {
        // i is set before each lookup, so the failure message names whichever of the two IDs was
        // not found.
        int i = 2131296819;
        Button retryButton = (Button) ViewBindings.findChildViewById(rootView, 2131296819);
        if (retryButton != null) {
            i = 2131302278;
            TextView errorMessage = (TextView) ViewBindings.findChildViewById(rootView, 2131302278);
            if (errorMessage != null) {
                return new LayoutApiErrorBinding((LinearLayout) rootView, retryButton, errorMessage);
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }
}
