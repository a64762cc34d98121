/*
 * Binds layout_assistant_general: a LinearLayout root with one required TextView. inflate builds
 * the layout and hands it to bind, which finds the TextView or throws a NullPointerException
 * naming the missing resource. A successful bind always leaves contentText non-null.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class LayoutAssistantGeneralBinding implements ViewBinding {

    @NonNull
    public final TextView contentText;

    @NonNull
    private final LinearLayout root;

    private LayoutAssistantGeneralBinding(@NonNull LinearLayout rootView, @NonNull TextView contentText) {
        this.root = rootView;
        this.contentText = contentText;
    }

    @NonNull
    public static LayoutAssistantGeneralBinding bind(@NonNull View rootView) {
        // Only one child is required, so the ID is written twice rather than kept in a variable.
        // Both occurrences must stay equal for the error to name the right view.
        TextView contentText = (TextView) ViewBindings.findChildViewById(rootView, 2131296547);
        if (contentText != null) {
            // The cast assumes the root is a LinearLayout; any other type throws
            // ClassCastException here.
            return new LayoutAssistantGeneralBinding((LinearLayout) rootView, contentText);
        }
        String missingId = rootView.getResources().getResourceName(2131296547);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutAssistantGeneralBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_assistant_general, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }
}
