/*
 * Binds a RelativeLayout-rooted item layout to typed fields, so callers can reach its child views
 * without searching for them again. inflate builds the view from a numeric layout resource and
 * passes it to bind. bind looks up six required children in a fixed order and stops at the first
 * one that is missing. Only when all six are found does bind call the private constructor, which
 * stores them and then looks up two more views on the root. getRoot returns the whole item for
 * attaching or display.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHomeGossipBinding implements ViewBinding {
    @NonNull
    public final android.widget.TextView txtMore;

    @NonNull
    public final android.widget.ImageView img;

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView icon;
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TextView txtTitle;
    @NonNull
    public final View separator;
    @NonNull
    public final TextView txtTime;
    @NonNull
    public final TextView topText;

    /**
     * Each argument was already checked as non-null by bind, so the constructor only stores it.
     */
    private ItemHomeGossipBinding(@NonNull RelativeLayout relativeLayout, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull View view) {
        // rootView is assigned first because the two findViewById calls at the end of this
        // constructor search from it.
        this.rootView = relativeLayout;
        this.icon = imageView;
        this.container = linearLayout;
        this.topText = textView;
        this.txtTitle = textView2;
        this.txtTime = textView3;
        this.separator = view;
        // bind does not check img and txtMore. findViewById returns null when neither the root nor
        // any descendant has the ID, and nothing here tests for that.
        this.img = this.rootView.findViewById(com.ixberel.media17.R.id.img);
        this.txtMore = this.rootView.findViewById(com.ixberel.media17.R.id.txt_more);
    }

    @NonNull
    public static ItemHomeGossipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets a non-null parent supply layout
        // parameters, and leaves attaching to the step below, so the view is added at most once.
        View root = inflater.inflate(2131493870, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeGossipBinding bind(@NonNull View rootView2) {
        // i always holds the ID currently being looked up, so the single throw at the end names
        // the first missing child. For example, if the icon is found but the container is not, i
        // already holds the container's ID when the chain falls through.
        int i = 2131298696;
        ImageView icon2 = (ImageView) ViewBindings.findChildViewById(rootView2, 2131298696);
        if (icon2 != null) {
            i = 2131302055;
            LinearLayout container2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, 2131302055);
            if (container2 != null) {
                i = 2131302822;
                TextView topText2 = (TextView) ViewBindings.findChildViewById(rootView2, 2131302822);
                if (topText2 != null) {
                    i = 2131302861;
                    TextView secondText2 = (TextView) ViewBindings.findChildViewById(rootView2, 2131302861);
                    if (secondText2 != null) {
                        i = 2131302867;
                        TextView thirdText2 = (TextView) ViewBindings.findChildViewById(rootView2, 2131302867);
                        if (thirdText2 != null) {
                            i = 2131303081;
                            View separator2 = ViewBindings.findChildViewById(rootView2, 2131303081);
                            if (separator2 != null) {
                                // The root is cast to RelativeLayout, so binding a view of another
                                // type throws ClassCastException, not the NullPointerException
                                // below.
                                return new ItemHomeGossipBinding((RelativeLayout) rootView2, icon2, container2, topText2, secondText2, thirdText2, separator2);
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only when a lookup returned null. getResourceName turns i into the
        // resource's full name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
