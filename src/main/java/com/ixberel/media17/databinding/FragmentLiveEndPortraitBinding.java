/*
 * Binds the portrait live-end layout, which has the same FrameLayout root and the same fourteen
 * child IDs as FragmentLiveEndLandscapeBinding, without the divider. inflate creates the view tree
 * from a layout resource and passes it to bind, which checks each child in a fixed nested order
 * and builds the binding only when all are present. The root fills both the private rootView
 * behind getRoot and the public overlayLayout field. The first null lookup ends the chain with a
 * NullPointerException whose message carries that child's resource name.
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

public final class FragmentLiveEndPortraitBinding implements ViewBinding {
    /**
     * Shared with overlayLayout, because bind passes the one root object for both.
     */
    @NonNull
    private final FrameLayout rootView;
    /**
     * Looked up first, using the initial value of i, so its absence is reported without i ever
     * changing.
     */
    @NonNull
    public final FrameLayout containerLayout;
    /**
     * A reference to the stub; inflating a ViewStub replaces it in its parent, so this field does
     * not follow the inflated layout.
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
    /**
     * Found by ID and cast to FollowView; bind attaches no behavior to it.
     */
    @NonNull
    public final FollowView followView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final TextView countTextView;
    /**
     * The same stub caveat applies as for bottomViewStub.
     */
    @NonNull
    public final ViewStub topViewStub;
    /**
     * Filled from the root by a cast, not by a lookup, so it is never a separate child.
     */
    @NonNull
    public final FrameLayout overlayLayout;
    @NonNull
    public final TextView titleTextView;
    /**
     * Must be a CustomTextView in the layout; any other type with this ID fails the cast in bind.
     */
    @NonNull
    public final CustomTextView customTextView;
    @NonNull
    public final ImageView closeImageView;

    /**
     * Assigns each argument to its field without checks; the constructor is private, so bind is
     * its only caller and the source of every non-null guarantee.
     */
    private FragmentLiveEndPortraitBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout containerLayout2, @NonNull ViewStub bottomViewStub2, @NonNull ImageView avatarImageView2, @NonNull ConstraintLayout contentLayout2, @NonNull RelativeLayout statsLayout2, @NonNull LinearLayout actionLayout2, @NonNull FollowView followView2, @NonNull RecyclerView recyclerView2, @NonNull LinearLayout footerLayout2, @NonNull TextView countTextView2, @NonNull ViewStub topViewStub2, @NonNull FrameLayout overlayLayout2, @NonNull TextView titleTextView2, @NonNull CustomTextView customTextView2, @NonNull ImageView closeImageView2) {
        this.rootView = rootView;
        this.containerLayout = containerLayout2;
        this.bottomViewStub = bottomViewStub2;
        this.avatarImageView = avatarImageView2;
        this.contentLayout = contentLayout2;
        this.statsLayout = statsLayout2;
        this.actionLayout = actionLayout2;
        this.followView = followView2;
        this.recyclerView = recyclerView2;
        this.footerLayout = footerLayout2;
        this.countTextView = countTextView2;
        this.topViewStub = topViewStub2;
        this.overlayLayout = overlayLayout2;
        this.titleTextView = titleTextView2;
        this.customTextView = customTextView2;
        this.closeImageView = closeImageView2;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentLiveEndPortraitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent can supply layout params, attached by addView only on
        // request, then bound.
        View root = inflater.inflate(2131493535, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLiveEndPortraitBinding bind(@NonNull View rootView) {
        // i is set to each child's ID just before its lookup, so the throw after the nest reports
        // the first absent child; for instance, a missing count text view leaves i at its ID and
        // skips the top stub, title, custom text and close lookups.
        int i = 2131296395;
        FrameLayout containerLayout2 = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131296395);
        if (containerLayout2 != null) {
            i = 2131296492;
            ViewStub bottomViewStub2 = (ViewStub) ViewBindings.findChildViewById(rootView, 2131296492);
            if (bottomViewStub2 != null) {
                i = 2131298696;
                ImageView avatarImageView2 = (ImageView) ViewBindings.findChildViewById(rootView, 2131298696);
                if (avatarImageView2 != null) {
                    i = 2131299402;
                    ConstraintLayout contentLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131299402);
                    if (contentLayout2 != null) {
                        i = 2131299711;
                        RelativeLayout statsLayout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131299711);
                        if (statsLayout2 != null) {
                            i = 2131299712;
                            LinearLayout actionLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131299712);
                            if (actionLayout2 != null) {
                                i = 2131299713;
                                FollowView followView2 = (FollowView) ViewBindings.findChildViewById(rootView, 2131299713);
                                if (followView2 != null) {
                                    i = 2131299714;
                                    RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131299714);
                                    if (recyclerView2 != null) {
                                        i = 2131299715;
                                        LinearLayout footerLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131299715);
                                        if (footerLayout2 != null) {
                                            i = 2131300293;
                                            TextView countTextView2 = (TextView) ViewBindings.findChildViewById(rootView, 2131300293);
                                            if (countTextView2 != null) {
                                                i = 2131300438;
                                                ViewStub topViewStub2 = (ViewStub) ViewBindings.findChildViewById(rootView, 2131300438);
                                                if (topViewStub2 != null) {
                                                    // The root view itself is exposed as the overlay layout
                                                    FrameLayout overlayLayout2 = (FrameLayout) rootView;
                                                    // The title uses R.id.title and is reported through
                                                    // i the same way as the numeric IDs.
                                                    i = R.id.title;
                                                    TextView titleTextView2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                                                    if (titleTextView2 != null) {
                                                        i = 2131302857;
                                                        CustomTextView customTextView2 = (CustomTextView) ViewBindings.findChildViewById(rootView, 2131302857);
                                                        if (customTextView2 != null) {
                                                            i = 2131303003;
                                                            // The close image is the last required child here;
                                                            // with no divider lookup, success builds the binding
                                                            // immediately.
                                                            ImageView closeImageView2 = (ImageView) ViewBindings.findChildViewById(rootView, 2131303003);
                                                            if (closeImageView2 != null) {
                                                                // overlayLayout2 is passed both as the root and as
                                                                // the overlay, so getRoot() and overlayLayout are
                                                                // one instance.
                                                                return new FragmentLiveEndPortraitBinding(
                                                                        overlayLayout2,
                                                                        containerLayout2,
                                                                        bottomViewStub2,
                                                                        avatarImageView2,
                                                                        contentLayout2,
                                                                        statsLayout2,
                                                                        actionLayout2,
                                                                        followView2,
                                                                        recyclerView2,
                                                                        footerLayout2,
                                                                        countTextView2,
                                                                        topViewStub2,
                                                                        overlayLayout2,
                                                                        titleTextView2,
                                                                        customTextView2,
                                                                        closeImageView2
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
        // Only reached when a lookup returned null, with i holding that lookup's ID for
        // getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
