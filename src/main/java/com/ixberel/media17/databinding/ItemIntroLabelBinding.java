/*
 * Binds a ConstraintLayout-rooted label item with icons, text, a frame and a thumbnail. bind uses
 * the root itself as the content view. It then checks three required children by a shared tracked
 * ID, and four more with their own throws, before calling the constructor. inflate builds the view
 * from a numeric layout resource and always finishes through bind. After construction, rootView
 * and content hold the same object.
 */
package com.ixberel.media17.databinding;

import android.widget.FrameLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class ItemIntroLabelBinding implements ViewBinding {
    /**
     * content is the root itself, since bind passes the same cast view for both rootView and
     * content.
     */
    @NonNull
    public final ConstraintLayout content;
    @NonNull
    public final ImageView icon;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView topRightIcon;
    @NonNull
    public final TextView topText;

    @NonNull
    public final FrameLayout clContent;

    @NonNull
    public final ImageView selectedIcon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView thumbnail;

    /**
     * The parameter order must match the call in bind. The two leading ConstraintLayout arguments
     * receive the same instance, and the ImageView and TextView arguments can be swapped without a
     * compile error.
     */
    private ItemIntroLabelBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull TextView textView, @NonNull FrameLayout clContent, @NonNull ImageView selectedIcon, @NonNull TextView titleText, @NonNull ImageView thumbnail) {
        this.rootView = constraintLayout;
        this.content = constraintLayout2;
        this.icon = imageView;
        this.topRightIcon = imageView2;
        this.topText = textView;
      this.clContent = clContent;
      this.selectedIcon = selectedIcon;
      this.titleText = titleText;
      this.thumbnail = thumbnail;
    }

    @NonNull
    public static ItemIntroLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, then added to parent only when attachToParent is true, which then
        // needs a non-null parent.
        View root = inflater.inflate(2131493877, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemIntroLabelBinding bind(@NonNull View rootView2) {
        // The cast happens before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException before any missing-view check.
        ConstraintLayout content2 = (ConstraintLayout) rootView2;
        // i tracks the ID being searched for the first three children, so the final throw can name
        // the one that was missing.
        int i = 2131301271;
        ImageView icon2 = (ImageView) ViewBindings.findChildViewById(rootView2, 2131301271);
        if (icon2 != null) {
            i = 2131302003;
            ImageView topRightIcon2 = (ImageView) ViewBindings.findChildViewById(rootView2, 2131302003);
            if (topRightIcon2 != null) {
                // This step uses R.id.title rather than a literal number. The value still flows
                // into i, so a missing title is reported by the shared throw.
                i = R.id.title;
                TextView topText2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.title);
                if (topText2 != null) {
                    // From here each required view has its own throw, so i is no longer updated
                    // and the shared throw is not used for these four.
                    FrameLayout clContent = ViewBindings.findChildViewById(rootView2, R.id.cl_content);
                    if (clContent == null) {
                      // Only the first missing view among these four is reported, because each
                      // throw leaves bind immediately.
                      throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.cl_content)));
                    }
                    ImageView selectedIcon = ViewBindings.findChildViewById(rootView2, R.id.selected_icon);
                    if (selectedIcon == null) {
                      throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.selected_icon)));
                    }
                    TextView titleText = ViewBindings.findChildViewById(rootView2, R.id.title_text);
                    if (titleText == null) {
                      throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.title_text)));
                    }
                    ImageView thumbnail = ViewBindings.findChildViewById(rootView2, R.id.thumbnail);
                    if (thumbnail == null) {
                      throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.thumbnail)));
                    }
                    // content2 is passed twice, once as the root and once as content.
                    return new ItemIntroLabelBinding(content2, content2, icon2, topRightIcon2, topText2, clContent, selectedIcon, titleText, thumbnail);
                }
            }
        }
        // Reached when icon, topRightIcon or the title text view is missing. The message names i's
        // resource, for example topRightIcon's if the icon was found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
