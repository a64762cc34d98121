/*
 * Binds a three-view menu layout whose root is a LinearLayout. inflate inflates the layout and
 * calls bind. bind looks up the divider, the RecyclerView and the title in that order, then either
 * builds the binding or throws an exception naming the first id it could not find.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class DialogStreamerMenuInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView title;

    private DialogStreamerMenuInfoBinding(@NonNull LinearLayout rootView, @NonNull View divider,
            @NonNull RecyclerView list, @NonNull TextView title) {
        this.rootView = rootView;
        this.divider = divider;
        this.list = list;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogStreamerMenuInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached so that the returned view is the layout's own root,
        // which bind casts to LinearLayout. It is added to parent by hand only when requested, and
        // parent must then be non-null.
        View root = inflater.inflate(2131493370, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogStreamerMenuInfoBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup assigns id first, so when a lookup returns null and breaks out of the block,
        // id identifies the missing view for the error message after the block.
        missingId: {
            id = 2131297708;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = 2131298840;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.title;
            // Looked up through R.id.title, the same constant the event-status binding uses for
            // its title.
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // All three children were found. The root is cast to LinearLayout only at this point,
            // so a root of another type throws a ClassCastException here rather than the
            // missing-view exception.
            return new DialogStreamerMenuInfoBinding((LinearLayout) rootView, divider, list, title);
        }
        // Converts the failed id into its resource name and throws a NullPointerException. A
        // missing divider stops bind before the list or the title are checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
