/*
 * Binds a ConstraintLayout row of image, text and plain views to typed fields. inflate builds the
 * tree from the layout resource and passes it to bind, which finds each required child and then
 * builds the binding with the root cast to ConstraintLayout. The first two lookups share one
 * failure path that reports the last ID tried, while the later lookups each throw at once and name
 * their own resource.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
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

/**
 * Built only by bind; each field is final and refers to a view inside the root's tree.
 */
public final class ItemGroupCallFriendHandsUpBinding implements ViewBinding {
    @NonNull

    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView handIcon;
    @NonNull
    public final TextView statusText;

    @NonNull
    public final ImageView ivHead;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView avatar;

    /**
     * Typed as plain View, so a view of any widget class with this ID satisfies the lookup without
     * a cast failure.
     */
    @NonNull
    public final View frame;

    @NonNull
    public final TextView idText;

    @NonNull
    public final ImageView vipIcon;

    /**
     * Stores references in parameter order; several parameters share a type, so bind must keep
     * this order because a swap would compile silently.
     */
    private ItemGroupCallFriendHandsUpBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView handIcon,
                                              @NonNull TextView statusText, @NonNull ImageView ivHead, @NonNull TextView nameText, @NonNull ImageView avatar, @NonNull View frame, @NonNull TextView idText, @NonNull ImageView vipIcon) {
        this.rootView = rootView;
        this.handIcon = handIcon;
        this.statusText = statusText;
      this.ivHead = ivHead;
      this.nameText = nameText;
      this.avatar = avatar;
      this.frame = frame;
      this.idText = idText;
      this.vipIcon = vipIcon;
    }


    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }


    /**
     * parent may be null only when attachToParent is false; otherwise parent.addView throws
     * NullPointerException.
     */
    @NonNull
    public static ItemGroupCallFriendHandsUpBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the new root itself, which bind needs;
        // attachment is done by hand below.
        View root = inflater.inflate(2131493859, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view inflated from this layout; child lookups search only the root's
     * descendants, not the root.
     */
    @NonNull
    public static ItemGroupCallFriendHandsUpBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress: if handIcon is found but statusText is not, id already
        // holds the statusText ID when control reaches the shared throw.
        int id = 2131299089;
        ImageView handIcon = (ImageView) ViewBindings.findChildViewById(rootView, 2131299089);
        if (handIcon != null) {
            id = 2131302591;
            TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, 2131302591);
            if (statusText != null) {
                // These lookups leave id alone and each throws its own exception, so their order
                // decides which missing view is reported first.
                ImageView ivHead = ViewBindings.findChildViewById(rootView, R.id.ivHead);
                if (ivHead == null) {
                  throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivHead)));
                }
                TextView nameText = ViewBindings.findChildViewById(rootView, R.id.name_text);
                if (nameText == null) {
                  throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.name_text)));
                }
                ImageView avatar = ViewBindings.findChildViewById(rootView, R.id.avatar);
                if (avatar == null) {
                  throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.avatar)));
                }
                View frame = ViewBindings.findChildViewById(rootView, R.id.frame);
                if (frame == null) {
                  throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.frame)));
                }
                TextView idText = ViewBindings.findChildViewById(rootView, R.id.id_text);
                if (idText == null) {
                  throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_text)));
                }
                ImageView vipIcon = ViewBindings.findChildViewById(rootView, R.id.vip_icon);
                if (vipIcon == null) {
                  throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.vip_icon)));
                }
                // The root is cast only after every child is found, so a root of the wrong type
                // surfaces as ClassCastException only when all IDs are present.
                return new ItemGroupCallFriendHandsUpBinding((ConstraintLayout) rootView, handIcon,
                        statusText, ivHead, nameText, avatar, frame, idText, vipIcon);
            }
        }
        // Reached only from the first two checks, with id naming whichever of those two failed.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
