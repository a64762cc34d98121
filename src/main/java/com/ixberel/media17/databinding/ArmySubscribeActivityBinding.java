/*
 * Gives typed access to the subscribe screen layout: a fragment container, a toolbar and a top app
 * bar under a coordinator layout root. The inflate overloads create the view tree and pass it to
 * bind, which resolves each child by id. A missing child causes a NullPointerException naming that
 * child's resource. The numeric ids used for the container and toolbar are the same ones
 * ArmySubsRecordsActivityBinding uses.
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

public final class ArmySubscribeActivityBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final View topAppBar;

    private ArmySubscribeActivityBinding(@NonNull CoordinatorLayout rootView,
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
     * No parent is given and nothing is attached, so the caller must attach the returned root
     * itself.
     */
    @NonNull
    public static ArmySubscribeActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent set to true with a null parent throws NullPointerException at addView.
     */
    @NonNull
    public static ArmySubscribeActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.army_subscribe_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArmySubscribeActivityBinding bind(@NonNull View rootView) {
        // id keeps the view being looked up, so the error names the first one missing
        int id;
        // Exiting this labeled block by break keeps the failed id for the error built after the
        // block; success returns from inside it.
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

            // Looked up by R.id and reported directly if absent, independent of the id variable.
            View topAppBar = ViewBindings.findChildViewById(rootView, R.id.top_app_bar);
            if (topAppBar == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.top_app_bar)));
            }
            // The root must be a CoordinatorLayout or the cast fails with ClassCastException.
            return new ArmySubscribeActivityBinding((CoordinatorLayout) rootView, fragmentContainer,
                    toolbar, topAppBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
