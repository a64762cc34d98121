/*
 * Gives typed access to a layout's views. inflate builds the tree detached, optionally attaches
 * it, and delegates to bind. bind checks the required children in a fixed nested order and reports
 * the first absent one by resource name. The constructor then stores those views and also searches
 * rootView for eight more views by symbolic ID. Those eight are never checked by bind, so a layout
 * can pass bind without containing them.
 */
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
 * text, two progress bars, a FrameLayout frameContainer, plain views and a FollowView.
 */
public final class FragmentUnlockRoomBinding implements ViewBinding {
    /**
     * This field and the seven others above rootView are set only in the constructor through
     * rootView.findViewById. bind does not look them up, so their absence never makes bind throw.
     */
    @NonNull
    public final android.view.View overlayThird;

    @NonNull
    public final android.view.View overlaySecond;

    @NonNull
    public final android.view.View overlayFourth;

    @NonNull
    public final android.view.View overlayFifth;

    @NonNull
    public final android.widget.TextView nameFirst;

    /**
     * Filled from an untyped findViewById whose result type is inferred from this field. A view of
     * another class under follow_button makes the constructor throw ClassCastException. This is a
     * separate lookup from followView, which bind resolves.
     */
    @NonNull
    public final com.ixberel.media17.modules.followcore.ui.FollowView followButton;

    @NonNull
    public final android.widget.TextView countFirst;

    /**
     * Plain View, so whatever widget class the layout uses for R.id.avatar is accepted without a
     * cast.
     */
    @NonNull
    public final android.view.View avatar;


    /**
     * The same object bind received as its argument, cast to ConstraintLayout. The constructor's
     * extra lookups search beneath it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconFirst;

    @NonNull
    public final View firstView;
    @NonNull
    public final View secondView;
    @NonNull
    public final TextView labelFifth;
    @NonNull
    public final ImageView iconSecond;
    @NonNull
    public final TextView labelFourth;
    @NonNull
    public final ProgressBar progressSecond;
    /**
     * A second required ProgressBar. bind finds it under the ID right after progressSecond's and
     * fails if it is absent.
     */
    @NonNull
    public final ProgressBar secondProgressBar;
    /**
     * The FrameLayout is held as a frameContainer for content added at runtime. Its children are not
     * bound here.
     */
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final TextView labelFirst;
    @NonNull
    public final View thirdView;
    @NonNull
    public final TextView labelThird;
    @NonNull
    public final TextView labelSixth;
    @NonNull
    public final View fourthView;
    @NonNull
    public final ImageView thirdImageView;
    @NonNull
    public final TextView labelSecond;
    @NonNull
    public final View fifthView;
    @NonNull
    public final TextView seventhTextView;
    /**
     * Cast to the app's FollowView in bind. If the layout uses another class under this ID, bind
     * throws ClassCastException before the constructor runs.
     */
    @NonNull
    public final FollowView followView;
    @NonNull
    public final TextView eighthTextView;

    /**
     * The bound children are assigned first, with rootView on the first line. The findViewById
     * calls at the end read this.rootView, so they must stay below that assignment.
     */
    private FragmentUnlockRoomBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconFirst, @NonNull View firstView, @NonNull View secondView, @NonNull TextView labelFifth, @NonNull ImageView iconSecond, @NonNull TextView labelFourth, @NonNull ProgressBar progressSecond, @NonNull ProgressBar secondProgressBar, @NonNull FrameLayout frameContainer, @NonNull TextView labelFirst, @NonNull View thirdView, @NonNull TextView labelThird, @NonNull TextView labelSixth, @NonNull View fourthView, @NonNull ImageView thirdImageView, @NonNull TextView labelSecond, @NonNull View fifthView, @NonNull TextView seventhTextView, @NonNull FollowView followView, @NonNull TextView eighthTextView) {
        this.rootView = rootView;
        this.iconFirst = iconFirst;
        this.firstView = firstView;
        this.secondView = secondView;
        this.labelFifth = labelFifth;
        this.iconSecond = iconSecond;
        this.labelFourth = labelFourth;
        this.progressSecond = progressSecond;
        this.secondProgressBar = secondProgressBar;
        this.frameContainer = frameContainer;
        this.labelFirst = labelFirst;
        this.thirdView = thirdView;
        this.labelThird = labelThird;
        this.labelSixth = labelSixth;
        this.fourthView = fourthView;
        this.thirdImageView = thirdImageView;
        this.labelSecond = labelSecond;
        this.fifthView = fifthView;
        this.seventhTextView = seventhTextView;
        this.followView = followView;
        this.eighthTextView = eighthTextView;
        // View.findViewById checks rootView and every descendant, including anything inside
        // frameContainer at the time of the call. Whatever it returns, null included, is stored
        // without a check.
        this.avatar = this.rootView.findViewById(com.ixberel.media17.R.id.avatar);
        this.countFirst = this.rootView.findViewById(com.ixberel.media17.R.id.count_first);
        this.followButton = this.rootView.findViewById(com.ixberel.media17.R.id.follow_button);
        this.nameFirst = this.rootView.findViewById(com.ixberel.media17.R.id.name_first);
        this.overlayFifth = this.rootView.findViewById(com.ixberel.media17.R.id.overlay_fifth);
        this.overlayFourth = this.rootView.findViewById(com.ixberel.media17.R.id.overlay_fourth);
        this.overlaySecond = this.rootView.findViewById(com.ixberel.media17.R.id.overlay_second);
        this.overlayThird = this.rootView.findViewById(com.ixberel.media17.R.id.overlay_third);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentUnlockRoomBinding bind(@NonNull View view) {
        // i holds the ID currently looked up, so a missing view can be reported by name
        int i = 2131296589;
        // Worked example: if 2131296589 resolves but 2131296611 does not, i was set to 2131296611
        // just before that lookup. The final throw therefore names it.
        ImageView iconFirst = (ImageView) ViewBindings.findChildViewById(view, 2131296589);
        if (iconFirst != null) {
            i = 2131296611;
            // Stored as plain View with no cast, so only absence, not the view's class, can fail
            // this step.
            View firstView = ViewBindings.findChildViewById(view, 2131296611);
            if (firstView != null) {
                i = 2131298059;
                View secondView = ViewBindings.findChildViewById(view, 2131298059);
                if (secondView != null) {
                    i = 2131298478;
                    TextView labelFifth = (TextView) ViewBindings.findChildViewById(view, 2131298478);
                    if (labelFifth != null) {
                        i = 2131298930;
                        ImageView iconSecond = (ImageView) ViewBindings.findChildViewById(view, 2131298930);
                        if (iconSecond != null) {
                            i = 2131300107;
                            TextView labelFourth = (TextView) ViewBindings.findChildViewById(view, 2131300107);
                            if (labelFourth != null) {
                                i = 2131300672;
                                ProgressBar progressSecond = (ProgressBar) ViewBindings.findChildViewById(view, 2131300672);
                                if (progressSecond != null) {
                                    i = 2131300673;
                                    ProgressBar secondProgressBar = (ProgressBar) ViewBindings.findChildViewById(view, 2131300673);
                                    if (secondProgressBar != null) {
                                        i = 2131300676;
                                        // The cast requires a FrameLayout or a subclass. Content
                                        // held in frameContainer is not inspected here.
                                        FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(view, 2131300676);
                                        if (frameContainer != null) {
                                            i = 2131301161;
                                            TextView labelFirst = (TextView) ViewBindings.findChildViewById(view, 2131301161);
                                            if (labelFirst != null) {
                                                i = 2131301297;
                                                View thirdView = ViewBindings.findChildViewById(view, 2131301297);
                                                if (thirdView != null) {
                                                    i = 2131302068;
                                                    TextView labelThird = (TextView) ViewBindings.findChildViewById(view, 2131302068);
                                                    if (labelThird != null) {
                                                        i = 2131302252;
                                                        TextView labelSixth = (TextView) ViewBindings.findChildViewById(view, 2131302252);
                                                        if (labelSixth != null) {
                                                            i = 2131302892;
                                                            View fourthView = ViewBindings.findChildViewById(view, 2131302892);
                                                            if (fourthView != null) {
                                                                i = 2131302893;
                                                                ImageView thirdImageView = (ImageView) ViewBindings.findChildViewById(view, 2131302893);
                                                                if (thirdImageView != null) {
                                                                    i = 2131302895;
                                                                    TextView labelSecond = (TextView) ViewBindings.findChildViewById(view, 2131302895);
                                                                    if (labelSecond != null) {
                                                                        i = 2131302896;
                                                                        View fifthView = ViewBindings.findChildViewById(view, 2131302896);
                                                                        if (fifthView != null) {
                                                                            i = 2131302897;
                                                                            TextView seventhTextView = (TextView) ViewBindings.findChildViewById(view, 2131302897);
                                                                            if (seventhTextView != null) {
                                                                                i = 2131303110;
                                                                                // FollowView comes from the app's followcore module.
                                                                                // A view of any other class under this ID throws
                                                                                // ClassCastException rather than reaching the null
                                                                                // check.
                                                                                FollowView followView = (FollowView) ViewBindings.findChildViewById(view, 2131303110);
                                                                                if (followView != null) {
                                                                                    i = 2131303265;
                                                                                    TextView eighthTextView = (TextView) ViewBindings.findChildViewById(view, 2131303265);
                                                                                    if (eighthTextView != null) {
                                                                                        // Reached only when all twenty checks pass. The root
                                                                                        // cast throws ClassCastException if the bound
                                                                                        // layout's root is not a ConstraintLayout.
                                                                                        return new FragmentUnlockRoomBinding((ConstraintLayout) view, iconFirst, firstView, secondView, labelFifth, iconSecond, labelFourth, progressSecond, secondProgressBar, frameContainer, labelFirst, thirdView, labelThird, labelSixth, fourthView, thirdImageView, labelSecond, fifthView, seventhTextView, followView, eighthTextView);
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
        // Shared failure exit for the whole chain. getResourceName converts the ID held in i into
        // a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentUnlockRoomBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflates detached so the parent can supply layout params. Attaching, if requested, is
        // done on the next lines.
        View inflatedView = layoutInflater.inflate(2131493665, viewGroup, false);
        if (attachToParent) {
            // Requires a non-null viewGroup when attachToParent is true, since addView is called
            // on it without a check.
            viewGroup.addView(inflatedView);
        }
        return bind(inflatedView);
    }
}
