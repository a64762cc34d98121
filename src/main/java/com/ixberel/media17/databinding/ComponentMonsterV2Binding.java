/*
 * Binds a layout rooted in a FrameLayout, collecting an overlay view, an image and two nested
 * bindings built from included child layouts. bind walks the required ids in order. For the item
 * and countdown children it first finds the plain View, then passes it to that layout's own bind,
 * so those included layouts are bound as soon as they are found. The root doubles as container.
 * The first absent id ends the labelled block and becomes the NullPointerException message.
 */
package com.ixberel.media17.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ComponentMonsterV2Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LayoutMonsterItemBinding item;

    @NonNull
    public final View overlay;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final MonsterCountdownBinding countdown;

    @NonNull
    public final ImageView image;

    private ComponentMonsterV2Binding(@NonNull FrameLayout rootView, @NonNull LayoutMonsterItemBinding item,
            @NonNull View overlay, @NonNull FrameLayout container, @NonNull MonsterCountdownBinding countdown,
            @NonNull ImageView image) {
        this.rootView = rootView;
        this.item = item;
        this.overlay = overlay;
        this.container = container;
        this.countdown = countdown;
        this.image = image;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ComponentMonsterV2Binding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the view that was not found.
        int id;
        missingId: {
            id = 2131299366;
            View item = ViewBindings.findChildViewById(rootView, id);
            if (item == null) {
                break missingId;
            }

            // Runs before the overlay lookup, so any failure inside LayoutMonsterItemBinding.bind
            // surfaces before the overlay or any later child here is checked.
            LayoutMonsterItemBinding itemBinding = LayoutMonsterItemBinding.bind(item);
            id = 2131299367;
            View overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }

            // The container is the root itself, reached by cast rather than lookup, so a root that
            // is not a FrameLayout fails here with ClassCastException.
            FrameLayout container = (FrameLayout) rootView;

            id = 2131300026;
            View countdown = ViewBindings.findChildViewById(rootView, id);
            if (countdown == null) {
                break missingId;
            }

            MonsterCountdownBinding countdownBinding = MonsterCountdownBinding.bind(countdown);
            id = 2131300031;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            return new ComponentMonsterV2Binding((FrameLayout) rootView, itemBinding, overlay, container,
                    countdownBinding, image);
        }
        // id is whichever value was assigned last before the failure; if countdown is absent, id
        // still holds the countdown id, not the image id that follows it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
