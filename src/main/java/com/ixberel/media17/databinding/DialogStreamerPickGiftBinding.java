/*
 * Binds a gift-picking dialog layout rooted at a ConstraintLayout. inflate inflates the layout and
 * passes the root to bind. bind requires five child views: a divider, a money TextView, a
 * ViewPager, a SlidingTabLayout and a top TextView. It checks them in that order and returns a
 * binding only when all five are present; otherwise it throws, naming the first absent id.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixberel.media17.view.SlidingTabLayout;

public final class DialogStreamerPickGiftBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View divider8;

    @NonNull
    public final TextView money;

    @NonNull
    public final ViewPager pager;

    @NonNull
    public final SlidingTabLayout tabLayout;

    @NonNull
    public final TextView topText;

    private DialogStreamerPickGiftBinding(@NonNull ConstraintLayout rootView,
            @NonNull View divider8, @NonNull TextView money, @NonNull ViewPager pager,
            @NonNull SlidingTabLayout tabLayout, @NonNull TextView topText) {
        this.rootView = rootView;
        this.divider8 = divider8;
        this.money = money;
        this.pager = pager;
        this.tabLayout = tabLayout;
        this.topText = topText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogStreamerPickGiftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach set to false, so the returned view is the layout root
        // that bind casts, not the parent. When attachToParent is true it is added to parent
        // afterwards, and parent must be non-null.
        View root = inflater.inflate(2131493371, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogStreamerPickGiftBinding bind(@NonNull View rootView) {
        int id;
        // Each id is written just before its lookup, so if a lookup comes back null, the break
        // leaves that id in place for the error message.
        missingId: {
            id = 2131296772;
            View divider8 = ViewBindings.findChildViewById(rootView, id);
            if (divider8 == null) {
                break missingId;
            }

            id = 2131297421;
            TextView money = ViewBindings.findChildViewById(rootView, id);
            if (money == null) {
                break missingId;
            }

            id = 2131298274;
            ViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = 2131298287;
            // The tab strip and the pager are bound as independent fields. Nothing here links
            // them; a caller that wants the tabs to follow the pager has to connect them itself.
            SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = 2131300423;
            TextView topText = ViewBindings.findChildViewById(rootView, id);
            if (topText == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded. The root must be a ConstraintLayout or
            // this cast throws a ClassCastException.
            return new DialogStreamerPickGiftBinding((ConstraintLayout) rootView, divider8, money,
                    pager, tabLayout, topText);
        }
        // Resolves the failed id to its resource name and throws a NullPointerException. For
        // example, a layout missing only topText passes the first four lookups and then reports
        // topText's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
