/*
 * Binds the dialog_item_list layout to typed view references. inflate creates the view tree,
 * attaches it to a parent only when asked, and hands the root to bind. bind looks up nine required
 * descendants in a fixed order and keeps the id under test in a shared local, so the first absent
 * view can be reported by resource name. The included promotion layout is wrapped in its own
 * binding before the later lookups run, and the finished instance only exposes the views it was
 * given.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.common.ui.PointsRechargeLayout;
import com.ixberel.media17.view.MaxHeightRecyclerView;

/**
 * Generated from layout {@code R.layout.dialog_item_list}.
 */
public final class DialogItemListBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts its argument to ConstraintLayout, so a root of another type
     * fails with ClassCastException rather than the missing-view error.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Binding for the included promotion layout, built from the view found under
     * R.id.promotion_binding rather than stored as a raw view.
     */
    @NonNull
    public final LayoutNewUserTaskPromotionBinding promotionBinding;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final PointsRechargeLayout rechargeLayout;

    @NonNull
    public final MaxHeightRecyclerView recyclerView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final View divider;

    private DialogItemListBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout contentLayout,
            @NonNull LayoutNewUserTaskPromotionBinding promotionBinding,
            @NonNull ImageView imageView, @NonNull TextView titleView,
            @NonNull LinearLayout footerLayout, @NonNull PointsRechargeLayout rechargeLayout,
            @NonNull MaxHeightRecyclerView recyclerView, @NonNull TextView subtitleView,
            @NonNull View divider) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.promotionBinding = promotionBinding;
        this.imageView = imageView;
        this.titleView = titleView;
        this.footerLayout = footerLayout;
        this.rechargeLayout = rechargeLayout;
        this.recyclerView = recyclerView;
        this.subtitleView = subtitleView;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogItemListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false here, the inflater returns the layout root and uses parent
        // only for layout params; the root is added on the next lines when requested, so bind
        // receives the same root either way.
        View root = inflater.inflate(R.layout.dialog_item_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogItemListBinding bind(@NonNull View rootView) {
        // Set before every lookup, so at any break it names the view that was just not found; e.g.
        // if content_layout and promotion_binding exist but image_view does not, it holds
        // R.id.image_view.
        int id;
        // Breaks out with the id of the first missing view.
        missingId: {
            id = R.id.content_layout;
            // findChildViewById searches the root's children and their descendants, so an id
            // placed on the root itself is not found here.
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.promotion_binding;
            View promotionBinding = ViewBindings.findChildViewById(rootView, id);
            if (promotionBinding == null) {
                break missingId;
            }
            // The nested bind runs before image_view and the rest are checked, so anything it
            // throws surfaces ahead of later missing-view errors.
            LayoutNewUserTaskPromotionBinding binding_promotionBinding = LayoutNewUserTaskPromotionBinding.bind(promotionBinding);

            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = 2131300220;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.footer_layout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.recharge_layout;
            PointsRechargeLayout rechargeLayout = ViewBindings.findChildViewById(rootView, id);
            if (rechargeLayout == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            MaxHeightRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.subtitle_view;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed; the cast requires the layout root to be
            // a ConstraintLayout.
            return new DialogItemListBinding((ConstraintLayout) rootView, contentLayout,
                    binding_promotionBinding, imageView, titleView, footerLayout, rechargeLayout,
                    recyclerView, subtitleView, divider);
        }
        // getResourceName turns the numeric id into its package:type/entry name so the exception
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
