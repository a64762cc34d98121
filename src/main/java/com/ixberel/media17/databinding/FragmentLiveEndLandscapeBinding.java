/*
 * Binds the landscape live-end layout, whose FrameLayout root holds fifteen required child views
 * looked up by ID, among them two ViewStubs, a FollowView, a RecyclerView, a CustomTextView and a
 * divider. inflate builds the tree from a layout resource and hands it to bind, which looks the
 * children up one at a time in nested checks and passes them, with the root, to the private
 * constructor. The root is stored twice, as the private rootView returned by getRoot and as the
 * public overlayLayout, so both refer to one object. Any missing child stops the chain and is
 * reported through one NullPointerException naming its resource.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.followcore.ui.FollowView;
import com.ixberel.media17.view.CustomTextView;

public final class FragmentLiveEndLandscapeBinding implements ViewBinding {
    /**
     * Same object as overlayLayout, because bind passes the root for both constructor arguments.
     */
    @NonNull
    private final FrameLayout rootView;
    /**
     * Looked up first, while i still holds its initial value, so if it is missing the throw
     * reports that value.
     */
    @NonNull
    public final FrameLayout containerLayout;
    /**
     * Holds the ViewStub itself; once a stub is inflated it replaces itself in its parent, so this
     * field keeps pointing to the detached stub, not to the inflated content.
     */
    @NonNull
    public final ViewStub bottomViewStub;
    @NonNull
    public final ImageView avatarImageView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final RelativeLayout statsLayout;
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final FollowView followView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final TextView countTextView;
    /**
     * Like bottomViewStub, this is a reference to the stub rather than to whatever it inflates.
     */
    @NonNull
    public final ViewStub topViewStub;
    /**
     * Not a looked-up child: bind fills it with the root cast to FrameLayout, so it equals
     * getRoot().
     */
    @NonNull
    public final FrameLayout overlayLayout;
    @NonNull
    public final TextView titleTextView;
    /**
     * Declared as CustomTextView, so the child with this ID must be of that type or the cast in
     * bind fails.
     */
    @NonNull
    public final CustomTextView customTextView;
    @NonNull
    public final ImageView closeImageView;
    /**
     * Required here, unlike in FragmentLiveEndPortraitBinding, which has no divider field.
     */
    @NonNull
    public final View divider;

    /**
     * Stores each argument unchanged and does no lookups or checks; being private, it is called
     * only from bind, which is where every non-null guarantee comes from.
     */
    private FragmentLiveEndLandscapeBinding(
            @NonNull FrameLayout rootView,
            @NonNull FrameLayout containerLayout,
            @NonNull ViewStub bottomViewStub,
            @NonNull ImageView avatarImageView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull RelativeLayout statsLayout,
            @NonNull LinearLayout actionLayout,
            @NonNull FollowView followView,
            @NonNull RecyclerView recyclerView,
            @NonNull LinearLayout footerLayout,
            @NonNull TextView countTextView,
            @NonNull ViewStub topViewStub,
            @NonNull FrameLayout overlayLayout,
            @NonNull TextView titleTextView,
            @NonNull CustomTextView customTextView,
            @NonNull ImageView closeImageView,
            @NonNull View divider) {

        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.bottomViewStub = bottomViewStub;
        this.avatarImageView = avatarImageView;
        this.contentLayout = contentLayout;
        this.statsLayout = statsLayout;
        this.actionLayout = actionLayout;
        this.followView = followView;
        this.recyclerView = recyclerView;
        this.footerLayout = footerLayout;
        this.countTextView = countTextView;
        this.topViewStub = topViewStub;
        this.overlayLayout = overlayLayout;
        this.titleTextView = titleTextView;
        this.customTextView = customTextView;
        this.closeImageView = closeImageView;
        this.divider = divider;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentLiveEndLandscapeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached with the parent supplying layout params, then attached
        // by addView only if requested, and bind runs in both cases.
        View root = inflater.inflate(2131493534, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLiveEndLandscapeBinding bind(@NonNull View rootView) {
        // i carries the ID of the lookup currently being made, advanced just before each
        // findChildViewById, so the single throw at the end names the first child that came back
        // null; for example, if the RecyclerView is missing, i holds its ID, the footer and later
        // lookups never run, and no binding is built.
        int i = 2131296395;
        FrameLayout containerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131296395);
        if (containerLayout != null) {
            i = 2131296492;
            ViewStub bottomViewStub = (ViewStub) ViewBindings.findChildViewById(rootView, 2131296492);
            if (bottomViewStub != null) {
                i = 2131298696;
                ImageView avatarImageView = (ImageView) ViewBindings.findChildViewById(rootView, 2131298696);
                if (avatarImageView != null) {
                    i = 2131299402;
                    ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131299402);
                    if (contentLayout != null) {
                        i = 2131299711;
                        RelativeLayout statsLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131299711);
                        if (statsLayout != null) {
                            i = 2131299712;
                            LinearLayout actionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131299712);
                            if (actionLayout != null) {
                                i = 2131299713;
                                FollowView followView = (FollowView) ViewBindings.findChildViewById(rootView, 2131299713);
                                if (followView != null) {
                                    i = 2131299714;
                                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131299714);
                                    if (recyclerView != null) {
                                        i = 2131299715;
                                        LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131299715);
                                        if (footerLayout != null) {
                                            i = 2131300293;
                                            TextView countTextView = (TextView) ViewBindings.findChildViewById(rootView, 2131300293);
                                            if (countTextView != null) {
                                                i = 2131300438;
                                                ViewStub topViewStub = (ViewStub) ViewBindings.findChildViewById(rootView, 2131300438);
                                                if (topViewStub != null) {
                                                    // The root view itself is exposed as the overlay layout
                                                    FrameLayout overlayLayout = (FrameLayout) rootView;
                                                    // R.id.title is tracked in i like the numeric IDs,
                                                    // so a missing title is reported through the shared
                                                    // throw.
                                                    i = R.id.title;
                                                    TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                                                    if (titleTextView != null) {
                                                        i = 2131302857;
                                                        CustomTextView customTextView = (CustomTextView) ViewBindings.findChildViewById(rootView, 2131302857);
                                                        if (customTextView != null) {
                                                            i = 2131303003;
                                                            ImageView closeImageView = (ImageView) ViewBindings.findChildViewById(rootView, 2131303003);
                                                            if (closeImageView != null) {
                                                                i = 2131303053;
                                                                // Untyped lookup: any View with this ID passes the
                                                                // check.
                                                                View divider = ViewBindings.findChildViewById(rootView, 2131303053);
                                                                if (divider != null) {
                                                                    // The root goes in twice, as rootView and as
                                                                    // overlayLayout, so getRoot() and overlayLayout
                                                                    // return the same instance.
                                                                    return new FragmentLiveEndLandscapeBinding(
                                                                            overlayLayout,
                                                                            containerLayout,
                                                                            bottomViewStub,
                                                                            avatarImageView,
                                                                            contentLayout,
                                                                            statsLayout,
                                                                            actionLayout,
                                                                            followView,
                                                                            recyclerView,
                                                                            footerLayout,
                                                                            countTextView,
                                                                            topViewStub,
                                                                            overlayLayout,
                                                                            titleTextView,
                                                                            customTextView,
                                                                            closeImageView,
                                                                            divider
                                                                    );
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the tracked ID into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
