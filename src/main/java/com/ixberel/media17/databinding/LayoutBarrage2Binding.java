/*
 * Binds layout_barrage2: a FrameLayout root with eight required children, exposed as public final
 * fields: three FrameLayouts, two ImageViews, two TextViews and a LinearLayout. bind looks them up
 * in a fixed nested order. It either returns a complete binding or throws one NullPointerException
 * naming the first missing resource. inflate builds the layout and routes it through bind, so both
 * paths apply the same checks.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class LayoutBarrage2Binding implements ViewBinding {

    @NonNull
    public final FrameLayout badgeFrame;

    @NonNull
    public final FrameLayout barrageFrame;

    @NonNull
    public final FrameLayout bubbleFrame;

    @NonNull
    public final ImageView closeImage;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final TextView messageText;

    @NonNull
    private final FrameLayout root;

    @NonNull
    public final TextView timeText;

    /**
     * Called only from bind, with every view already checked non-null, so no field is ever null.
     * The parameter order follows the lookup order, not the field declaration order.
     */
    private LayoutBarrage2Binding(@NonNull FrameLayout rootView, @NonNull FrameLayout barrageFrame, @NonNull ImageView iconImage, @NonNull FrameLayout bubbleFrame, @NonNull FrameLayout badgeFrame, @NonNull TextView messageText, @NonNull LinearLayout infoLayout, @NonNull ImageView closeImage, @NonNull TextView timeText) {
        this.root = rootView;
        this.barrageFrame = barrageFrame;
        this.iconImage = iconImage;
        this.bubbleFrame = bubbleFrame;
        this.badgeFrame = badgeFrame;
        this.messageText = messageText;
        this.infoLayout = infoLayout;
        this.closeImage = closeImage;
        this.timeText = timeText;
    }

    @NonNull
    public static LayoutBarrage2Binding bind(@NonNull View rootView) {
        // i is set to each ID just before its lookup, so a null result drops through all enclosing
        // ifs to the shared throw with i naming that view. For example, if the fifth lookup
        // returns null, i holds R.id.message and the message reports that resource.
        int i = 2131296483;
        FrameLayout barrageFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131296483);
        if (barrageFrame != null) {
            i = 2131296567;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131296567);
            if (iconImage != null) {
                i = 2131296684;
                FrameLayout bubbleFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131296684);
                if (bubbleFrame != null) {
                    i = 2131296685;
                    FrameLayout badgeFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131296685);
                    if (badgeFrame != null) {
                        // This one ID comes from R rather than a literal, but it is still tracked
                        // through i like the rest.
                        i = R.id.message;
                        TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, R.id.message);
                        if (messageText != null) {
                            i = 2131299991;
                            LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131299991);
                            if (infoLayout != null) {
                                i = 2131299992;
                                ImageView closeImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131299992);
                                if (closeImage != null) {
                                    i = 2131302914;
                                    TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, 2131302914);
                                    if (timeText != null) {
                                        // Reached only when all eight lookups found their views;
                                        // the cast requires the root to be a FrameLayout.
                                        return new LayoutBarrage2Binding((FrameLayout) rootView, barrageFrame, iconImage, bubbleFrame, badgeFrame, messageText, infoLayout, closeImage, timeText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs only after a failed check. getResourceName resolves i to a readable name, and the
        // NullPointerException carries it to the caller.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutBarrage2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params from parent.
        // addView attaches it only when requested, and bind validates the children either way.
        View root = inflater.inflate(com.ixberel.media17.R.layout.layout_barrage2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.root;
    }
}
