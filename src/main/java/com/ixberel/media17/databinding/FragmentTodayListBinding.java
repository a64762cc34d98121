/*
 * Wraps an inflated layout's root and its many child views in one object, so callers reach each
 * child through a typed field instead of searching for it. inflate creates the tree detached,
 * optionally adds it to the parent, and then calls bind. bind works in two phases. First comes a
 * deeply nested chain of lookups that share one failure exit through the variable i. Then comes a
 * run of symbolic R.id lookups, each of which throws on its own. Only when every lookup succeeds
 * does bind call the private constructor, which copies the views into final fields.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class FragmentTodayListBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Nested binding built from the first child bind resolves. The views inside that child are
     * read through this object rather than through fields of this class.
     */
    @NonNull
    public final LayoutConnectTryAgainBinding connectTryAgainLayout;

    /**
     * Barrier is a ConstraintLayout helper that positions other views rather than drawing
     * anything. bind still requires both barriers to exist, and a missing one fails the whole
     * bind.
     */
    @NonNull
    public final Barrier firstBarrier;
    @NonNull
    public final Barrier secondBarrier;
    @NonNull
    public final ImageView iconSeventh;
    @NonNull
    public final TextView titleFirst;
    @NonNull
    public final ImageView iconFirst;
    @NonNull
    public final TextView secondTextView;
    @NonNull
    public final ProgressBar progressThird;
    @NonNull
    public final TextView thirdTextView;
    /**
     * Typed as ConstraintLayout so callers can use its layout methods directly. It is a different
     * field from layoutFirst, which bind finds later under R.id.layout_first and stores as a plain
     * View.
     */
    @NonNull
    public final ConstraintLayout firstLayout;
    @NonNull
    public final ImageView iconThird;
    @NonNull
    public final TextView fourthTextView;
    @NonNull
    public final ImageView fourthImageView;
    @NonNull
    public final ProgressBar progressSecond;
    @NonNull
    public final TextView fifthTextView;
    @NonNull
    public final ImageView fifthImageView;
    @NonNull
    public final ProgressBar progressFirst;
    @NonNull
    public final TextView sixthTextView;
    @NonNull
    public final TextView seventhTextView;
    @NonNull
    public final ImageView sixthImageView;
    @NonNull
    public final ConstraintLayout secondLayout;
    @NonNull
    public final TextView eighthTextView;
    @NonNull
    public final TextView ninthTextView;
    @NonNull
    public final TextView tenthTextView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ImageView seventhImageView;

    /**
     * This field and the ones below it are filled in bind's second phase. That phase uses symbolic
     * R.id constants and throws inside each check instead of going through i.
     */
    @NonNull
    public final TextView captionEighth;

    /**
     * Declared as plain View, so bind accepts any view class under this ID. Callers need a cast to
     * reach subtype methods.
     */
    @NonNull
    public final View captionFifth;

    @NonNull
    public final TextView captionFourth;

    @NonNull
    public final TextView captionSecond;

    @NonNull
    public final View captionSeventh;

    @NonNull
    public final TextView captionThird;

    @NonNull
    public final LayoutConnectTryAgainBinding connectTryAgain;

    /**
     * Plain View with no cast in bind, so the layout may use any widget class for it without
     * breaking the binding.
     */
    @NonNull
    public final View energyIcon;

    @NonNull
    public final TextView energyLevelUp;

    @NonNull
    public final TextView energyProgressValue;

    /**
     * Found under R.id.layout_first and stored untyped. It is not the same reference as
     * firstLayout from the numeric-ID chain unless both IDs happen to resolve to one view.
     */
    @NonNull
    public final View layoutFirst;

    @NonNull
    public final View layoutSecond;

    /**
     * Takes the root plus every bound child, in the order bind passes them. Many parameters share
     * a type, so swapping two TextView or ImageView arguments still compiles and silently
     * mislabels fields. Keep bind's argument list aligned with this signature when editing either
     * one.
     */
    private FragmentTodayListBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutConnectTryAgainBinding connectTryAgainLayout, @NonNull Barrier firstBarrier, @NonNull Barrier secondBarrier, @NonNull ImageView iconSeventh, @NonNull TextView titleFirst, @NonNull ImageView iconFirst, @NonNull TextView secondTextView, @NonNull ProgressBar progressThird, @NonNull TextView thirdTextView, @NonNull ConstraintLayout firstLayout, @NonNull ImageView iconThird, @NonNull TextView fourthTextView, @NonNull ImageView fourthImageView, @NonNull ProgressBar progressSecond, @NonNull TextView fifthTextView, @NonNull ImageView fifthImageView, @NonNull ProgressBar progressFirst, @NonNull TextView sixthTextView, @NonNull TextView seventhTextView, @NonNull ImageView sixthImageView, @NonNull ConstraintLayout secondLayout, @NonNull TextView eighthTextView, @NonNull TextView ninthTextView, @NonNull TextView tenthTextView, @NonNull TextView titleView, @NonNull ImageView seventhImageView, @NonNull TextView captionEighth, @NonNull View captionFifth, @NonNull TextView captionFourth, @NonNull TextView captionSecond, @NonNull View captionSeventh, @NonNull TextView captionThird, @NonNull View connectTryAgain, @NonNull View energyIcon, @NonNull TextView energyLevelUp, @NonNull TextView energyProgressValue, @NonNull View layoutFirst, @NonNull View layoutSecond) {
        this.rootView = rootView;
        this.connectTryAgainLayout = connectTryAgainLayout;
        this.firstBarrier = firstBarrier;
        this.secondBarrier = secondBarrier;
        this.iconSeventh = iconSeventh;
        this.titleFirst = titleFirst;
        this.iconFirst = iconFirst;
        this.secondTextView = secondTextView;
        this.progressThird = progressThird;
        this.thirdTextView = thirdTextView;
        this.firstLayout = firstLayout;
        this.iconThird = iconThird;
        this.fourthTextView = fourthTextView;
        this.fourthImageView = fourthImageView;
        this.progressSecond = progressSecond;
        this.fifthTextView = fifthTextView;
        this.fifthImageView = fifthImageView;
        this.progressFirst = progressFirst;
        this.sixthTextView = sixthTextView;
        this.seventhTextView = seventhTextView;
        this.sixthImageView = sixthImageView;
        this.secondLayout = secondLayout;
        this.eighthTextView = eighthTextView;
        this.ninthTextView = ninthTextView;
        this.tenthTextView = tenthTextView;
        this.titleView = titleView;
        this.seventhImageView = seventhImageView;
      this.captionEighth = captionEighth;
      this.captionFifth = captionFifth;
      this.captionFourth = captionFourth;
      this.captionSecond = captionSecond;
      this.captionSeventh = captionSeventh;
      this.captionThird = captionThird;
      this.connectTryAgain = connectTryAgainLayout;
      this.energyIcon = energyIcon;
      this.energyLevelUp = energyLevelUp;
      this.energyProgressValue = energyProgressValue;
      this.layoutFirst = layoutFirst;
      this.layoutSecond = layoutSecond;
    }

    /**
     * The covariant return type narrows ViewBinding's View to ConstraintLayout, so callers get the
     * root with its layout API and need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Callers pass the root of an already inflated tree. This method does no inflating, and it
     * either returns a fully populated binding or throws.
     */
    @NonNull
    public static FragmentTodayListBinding bind(@NonNull View view) {
        // i holds the ID currently looked up, so a missing view can be reported by name
        int i = 2131296498;
        // Only children and their descendants are searched, never view itself. So the root's own
        // ID cannot satisfy any of these lookups.
        View connectTryAgainView = ViewBindings.findChildViewById(view, 2131296498);
        if (connectTryAgainView != null) {
            // The nested binding is built before the remaining lookups here. Any failure inside
            // LayoutConnectTryAgainBinding.bind therefore surfaces before this layout's later
            // views are checked.
            LayoutConnectTryAgainBinding connectTryAgainBinding = LayoutConnectTryAgainBinding.bind(connectTryAgainView);
            // Worked example: if the connect child resolves but 2131296692 does not, i already
            // holds 2131296692 when the null check fails. The final throw then reports that ID's
            // name.
            i = 2131296692;
            // The explicit cast throws ClassCastException if a view exists under this ID but is
            // not a Barrier. That error is distinct from the NullPointerException used for absent
            // views.
            Barrier firstBarrier = (Barrier) ViewBindings.findChildViewById(view, 2131296692);
            if (firstBarrier != null) {
                i = 2131296693;
                Barrier secondBarrier = (Barrier) ViewBindings.findChildViewById(view, 2131296693);
                if (secondBarrier != null) {
                    i = 2131297215;
                    ImageView iconSeventh = (ImageView) ViewBindings.findChildViewById(view, 2131297215);
                    if (iconSeventh != null) {
                        i = 2131297634;
                        // Each cast in this chain runs before its null check. A view of the wrong
                        // class therefore fails with ClassCastException even when it is present,
                        // and a null simply passes through the cast.
                        TextView titleFirst = (TextView) ViewBindings.findChildViewById(view, 2131297634);
                        if (titleFirst != null) {
                            i = 2131297844;
                            ImageView iconFirst = (ImageView) ViewBindings.findChildViewById(view, 2131297844);
                            if (iconFirst != null) {
                                i = 2131297845;
                                TextView secondTextView = (TextView) ViewBindings.findChildViewById(view, 2131297845);
                                if (secondTextView != null) {
                                    i = 2131297849;
                                    // The ProgressBar cast also accepts subclasses, so a layout
                                    // may use any ProgressBar subtype here without changing this
                                    // code.
                                    ProgressBar progressThird = (ProgressBar) ViewBindings.findChildViewById(view, 2131297849);
                                    if (progressThird != null) {
                                        i = 2131297850;
                                        TextView thirdTextView = (TextView) ViewBindings.findChildViewById(view, 2131297850);
                                        if (thirdTextView != null) {
                                            i = 2131297858;
                                            // This child is cast to ConstraintLayout, so changing
                                            // its container type in the layout requires changing
                                            // this cast and the field type together.
                                            ConstraintLayout firstLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131297858);
                                            if (firstLayout != null) {
                                                i = 2131297989;
                                                ImageView iconThird = (ImageView) ViewBindings.findChildViewById(view, 2131297989);
                                                if (iconThird != null) {
                                                    i = 2131300775;
                                                    TextView fourthTextView = (TextView) ViewBindings.findChildViewById(view, 2131300775);
                                                    if (fourthTextView != null) {
                                                        i = 2131301485;
                                                        ImageView fourthImageView = (ImageView) ViewBindings.findChildViewById(view, 2131301485);
                                                        if (fourthImageView != null) {
                                                            i = 2131301486;
                                                            ProgressBar progressSecond = (ProgressBar) ViewBindings.findChildViewById(view, 2131301486);
                                                            if (progressSecond != null) {
                                                                i = 2131301487;
                                                                TextView fifthTextView = (TextView) ViewBindings.findChildViewById(view, 2131301487);
                                                                if (fifthTextView != null) {
                                                                    i = 2131301489;
                                                                    ImageView fifthImageView = (ImageView) ViewBindings.findChildViewById(view, 2131301489);
                                                                    if (fifthImageView != null) {
                                                                        i = 2131301490;
                                                                        ProgressBar progressFirst = (ProgressBar) ViewBindings.findChildViewById(view, 2131301490);
                                                                        if (progressFirst != null) {
                                                                            i = 2131301491;
                                                                            TextView sixthTextView = (TextView) ViewBindings.findChildViewById(view, 2131301491);
                                                                            if (sixthTextView != null) {
                                                                                i = 2131301492;
                                                                                TextView seventhTextView = (TextView) ViewBindings.findChildViewById(view, 2131301492);
                                                                                if (seventhTextView != null) {
                                                                                    i = 2131301493;
                                                                                    ImageView sixthImageView = (ImageView) ViewBindings.findChildViewById(view, 2131301493);
                                                                                    if (sixthImageView != null) {
                                                                                        i = 2131301504;
                                                                                        ConstraintLayout secondLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131301504);
                                                                                        if (secondLayout != null) {
                                                                                            i = 2131301508;
                                                                                            TextView eighthTextView = (TextView) ViewBindings.findChildViewById(view, 2131301508);
                                                                                            if (eighthTextView != null) {
                                                                                                i = 2131301528;
                                                                                                TextView ninthTextView = (TextView) ViewBindings.findChildViewById(view, 2131301528);
                                                                                                if (ninthTextView != null) {
                                                                                                    i = 2131301694;
                                                                                                    TextView tenthTextView = (TextView) ViewBindings.findChildViewById(view, 2131301694);
                                                                                                    if (tenthTextView != null) {
                                                                                                        // The symbolic R.id.title is used both for i and for
                                                                                                        // the lookup. If it is missing, the message is built
                                                                                                        // the same way as for the numeric IDs.
                                                                                                        i = R.id.title;
                                                                                                        TextView titleView = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                                                                                                        if (titleView != null) {
                                                                                                            i = 2131302047;
                                                                                                            ImageView seventhImageView = (ImageView) ViewBindings.findChildViewById(view, 2131302047);
                                                                                                            // Innermost success branch. The second phase below
                                                                                                            // starts only after every view in the chain has been
                                                                                                            // found.
                                                                                                            if (seventhImageView != null) {
                                                                                                                // No explicit cast is written because
                                                                                                                // findChildViewById is generic and the assignment
                                                                                                                // target fixes the type. A view of another class
                                                                                                                // still throws ClassCastException at this
                                                                                                                // assignment.
                                                                                                                TextView captionEighth = ViewBindings.findChildViewById(view, R.id.caption_eighth);
                                                                                                                if (captionEighth == null) {
                                                                                                                  throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.caption_eighth)));
                                                                                                                }
                                                                                                                // Assigning to View accepts any view class, so this
                                                                                                                // lookup can fail only through the null check.
                                                                                                                View captionFifth = ViewBindings.findChildViewById(view, R.id.caption_fifth);
                                                                                                                if (captionFifth == null) {
                                                                                                                  throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.caption_fifth)));
                                                                                                                }
                                                                                                                TextView captionFourth = ViewBindings.findChildViewById(view, R.id.caption_fourth);
                                                                                                                if (captionFourth == null) {
                                                                                                                  throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.caption_fourth)));
                                                                                                                }
                                                                                                                TextView captionSecond = ViewBindings.findChildViewById(view, R.id.caption_second);
                                                                                                                if (captionSecond == null) {
                                                                                                                  throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.caption_second)));
                                                                                                                }
                                                                                                                View captionSeventh = ViewBindings.findChildViewById(view, R.id.caption_seventh);
                                                                                                                if (captionSeventh == null) {
                                                                                                                  throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.caption_seventh)));
                                                                                                                }
                                                                                                                TextView captionThird = ViewBindings.findChildViewById(view, R.id.caption_third);
                                                                                                                if (captionThird == null) {
                                                                                                                  throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.caption_third)));
                                                                                                                }
                                                                                                                // Looked up independently of the nested connect
                                                                                                                // binding resolved at the very start of bind, and
                                                                                                                // this lookup must succeed too.
                                                                                                                View connectTryAgain = ViewBindings.findChildViewById(view, R.id.connect_try_again);
                                                                                                                if (connectTryAgain == null) {
                                                                                                                  throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.connect_try_again)));
                                                                                                                }
                                                                                                                // Each check throws before the next lookup runs. If
                                                                                                                // several of these IDs are absent, only the first
                                                                                                                // one in this order is reported.
                                                                                                                View energyIcon = ViewBindings.findChildViewById(view, R.id.energy_icon);
                                                                                                                if (energyIcon == null) {
                                                                                                                  throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.energy_icon)));
                                                                                                                }
                                                                                                                TextView energyLevelUp = ViewBindings.findChildViewById(view, R.id.energy_level_up);
                                                                                                                if (energyLevelUp == null) {
                                                                                                                  throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.energy_level_up)));
                                                                                                                }
                                                                                                                TextView energyProgressValue = ViewBindings.findChildViewById(view, R.id.energy_progress_value);
                                                                                                                if (energyProgressValue == null) {
                                                                                                                  throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.energy_progress_value)));
                                                                                                                }
                                                                                                                View layoutFirst = ViewBindings.findChildViewById(view, R.id.layout_first);
                                                                                                                if (layoutFirst == null) {
                                                                                                                  throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.layout_first)));
                                                                                                                }
                                                                                                                View layoutSecond = ViewBindings.findChildViewById(view, R.id.layout_second);
                                                                                                                if (layoutSecond == null) {
                                                                                                                  throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.layout_second)));
                                                                                                                }
                                                                                                                // The root cast happens only after all lookups pass.
                                                                                                                // A root that is not a ConstraintLayout throws
                                                                                                                // ClassCastException here rather than a missing-view
                                                                                                                // error.
                                                                                                                return new FragmentTodayListBinding((ConstraintLayout) view, connectTryAgainBinding, firstBarrier, secondBarrier, iconSeventh, titleFirst, iconFirst, secondTextView, progressThird, thirdTextView, firstLayout, iconThird, fourthTextView, fourthImageView, progressSecond, fifthTextView, fifthImageView, progressFirst, sixthTextView, seventhTextView, sixthImageView, secondLayout, eighthTextView, ninthTextView, tenthTextView, titleView, seventhImageView, captionEighth, captionFifth, captionFourth, captionSecond, captionSeventh, captionThird, connectTryAgain, energyIcon, energyLevelUp, energyProgressValue, layoutFirst, layoutSecond);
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
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed null check in the chain. Because each assignment to i comes
        // before its lookup, i holds exactly the ID whose lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentTodayListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Same detached-inflate pattern as in the other bindings, but with this class's own layout
        // resource ID.
        View inflatedView = layoutInflater.inflate(2131493657, viewGroup, false);
        // A null viewGroup combined with attachToParent true fails at addView, because nothing
        // checks for that pairing before the call.
        if (attachToParent) {
            viewGroup.addView(inflatedView);
        }
        // bind runs on the freshly inflated root whether or not it was attached, so attaching does
        // not change which views are found.
        return bind(inflatedView);
    }
}
