/*
 * Binds a ConstraintLayout root to twenty child views and exposes them as fields. inflate creates
 * the view from a layout resource and passes it to bind. bind runs sixteen nested lookups by
 * numeric ID, tracking the current ID in i for a shared error at the end, then four lookups by
 * R.id constants that throw on their own. Only when every child is found does it call the
 * constructor, which stores each view in its field. The root fills both rootLayout and
 * parentLayout, so getRoot and parentLayout return the same object.
 */
package com.ixberel.media17.databinding;

import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.view.ControlPagingViewPager;
import com.ixberel.media17.view.SlidingTabLayout;

public final class LiveBroadcastVliverSettingFragmentBinding implements ViewBinding {

    @NonNull
    public final ImageButton actionButton;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView closeImage;

    @NonNull
    public final View dividerView;

    @NonNull
    public final ConstraintLayout emptyLayout;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ContentLoadingProgressBar loadingProgress;

    @NonNull
    public final ConstraintLayout parentLayout;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Kept private and exposed through getRoot. It is the same object as parentLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final View separatorView;

    @NonNull
    public final SlidingTabLayout tabLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ControlPagingViewPager viewPager;

    /**
     * buttonReset through vliverVrmMode are typed as plain View, so callers must cast them to use
     * type-specific methods.
     */
    @NonNull
    public final View buttonReset;

    @NonNull
    public final View buttonDone;

    @NonNull
    public final View vliverLive2dMode;

    @NonNull
    public final View vliverVrmMode;

    /**
     * Arguments must line up with bind's call position by position. Several share a type (four
     * ConstraintLayouts, two ImageButtons, six plain Views), so a swap compiles and quietly binds
     * the wrong view. Example: bind's fifth argument, view2, becomes dividerView, and its ninth,
     * view3, becomes separatorView.
     */
    private LiveBroadcastVliverSettingFragmentBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2, @NonNull Button button, @NonNull ImageView imageView, @NonNull View view, @NonNull Guideline guideline, @NonNull ContentLoadingProgressBar contentLoadingProgressBar, @NonNull ConstraintLayout constraintLayout3, @NonNull View view2, @NonNull SlidingTabLayout slidingTabLayout, @NonNull TextView textView, @NonNull ControlPagingViewPager controlPagingViewPager, @NonNull ImageButton imageButton, @NonNull FrameLayout frameLayout, @NonNull LinearLayout linearLayout, @NonNull ConstraintLayout constraintLayout4, @NonNull ImageButton imageButton2, @NonNull ProgressBar progressBar, @NonNull View buttonReset, @NonNull View buttonDone, @NonNull View vliverLive2dMode, @NonNull View vliverVrmMode) {
        this.rootLayout = constraintLayout;
        this.contentLayout = constraintLayout2;
        this.confirmButton = button;
        this.closeImage = imageView;
        this.dividerView = view;
        this.guideline = guideline;
        this.loadingProgress = contentLoadingProgressBar;
        this.emptyLayout = constraintLayout3;
        this.separatorView = view2;
        this.tabLayout = slidingTabLayout;
        this.titleText = textView;
        this.viewPager = controlPagingViewPager;
        this.backButton = imageButton;
        this.fragmentContainer = frameLayout;
        this.bottomBar = linearLayout;
        // Receives the root object, which bind passes at both the first and the sixteenth
        // position, so it aliases rootLayout.
        this.parentLayout = constraintLayout4;
        this.actionButton = imageButton2;
        this.progressBar = progressBar;
      this.buttonReset = buttonReset;
        this.buttonDone = buttonDone;
        this.vliverLive2dMode = vliverLive2dMode;
        this.vliverVrmMode = vliverVrmMode;
    }

    @NonNull
    public static LiveBroadcastVliverSettingFragmentBinding bind(@NonNull View view) {
        // Declared outside the chain because the if condition below assigns it.
        View view2;
        // i names the pending lookup. The final throw reports whatever ID i holds when a lookup
        // returns null, so lookups fail in this fixed order and only the first absent view is
        // named.
        int i = 2131296772;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131296772);
        if (constraintLayout != null) {
            i = 2131296925;
            Button button = (Button) ViewBindings.findChildViewById(view, 2131296925);
            if (button != null) {
                i = 2131296935;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131296935);
                // Folds the fourth lookup into the condition. Because && short-circuits, i moves
                // to the fourth ID only when imageView is non-null. A missing imageView is still
                // reported under its own ID, while a found imageView with an absent fourth view
                // leaves i at the fourth view's ID.
                if (imageView != null && (view2 = ViewBindings.findChildViewById(view, (i = 2131297708))) != null) {
                    i = 2131298443;
                    Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, 2131298443);
                    if (guideline != null) {
                        i = 2131299815;
                        ContentLoadingProgressBar contentLoadingProgressBar = (ContentLoadingProgressBar) ViewBindings.findChildViewById(view, 2131299815);
                        if (contentLoadingProgressBar != null) {
                            i = 2131299925;
                            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131299925);
                            if (constraintLayout2 != null) {
                                i = 2131300343;
                                // Like the fourth lookup, this one has no cast, so any view type
                                // at this ID is accepted.
                                View view3 = ViewBindings.findChildViewById(view, 2131300343);
                                if (view3 != null) {
                                    i = 2131301759;
                                    SlidingTabLayout slidingTabLayout = (SlidingTabLayout) ViewBindings.findChildViewById(view, 2131301759);
                                    if (slidingTabLayout != null) {
                                        i = 2131301953;
                                        TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131301953);
                                        if (textView != null) {
                                            i = 2131303086;
                                            // The cast needs the child at this ID to be a
                                            // ControlPagingViewPager. Any other type throws
                                            // ClassCastException rather than the missing-view
                                            // error.
                                            ControlPagingViewPager controlPagingViewPager = (ControlPagingViewPager) ViewBindings.findChildViewById(view, 2131303086);
                                            if (controlPagingViewPager != null) {
                                                i = 2131303185;
                                                ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, 2131303185);
                                                if (imageButton != null) {
                                                    i = 2131303186;
                                                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, 2131303186);
                                                    if (frameLayout != null) {
                                                        i = 2131303187;
                                                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131303187);
                                                        if (linearLayout != null) {
                                                            i = 2131303191;
                                                            ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(view, 2131303191);
                                                            if (imageButton2 != null) {
                                                                i = 2131303260;
                                                                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, 2131303260);
                                                                if (progressBar != null) {
                                                                    // These four lookups use R.id constants and throw at
                                                                    // once with their own resource name instead of
                                                                    // setting i. The shared throw at the end is
                                                                    // therefore reached only for the first sixteen
                                                                    // lookups. buttonReset is checked first, so it is
                                                                    // the one named if several are missing.
                                                                    View buttonReset = ViewBindings.findChildViewById(view, R.id.button_reset);
                                                                    if (buttonReset == null) {
                                                                      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.button_reset)));
                                                                    }
                                                                    View buttonDone = ViewBindings.findChildViewById(view, R.id.button_done);
                                                                    if (buttonDone == null) {
                                                                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.button_done)));
                                                                    }
                                                                    View vliverLive2dMode = ViewBindings.findChildViewById(view, R.id.vliver_live2d_mode);
                                                                    if (vliverLive2dMode == null) {
                                                                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.vliver_live2d_mode)));
                                                                    }
                                                                    View vliverVrmMode = ViewBindings.findChildViewById(view, R.id.vliver_vrm_mode);
                                                                    if (vliverVrmMode == null) {
                                                                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.vliver_vrm_mode)));
                                                                    }
                                                                    // Reached only after all twenty children are found.
                                                                    // The root is cast twice here, so a root that is not
                                                                    // a ConstraintLayout fails with ClassCastException
                                                                    // only after every lookup has succeeded.
                                                                    return new LiveBroadcastVliverSettingFragmentBinding((ConstraintLayout) view, constraintLayout, button, imageView, view2, guideline, contentLoadingProgressBar, constraintLayout2, view3, slidingTabLayout, textView, controlPagingViewPager, imageButton, frameLayout, linearLayout, (ConstraintLayout) view, imageButton2, progressBar, buttonReset, buttonDone, vliverLive2dMode, vliverVrmMode);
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
        // Reached when any of the first sixteen lookups returns null. getResourceName turns the ID
        // in i into the resource's name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static LiveBroadcastVliverSettingFragmentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The parent supplies layout parameters only. Attaching happens below when z is true,
        // which needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(2131494219, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
