package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.modules.followcore.ui.FollowView;

/**
 * Binds the unlock room layout. The ConstraintLayout root has twenty required children: images,
 * text, two progress bars, a FrameLayout container, plain views and a FollowView.
 */
public final class FragmentUnlockRoomBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView firstImageView;

    /**
     * Plain View fields take whatever class the layout declares under that ID. Unlike the typed
     * fields, changing that element's class never breaks bind.
     */
    @NonNull
    public final View firstView;
    @NonNull
    public final View secondView;
    @NonNull
    public final TextView firstTextView;
    @NonNull
    public final ImageView secondImageView;
    @NonNull
    public final TextView secondTextView;
    @NonNull
    public final ProgressBar firstProgressBar;
    @NonNull
    public final ProgressBar secondProgressBar;
    /**
     * The FrameLayout is held as a container for content added at runtime. Its children are not
     * bound here.
     */
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final TextView thirdTextView;
    @NonNull
    public final View thirdView;
    @NonNull
    public final TextView fourthTextView;
    @NonNull
    public final TextView fifthTextView;
    @NonNull
    public final View fourthView;
    @NonNull
    public final ImageView thirdImageView;
    @NonNull
    public final TextView sixthTextView;
    @NonNull
    public final View fifthView;
    @NonNull
    public final TextView seventhTextView;
    /**
     * FollowView is an app view class. The layout element under this ID must be that class or a
     * subclass, or the cast in bind throws.
     */
    @NonNull
    public final FollowView followView;
    @NonNull
    public final TextView eighthTextView;

    /**
     * Arguments are matched by position only. Eight TextViews, five plain Views and three
     * ImageViews share types, so reordering them here or in bind compiles but binds the wrong
     * views.
     */
    private FragmentUnlockRoomBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView firstImageView, @NonNull View firstView, @NonNull View secondView, @NonNull TextView firstTextView, @NonNull ImageView secondImageView, @NonNull TextView secondTextView, @NonNull ProgressBar firstProgressBar, @NonNull ProgressBar secondProgressBar, @NonNull FrameLayout container, @NonNull TextView thirdTextView, @NonNull View thirdView, @NonNull TextView fourthTextView, @NonNull TextView fifthTextView, @NonNull View fourthView, @NonNull ImageView thirdImageView, @NonNull TextView sixthTextView, @NonNull View fifthView, @NonNull TextView seventhTextView, @NonNull FollowView followView, @NonNull TextView eighthTextView) {
        this.rootView = rootView;
        this.firstImageView = firstImageView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.firstTextView = firstTextView;
        this.secondImageView = secondImageView;
        this.secondTextView = secondTextView;
        this.firstProgressBar = firstProgressBar;
        this.secondProgressBar = secondProgressBar;
        this.container = container;
        this.thirdTextView = thirdTextView;
        this.thirdView = thirdView;
        this.fourthTextView = fourthTextView;
        this.fifthTextView = fifthTextView;
        this.fourthView = fourthView;
        this.thirdImageView = thirdImageView;
        this.sixthTextView = sixthTextView;
        this.fifthView = fifthView;
        this.seventhTextView = seventhTextView;
        this.followView = followView;
        this.eighthTextView = eighthTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Looks up the children in the order below, setting i before each call, and stops at the first
     * one that returns null. The NullPointerException then names only that ID. The root is cast to
     * ConstraintLayout only after all twenty lookups succeed, so a different root type throws
     * ClassCastException instead.
     */
    @NonNull
    public static FragmentUnlockRoomBinding bind(@NonNull View view) {
        // i holds the ID currently looked up, so a missing view can be reported by name
        int i = 2131296589;
        ImageView firstImageView = (ImageView) ViewBindings.findChildViewById(view, 2131296589);
        if (firstImageView != null) {
            i = 2131296611;
            // The result is kept as a plain View with no cast, so any element type under this ID
            // is accepted. Only its absence fails bind.
            View firstView = ViewBindings.findChildViewById(view, 2131296611);
            if (firstView != null) {
                i = 2131298059;
                View secondView = ViewBindings.findChildViewById(view, 2131298059);
                if (secondView != null) {
                    i = 2131298478;
                    TextView firstTextView = (TextView) ViewBindings.findChildViewById(view, 2131298478);
                    if (firstTextView != null) {
                        i = 2131298930;
                        ImageView secondImageView = (ImageView) ViewBindings.findChildViewById(view, 2131298930);
                        if (secondImageView != null) {
                            i = 2131300107;
                            TextView secondTextView = (TextView) ViewBindings.findChildViewById(view, 2131300107);
                            if (secondTextView != null) {
                                i = 2131300672;
                                // Both progress bars are required even if one is normally hidden.
                                // A visibility of gone still leaves the view findable, but
                                // removing it from the layout does not.
                                ProgressBar firstProgressBar = (ProgressBar) ViewBindings.findChildViewById(view, 2131300672);
                                if (firstProgressBar != null) {
                                    i = 2131300673;
                                    ProgressBar secondProgressBar = (ProgressBar) ViewBindings.findChildViewById(view, 2131300673);
                                    if (secondProgressBar != null) {
                                        i = 2131300676;
                                        FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(view, 2131300676);
                                        if (container != null) {
                                            i = 2131301161;
                                            TextView thirdTextView = (TextView) ViewBindings.findChildViewById(view, 2131301161);
                                            if (thirdTextView != null) {
                                                i = 2131301297;
                                                View thirdView = ViewBindings.findChildViewById(view, 2131301297);
                                                if (thirdView != null) {
                                                    i = 2131302068;
                                                    TextView fourthTextView = (TextView) ViewBindings.findChildViewById(view, 2131302068);
                                                    if (fourthTextView != null) {
                                                        i = 2131302252;
                                                        TextView fifthTextView = (TextView) ViewBindings.findChildViewById(view, 2131302252);
                                                        if (fifthTextView != null) {
                                                            i = 2131302892;
                                                            View fourthView = ViewBindings.findChildViewById(view, 2131302892);
                                                            if (fourthView != null) {
                                                                i = 2131302893;
                                                                ImageView thirdImageView = (ImageView) ViewBindings.findChildViewById(view, 2131302893);
                                                                if (thirdImageView != null) {
                                                                    i = 2131302895;
                                                                    TextView sixthTextView = (TextView) ViewBindings.findChildViewById(view, 2131302895);
                                                                    if (sixthTextView != null) {
                                                                        i = 2131302896;
                                                                        View fifthView = ViewBindings.findChildViewById(view, 2131302896);
                                                                        if (fifthView != null) {
                                                                            i = 2131302897;
                                                                            TextView seventhTextView = (TextView) ViewBindings.findChildViewById(view, 2131302897);
                                                                            if (seventhTextView != null) {
                                                                                i = 2131303110;
                                                                                // A wrong element class under this ID throws
                                                                                // ClassCastException from this cast rather than the
                                                                                // missing-view exception.
                                                                                FollowView followView = (FollowView) ViewBindings.findChildViewById(view, 2131303110);
                                                                                if (followView != null) {
                                                                                    i = 2131303265;
                                                                                    TextView eighthTextView = (TextView) ViewBindings.findChildViewById(view, 2131303265);
                                                                                    if (eighthTextView != null) {
                                                                                        return new FragmentUnlockRoomBinding((ConstraintLayout) view, firstImageView, firstView, secondView, firstTextView, secondImageView, secondTextView, firstProgressBar, secondProgressBar, container, thirdTextView, thirdView, fourthTextView, fifthTextView, fourthView, thirdImageView, sixthTextView, fifthView, seventhTextView, followView, eighthTextView);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates with attachToRoot false so viewGroup only supplies layout params, then adds the
     * view explicitly when asked. With attachToParent true, viewGroup must be non-null. The add
     * happens before bind, so a bind failure leaves the view attached.
     */
    @NonNull
    public static FragmentUnlockRoomBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflatedView = layoutInflater.inflate(2131493665, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflatedView);
        }
        return bind(inflatedView);
    }
}
