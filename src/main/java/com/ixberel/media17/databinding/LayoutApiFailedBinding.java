/*
 * Binds an inflated LinearLayout that holds a retry Button and a failure-message TextView. bind
 * checks them in that order and either returns a binding with both fields set or throws a
 * NullPointerException naming the first missing resource. The class has no inflate, so the caller
 * must inflate the layout first.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutApiFailedBinding implements ViewBinding {

    @NonNull
    public final TextView failureMessage;

    @NonNull
    public final Button retryButton;

    @NonNull
    private final LinearLayout root;

    private LayoutApiFailedBinding(@NonNull LinearLayout rootView, @NonNull Button retryButton, @NonNull TextView failureMessage) {
        this.root = rootView;
        this.retryButton = retryButton;
        this.failureMessage = failureMessage;
    }

    @NonNull
    public static LayoutApiFailedBinding bind(@NonNull View rootView) {
        // i follows the lookup in progress, so the shared throw at the end reports the first ID
        // that came back null.
        int i = 2131296819;
        Button retryButton = (Button) ViewBindings.findChildViewById(rootView, 2131296819);
        if (retryButton != null) {
            i = 2131302281;
            TextView failureMessage = (TextView) ViewBindings.findChildViewById(rootView, 2131302281);
            if (failureMessage != null) {
                // Reached only when both views exist; the cast requires the root to be a
                // LinearLayout.
                return new LayoutApiFailedBinding((LinearLayout) rootView, retryButton, failureMessage);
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
