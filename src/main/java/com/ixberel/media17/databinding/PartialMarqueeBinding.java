/*
 * Binds a marquee layout that holds three custom views for the avatar, icon and normal styles.
 * bind finds each one by id in a fixed order and throws an exception naming the first missing one.
 * The root is kept as a plain View without a cast, so any view type can serve as rootView.
 */
package com.ixberel.media17.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.marquee.customview.AvatarStyle;
import com.ixberel.media17.modules.marquee.customview.IconStyle;
import com.ixberel.media17.modules.marquee.customview.NormalStyle;

public final class PartialMarqueeBinding implements ViewBinding {
    @NonNull
    private final View root;

    @NonNull
    public final AvatarStyle avatarStyle;

    @NonNull
    public final IconStyle iconStyle;

    @NonNull
    public final NormalStyle normalStyle;

    private PartialMarqueeBinding(@NonNull View root, @NonNull AvatarStyle avatarStyle,
            @NonNull IconStyle iconStyle, @NonNull NormalStyle normalStyle) {
        this.root = root;
        this.avatarStyle = avatarStyle;
        this.iconStyle = iconStyle;
        this.normalStyle = normalStyle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static PartialMarqueeBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so a break leaves it naming the view that was
        // not found. For example, it names icon_style if avatar_style exists but icon_style does
        // not, and normal_style is then never searched.
        int id;
        missingId: {
            id = R.id.avatar_style;
            AvatarStyle avatarStyle = ViewBindings.findChildViewById(rootView, id);
            if (avatarStyle == null) {
                break missingId;
            }

            id = R.id.icon_style;
            IconStyle iconStyle = ViewBindings.findChildViewById(rootView, id);
            if (iconStyle == null) {
                break missingId;
            }

            id = R.id.normal_style;
            NormalStyle normalStyle = ViewBindings.findChildViewById(rootView, id);
            if (normalStyle == null) {
                break missingId;
            }

            return new PartialMarqueeBinding(rootView, avatarStyle, iconStyle, normalStyle);
        }
        // Reached only through a break; getResourceName yields a package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
