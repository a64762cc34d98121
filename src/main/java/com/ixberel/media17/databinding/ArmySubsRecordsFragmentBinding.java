/*
 * Gives typed access to a subscription-records fragment layout: a list, an empty-state group with
 * image, text, bullet list and action button, and a separate empty view, under a FrameLayout root.
 * Only bind is offered, so the caller inflates the layout and passes the root in. bind resolves
 * every child by id and throws NullPointerException naming the first child that is missing. The
 * binding stores the found views and nothing else.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.armysubs.ui.widget.BulletedListTextView;

public final class ArmySubsRecordsFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final BulletedListTextView bulletList;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final ImageView image;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final View emptyView;

    /**
     * The parameter order differs from the lookup order in bind, so a new view must be added in
     * the same position in both the call and this signature.
     */
    private ArmySubsRecordsFragmentBinding(@NonNull FrameLayout rootView,
            @NonNull Button actionButton, @NonNull BulletedListTextView bulletList,
            @NonNull ConstraintLayout contentLayout, @NonNull TextView emptyText,
            @NonNull ImageView image, @NonNull RecyclerView list, @NonNull View emptyView) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.bulletList = bulletList;
        this.contentLayout = contentLayout;
        this.emptyText = emptyText;
        this.image = image;
        this.list = list;
      this.emptyView = emptyView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run in a fixed order, so when several views are missing only the first one in this
     * order is named in the error.
     */
    @NonNull
    public static ArmySubsRecordsFragmentBinding bind(@NonNull View rootView) {
        // id keeps the view being looked up, so the error names the first one missing
        int id;
        // A break leaves id holding the failed lookup, and the code after the block resolves it to
        // a resource name for the exception.
        missingId: {
            id = 2131297806;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131298629;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = 2131300815;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = 2131301261;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = 2131301828;
            BulletedListTextView bulletList = ViewBindings.findChildViewById(rootView, id);
            if (bulletList == null) {
                break missingId;
            }

            id = 2131301834;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            // The empty view uses an R.id constant and throws directly, outside the shared break
            // path.
            View emptyView = ViewBindings.findChildViewById(rootView, R.id.empty_view);
            if (emptyView == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.empty_view)));
            }
            // The cast requires a FrameLayout root; any other root type throws ClassCastException.
            return new ArmySubsRecordsFragmentBinding((FrameLayout) rootView, actionButton,
                    bulletList, contentLayout, emptyText, image, list, emptyView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
