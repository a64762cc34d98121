/*
 * Binds layout_assistant_replace: a LinearLayout root that must contain one TextView. bind either
 * returns a binding with replaceText set or throws a NullPointerException naming the missing
 * resource. inflate creates the layout and always routes it through bind.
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

public final class LayoutAssistantReplaceBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView replaceText;

    private LayoutAssistantReplaceBinding(@NonNull LinearLayout rootView, @NonNull TextView replaceText) {
        this.root = rootView;
        this.replaceText = replaceText;
    }

    @NonNull
    public static LayoutAssistantReplaceBinding bind(@NonNull View rootView) {
        // The TextView is searched for among the views below rootView. A null result means the
        // layout lacks it, and the same ID is then resolved to its resource name for the
        // exception.
        TextView replaceText = (TextView) ViewBindings.findChildViewById(rootView, 2131302402);
        if (replaceText != null) {
            // The cast assumes a LinearLayout root; any other root type throws ClassCastException.
            return new LayoutAssistantReplaceBinding((LinearLayout) rootView, replaceText);
        }
        String missingId = rootView.getResources().getResourceName(2131302402);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutAssistantReplaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_assistant_replace, parent, false);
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
