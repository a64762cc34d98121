/*
 * Inflates and binds a loading screen in a ConstraintLayout root: a logo, three circular avatars,
 * a circular progress indicator, a title text and a message text. bind resolves these seven
 * children in that order and stops at the first one that is absent. The constructor then looks up
 * four more views through findViewById on the root, outside bind's checks.
 */
package com.ixberel.media17.databinding;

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

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ixberel.media17.R;
import com.ixberel.media17.view.CircleImageView;

public final class ViewVliveLoadingBinding implements ViewBinding {
    /**
     * This field and the next three are set in the constructor from findViewById on the root, not
     * by bind. Their presence is therefore never checked before construction.
     */
    @NonNull
    public final android.widget.TextView textUnityVersion;

    @NonNull
    public final android.widget.ImageView imageVliveProgressBackground;

    @NonNull
    public final android.widget.ImageView imageVliveAvatar;

    @NonNull
    public final android.widget.ImageView imageLive2dLogo;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CircleImageView avatarFirst;

    @NonNull
    public final CircleImageView avatarSecond;

    @NonNull
    public final CircleImageView avatarThird;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final CircularProgressIndicator progress;

    @NonNull
    public final TextView titleText;

    /**
     * The seven required views arrive already checked by bind; the constructor stores them and
     * then runs the four extra lookups.
     */
    private ViewVliveLoadingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logo,
            @NonNull CircleImageView avatarFirst, @NonNull CircleImageView avatarSecond,
            @NonNull CircleImageView avatarThird, @NonNull CircularProgressIndicator progress,
            @NonNull TextView titleText, @NonNull TextView messageText) {
        this.rootView = rootView;
        this.logo = logo;
        this.avatarFirst = avatarFirst;
        this.avatarSecond = avatarSecond;
        this.avatarThird = avatarThird;
        this.progress = progress;
        this.titleText = titleText;
        this.messageText = messageText;
        // These lookups read this.rootView, so they must follow its assignment; moved above it,
        // they would dereference a null field.
        this.imageLive2dLogo = this.rootView.findViewById(com.ixberel.media17.R.id.image_live2d_logo);
        this.imageVliveAvatar = this.rootView.findViewById(com.ixberel.media17.R.id.image_vlive_avatar);
        this.imageVliveProgressBackground = this.rootView.findViewById(com.ixberel.media17.R.id.image_vlive_progress_background);
        this.textUnityVersion = this.rootView.findViewById(com.ixberel.media17.R.id.text_unity_version);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewVliveLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so bind receives the layout root itself. The parent only supplies
        // layout params, and attaching happens afterwards by hand.
        View root = inflater.inflate(R.layout.view_vlive_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewVliveLoadingBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below.
        int id;
        // id follows each lookup, so the thrown message names the first absent view in order. For
        // example, with logo and avatarFirst present but avatarSecond absent, the message names
        // avatarSecond, and avatarThird onward are never searched.
        missingId: {
            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.avatarFirst;
            CircleImageView avatarFirst = ViewBindings.findChildViewById(rootView, id);
            if (avatarFirst == null) {
                break missingId;
            }

            id = R.id.avatarSecond;
            CircleImageView avatarSecond = ViewBindings.findChildViewById(rootView, id);
            if (avatarSecond == null) {
                break missingId;
            }

            id = R.id.avatarThird;
            CircleImageView avatarThird = ViewBindings.findChildViewById(rootView, id);
            if (avatarThird == null) {
                break missingId;
            }

            id = R.id.progress;
            // A view with this id but of another class would fail the implicit cast on assignment
            // with ClassCastException, not with the missing-view exception.
            CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // The layout id loadingTitleText feeds the titleText field, so the two names differ.
            id = R.id.loadingTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.messageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            return new ViewVliveLoadingBinding((ConstraintLayout) rootView, logo, avatarFirst,
                    avatarSecond, avatarThird, progress, titleText, messageText);
        }
        // The message is the fixed prefix followed by the full resource name of the id that
        // failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
