/*
 * Binds a private-message unlock item in a LinearLayout, exposing an icon, an unlock text and a
 * profile image. inflate creates the tree and passes it to bind. bind checks each child under the
 * root and throws NullPointerException naming the first resource that is absent.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPrivateMessageUnlockFanBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView unlockText;

    @NonNull
    public final ImageView ivProfile;

    /**
     * Only bind calls this, after all three lookups have succeeded.
     */
    private ItemPrivateMessageUnlockFanBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView iconImage, @NonNull TextView unlockText, @NonNull ImageView ivProfile) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.unlockText = unlockText;
      this.ivProfile = ivProfile;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPrivateMessageUnlockFanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the item root instead of the parent because attachToRoot is false; attachment is
        // done below when requested.
        View root = inflater.inflate(2131493928, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemPrivateMessageUnlockFanBinding.bind(root);
    }

    @NonNull
    public static ItemPrivateMessageUnlockFanBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        // Each lookup stores its id first, so after a break the id still identifies the missing
        // child.
        missingId: {
            id = 2131299130;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131302608;
            TextView unlockText = ViewBindings.findChildViewById(rootView, id);
            if (unlockText == null) {
                break missingId;
            }

            // The profile image is resolved by R.id and throws immediately instead of breaking
            // out.
            ImageView ivProfile = ViewBindings.findChildViewById(rootView, R.id.iv_profile);
            if (ivProfile == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_profile)));
            }
            // The root must be a LinearLayout for this cast to succeed.
            return new ItemPrivateMessageUnlockFanBinding((LinearLayout) rootView, iconImage,
                    unlockText, ivProfile);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
