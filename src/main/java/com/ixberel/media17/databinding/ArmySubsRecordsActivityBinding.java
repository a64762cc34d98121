/*
 * Gives typed access to the subscription-records screen layout: a fragment container, a toolbar
 * and a top app bar inside a coordinator layout root. The inflate overloads inflate the layout and
 * pass the root to bind, which finds each child by id. A missing child stops binding with a
 * NullPointerException that names that child's resource. The finished binding only holds the
 * references it was given.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.ixberel.media17.R;

public final class ArmySubsRecordsActivityBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final View topAppBar;

    private ArmySubsRecordsActivityBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FragmentContainerView fragmentContainer, @NonNull MaterialToolbar toolbar, @NonNull View topAppBar) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
      this.topAppBar = topAppBar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the caller must attach the returned root,
     * for example as an activity content view.
     */
    @NonNull
    public static ArmySubsRecordsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    @NonNull
    public static ArmySubsRecordsActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.army_subs_records_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArmySubsRecordsActivityBinding bind(@NonNull View rootView) {
        // id keeps the view being looked up, so the error names the first one missing
        int id;
        // Breaking out of this labeled block leaves id set to the failed lookup; the code after
        // the block turns that id into a resource name for the error.
        missingId: {
            id = 2131300115;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = 2131302124;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The top app bar is looked up by R.id and throws directly when missing, rather than
            // going through the break path.
            View topAppBar = ViewBindings.findChildViewById(rootView, R.id.top_app_bar);
            if (topAppBar == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.top_app_bar)));
            }
            // The root must be a CoordinatorLayout or the cast throws ClassCastException.
            return new ArmySubsRecordsActivityBinding((CoordinatorLayout) rootView,
                    fragmentContainer, toolbar, topAppBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
