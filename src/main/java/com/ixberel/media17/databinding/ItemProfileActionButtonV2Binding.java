/*
 * Binds a profile action button item: a LinearLayout root that also serves as the container, plus
 * one Button child. inflate creates the tree and hands it to bind, which throws
 * NullPointerException naming the button's resource if the button is absent.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemProfileActionButtonV2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button actionButton;

    /**
     * The same object as rootView, so layout changes made through either name apply to one view.
     */
    @NonNull
    public final LinearLayout actionContainer;

    private ItemProfileActionButtonV2Binding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout actionContainer, @NonNull Button actionButton) {
        this.rootView = rootView;
        this.actionContainer = actionContainer;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemProfileActionButtonV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the LinearLayout root as the return value; a non-null parent is
        // needed when attachToParent is true.
        View root = inflater.inflate(2131493930, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemProfileActionButtonV2Binding.bind(root);
    }

    @NonNull
    public static ItemProfileActionButtonV2Binding bind(@NonNull View rootView) {
        // The root doubles as the container; only the button is looked up.
        int id;
        missingId: {
            // A ClassCastException follows if the root is not a LinearLayout; this happens before
            // any lookup.
            LinearLayout actionContainer = (LinearLayout) rootView;

            // The only id recorded, so any break reports the button.
            id = 2131302374;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // The root is passed twice, as the root and as the container.
            return new ItemProfileActionButtonV2Binding((LinearLayout) rootView, actionContainer,
                    actionButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
