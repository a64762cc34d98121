/*
 * Holds typed references to the views of a dialog layout whose root is a CardView, covering its
 * buttons, header and image areas, dividers, icons, linear containers, scroll area and text views.
 * inflate builds the tree from a layout resource without attaching it, adds it to the given parent
 * on request, then passes the root to bind. bind finds each child by id in a fixed order and
 * either returns a filled binding or throws, naming the first id it could not find. Callers then
 * read the public final fields and getRoot.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Every field is final and set once by the private constructor, so a binding can only come from
 * bind, directly or through inflate.
 */
public final class DialogSimpleBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot; bind passes the same object here and as
     * cardView.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final Button btnLeft;

    @NonNull
    public final Button btnRight;

    @NonNull
    public final Button btnBottom;

    /**
     * Not looked up by id: it is the root view cast to CardView, so it is the same instance
     * getRoot returns.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final ConstraintLayout clHeader;

    @NonNull
    public final ConstraintLayout clImage;

    /**
     * Declared as plain View, so whatever view class carries this id in the layout is accepted
     * without a type check.
     */
    @NonNull
    public final View headerDividerView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivCheck;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final LinearLayout llRightAndLeftButtonContainer;

    @NonNull
    public final LinearLayout llBottomButtonContainer;

    @NonNull
    public final LinearLayout llCheck;

    @NonNull
    public final LinearLayout linearLayout5;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView tvContent;

    /**
     * Only copies references; the null checks live in bind, so the non-null promise on these
     * fields rests on bind being the sole caller.
     */
    private DialogSimpleBinding(@NonNull CardView rootView, @NonNull Button btnLeft,
            @NonNull Button btnRight, @NonNull Button btnBottom,
            @NonNull CardView cardView, @NonNull ConstraintLayout clHeader,
            @NonNull ConstraintLayout clImage, @NonNull View headerDividerView,
            @NonNull View dividerView, @NonNull ImageView ivClose,
            @NonNull ImageView ivCheck, @NonNull ImageView ivImage,
            @NonNull LinearLayout llContent, @NonNull LinearLayout llRightAndLeftButtonContainer,
            @NonNull LinearLayout llBottomButtonContainer, @NonNull LinearLayout llCheck,
            @NonNull LinearLayout linearLayout5, @NonNull ScrollView scrollView,
            @NonNull TextView textView1, @NonNull TextView tvTitle, @NonNull TextView textView3,
            @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
        this.btnBottom = btnBottom;
        this.cardView = cardView;
        this.clHeader = clHeader;
        this.clImage = clImage;
        this.headerDividerView = headerDividerView;
        this.dividerView = dividerView;
        this.ivClose = ivClose;
        this.ivCheck = ivCheck;
        this.ivImage = ivImage;
        this.llContent = llContent;
        this.llRightAndLeftButtonContainer = llRightAndLeftButtonContainer;
        this.llBottomButtonContainer = llBottomButtonContainer;
        this.llCheck = llCheck;
        this.linearLayout5 = linearLayout5;
        this.scrollView = scrollView;
        this.textView1 = textView1;
        this.tvTitle = tvTitle;
        this.textView3 = textView3;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSimpleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the root itself; a non-null parent still
        // supplies layout params, and attaching is left to the check below so it happens at most
        // once.
        View root = inflater.inflate(2131493361, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the optional addView, so if a child id is missing the exception is
        // thrown with the root already added to parent.
        return bind(root);
    }

    @NonNull
    public static DialogSimpleBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by resource name.
        int id;
        // Labeled block: a failed lookup breaks to the code after it, with id still holding the id
        // that failed; only a complete run returns from inside.
        missingId: {
            id = 2131296805;
            // findChildViewById returns null when no descendant has this id; a view found with
            // this id but of another class fails the implicit cast to Button with
            // ClassCastException instead of reaching the missing-view path.
            Button btnLeft = ViewBindings.findChildViewById(rootView, id);
            if (btnLeft == null) {
                break missingId;
            }

            id = 2131296812;
            Button btnRight = ViewBindings.findChildViewById(rootView, id);
            if (btnRight == null) {
                break missingId;
            }

            // Example: if btnLeft and btnRight are found but btnBottom is not, the break leaves id
            // set to this lookup's id, and the message names that resource alone.
            id = 2131296820;
            Button btnBottom = ViewBindings.findChildViewById(rootView, id);
            if (btnBottom == null) {
                break missingId;
            }

            // No id is assigned for this step, so if the root is not a CardView the cast throws
            // ClassCastException here and the missing-view message is never built.
            CardView cardView = (CardView) rootView;

            id = 2131297125;
            ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
            if (clHeader == null) {
                break missingId;
            }

            id = 2131297126;
            ConstraintLayout clImage = ViewBindings.findChildViewById(rootView, id);
            if (clImage == null) {
                break missingId;
            }

            id = 2131297721;
            View headerDividerView = ViewBindings.findChildViewById(rootView, id);
            if (headerDividerView == null) {
                break missingId;
            }

            id = 2131298493;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = 2131298951;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = 2131298959;
            ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            id = 2131298975;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = 2131299756;
            LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }

            id = 2131299757;
            LinearLayout llRightAndLeftButtonContainer = ViewBindings.findChildViewById(rootView, id);
            if (llRightAndLeftButtonContainer == null) {
                break missingId;
            }

            id = 2131299760;
            LinearLayout llBottomButtonContainer = ViewBindings.findChildViewById(rootView, id);
            if (llBottomButtonContainer == null) {
                break missingId;
            }

            id = 2131299783;
            LinearLayout llCheck = ViewBindings.findChildViewById(rootView, id);
            if (llCheck == null) {
                break missingId;
            }

            id = 2131299784;
            LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout5 == null) {
                break missingId;
            }

            // This id is read from the R class rather than written as a literal, but the lookup
            // and check work the same as the others.
            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = 2131302253;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = 2131302255;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = 2131302293;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = 2131302345;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            return new DialogSimpleBinding((CardView) rootView, btnLeft, btnRight,
                    btnBottom, cardView, clHeader, clImage, headerDividerView,
                    dividerView, ivClose, ivCheck, ivImage, llContent,
                    llRightAndLeftButtonContainer, llBottomButtonContainer, llCheck, linearLayout5, scrollView,
                    textView1, tvTitle, textView3, tvContent);
        }
        // Reached only through a break; getResourceName converts the failing id into its resource
        // name and throws Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Views found before the failure are dropped; only the first missing id is reported,
        // because lookups stop at it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
