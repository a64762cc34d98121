/*
 * Binds a row layout whose root is a FrameLayout to typed fields, so callers can reach its text,
 * image and layout children without repeated lookups. inflate builds the view tree from the layout
 * resource and hands it to bind, which finds each required child, casts it to its widget type and
 * passes all of them to the private constructor. The earlier lookups are nested so that one shared
 * exception at the end names the first ID not found, while the later lookups each throw at once
 * with their own resource name. getRoot returns the root FrameLayout, and the same object is also
 * exposed as secondFrameLayout.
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

/**
 * Instances come only from bind, because the constructor is private; every field is final and is
 * set once during construction.
 */
public final class ItemGiftTreasureBinding implements ViewBinding {
    @NonNull
    public final TextView eighthTextView;
    @NonNull
    public final TextView fifthTextView;
    @NonNull
    public final ImageView fifthImage;

    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final LinearLayout firstLayout;
    @NonNull
    public final TextView firstTextView;
    @NonNull
    public final LinearLayout fourthLayout;
    @NonNull
    public final ImageView fourthImage;
    @NonNull
    public final TextView fourthTextView;
    /**
     * Held privately and reached through getRoot; bind fills it with the same FrameLayout it also
     * stores in secondFrameLayout.
     */
    @NonNull

    private final FrameLayout rootView;
    @NonNull
    public final TextView seventhTextView;
    /**
     * Not a child lookup: this is the root view itself, so changes made through it, such as
     * padding or background, apply to the whole row.
     */
    @NonNull
    public final FrameLayout secondFrameLayout;
    /**
     * Bound from R.id.image, while the field called image below is bound from R.id.gift_image, so
     * the field names do not follow the IDs.
     */
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final LinearLayout secondLayout;
    @NonNull
    public final TextView secondTextView;

    @NonNull
    public final TextView sixthTextView;
    @NonNull
    public final FrameLayout thirdFrameLayout;
    @NonNull
    public final ImageView thirdImage;

    @NonNull
    public final LinearLayout thirdLayout;
    @NonNull
    public final TextView thirdTextView;

    @NonNull
    public final TextView money;

    /**
     * Bound from R.id.gift_image; the view with the ID R.id.image is held in secondImage instead.
     */
    @NonNull
    public final ImageView image;

    /**
     * Found through a child lookup, which never matches the root itself, so this is a descendant
     * of the root and not the root FrameLayout.
     */
    @NonNull
    public final FrameLayout giftRowLayout;

    @NonNull
    public final TextView name;

    @NonNull
    public final android.widget.ImageView giftTagTriangle;

    @NonNull
    public final LinearLayout giftTagLayout;

    @NonNull
    public final android.widget.TextView giftTag;

    /**
     * Only stores references and does no lookups or checks, so callers must pass non-null views in
     * exactly this parameter order; bind meets both rules, and because many parameters share a
     * type, a swapped argument would still compile.
     */
    private ItemGiftTreasureBinding(@NonNull FrameLayout rootView, @NonNull TextView firstTextView,
                                    @NonNull TextView secondTextView, @NonNull LinearLayout firstLayout,
                                    @NonNull TextView thirdTextView, @NonNull LinearLayout secondLayout,
                                    @NonNull LinearLayout thirdLayout, @NonNull TextView fourthTextView,
                                    @NonNull FrameLayout secondFrameLayout, @NonNull TextView fifthTextView,
                                    @NonNull TextView sixthTextView, @NonNull LinearLayout fourthLayout,
                                    @NonNull ImageView firstImage, @NonNull ImageView secondImage,
                                    @NonNull ImageView thirdImage, @NonNull ImageView fourthImage,
                                    @NonNull ImageView fifthImage, @NonNull TextView seventhTextView,
                                    @NonNull TextView eighthTextView, @NonNull FrameLayout thirdFrameLayout, @NonNull TextView money, @NonNull ImageView image, @NonNull FrameLayout giftRowLayout, @NonNull TextView name, @NonNull android.widget.ImageView giftTagTriangle, @NonNull LinearLayout giftTagLayout, @NonNull android.widget.TextView giftTag) {
        this.rootView = rootView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.firstLayout = firstLayout;
        this.thirdTextView = thirdTextView;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.fourthTextView = fourthTextView;
        this.secondFrameLayout = secondFrameLayout;
        this.fifthTextView = fifthTextView;
        this.sixthTextView = sixthTextView;
        this.fourthLayout = fourthLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.fifthImage = fifthImage;
        this.seventhTextView = seventhTextView;
        this.eighthTextView = eighthTextView;
        this.thirdFrameLayout = thirdFrameLayout;
      this.money = money;
      this.image = image;
      this.giftRowLayout = giftRowLayout;
      this.name = name;
      this.giftTagTriangle = giftTagTriangle;
      this.giftTagLayout = giftTagLayout;
      this.giftTag = giftTag;
    }


    /**
     * Returns the top-level FrameLayout that was inflated or passed to bind, which is the view to
     * attach to a parent.
     */
    @NonNull
    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }



    /**
     * parent may be null only when attachToParent is false; with true and a null parent,
     * parent.addView throws NullPointerException.
     */
    @NonNull
    public static ItemGiftTreasureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params for the
        // parent's type without attaching, and makes it return the inflated root rather than the
        // parent.
        View root = inflater.inflate(2131493855, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so if a required child is missing, the exception is
        // thrown while the view is already added to parent.
        return bind(root);
    }

    /**
     * Accepts any view already inflated from this layout, for example a reused item view; the root
     * must be a FrameLayout or the cast further down throws ClassCastException.
     */
    @NonNull
    public static ItemGiftTreasureBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress, so a failed nested check falls through
        // to the shared throw with that ID. For example, if firstTextView and secondTextView are
        // found but firstLayout is not, id was last set just before the firstLayout lookup and the
        // message names that resource.
        int id = 2131296365;
        // findChildViewById searches the root's descendants but not the root itself, and returns
        // null when no view has the ID.
        TextView firstTextView = (TextView) ViewBindings.findChildViewById(rootView, 2131296365);
        if (firstTextView != null) {
            id = 2131296366;
            TextView secondTextView = (TextView) ViewBindings.findChildViewById(rootView, 2131296366);
            if (secondTextView != null) {
                id = 2131298237;
                LinearLayout firstLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131298237);
                if (firstLayout != null) {
                    id = 2131298238;
                    TextView thirdTextView = (TextView) ViewBindings.findChildViewById(rootView, 2131298238);
                    if (thirdTextView != null) {
                        id = 2131298266;
                        LinearLayout secondLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131298266);
                        if (secondLayout != null) {
                            id = 2131298267;
                            LinearLayout thirdLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131298267);
                            if (thirdLayout != null) {
                                id = 2131298268;
                                TextView fourthTextView = (TextView) ViewBindings.findChildViewById(rootView, 2131298268);
                                if (fourthTextView != null) {
                                    // The root view is also exposed as secondFrameLayout.
                                    FrameLayout secondFrameLayout = (FrameLayout) rootView;
                                    // The FrameLayout cast just above runs only after the earlier
                                    // lookups succeed, so a root of the wrong type that also lacks
                                    // one of those children reports the missing ID rather than a
                                    // ClassCastException.
                                    id = 2131298285;
                                    TextView fifthTextView = (TextView) ViewBindings.findChildViewById(rootView, 2131298285);
                                    if (fifthTextView != null) {
                                        id = 2131298289;
                                        TextView sixthTextView = (TextView) ViewBindings.findChildViewById(rootView, 2131298289);
                                        if (sixthTextView != null) {
                                            id = 2131298290;
                                            LinearLayout fourthLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131298290);
                                            if (fourthLayout != null) {
                                                id = 2131298291;
                                                ImageView firstImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131298291);
                                                if (firstImage != null) {
                                                    // Uses the R.id.image constant rather than a literal
                                                    // ID; the view found here becomes secondImage, not
                                                    // the field named image.
                                                    id = R.id.image;
                                                    ImageView secondImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image);
                                                    if (secondImage != null) {
                                                        id = 2131299858;
                                                        ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131299858);
                                                        if (thirdImage != null) {
                                                            id = 2131299859;
                                                            ImageView fourthImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131299859);
                                                            if (fourthImage != null) {
                                                                id = 2131299860;
                                                                ImageView fifthImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131299860);
                                                                if (fifthImage != null) {
                                                                    id = 2131300022;
                                                                    TextView seventhTextView = (TextView) ViewBindings.findChildViewById(rootView, 2131300022);
                                                                    if (seventhTextView != null) {
                                                                        id = 2131300100;
                                                                        TextView eighthTextView = (TextView) ViewBindings.findChildViewById(rootView, 2131300100);
                                                                        if (eighthTextView != null) {
                                                                            id = 2131302175;
                                                                            FrameLayout thirdFrameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131302175);
                                                                            if (thirdFrameLayout != null) {
                                                                                // From here each lookup throws right away with its
                                                                                // own resource name and leaves id unchanged, so
                                                                                // these checks never reach the shared throw below;
                                                                                // the generic return type is cast on assignment, so
                                                                                // a view of the wrong class fails with
                                                                                // ClassCastException.
                                                                                TextView money = ViewBindings.findChildViewById(rootView, R.id.money);
                                                                                if (money == null) {
                                                                                  // getResourceName turns the ID into its
                                                                                  // package:type/entry form for the message.
                                                                                  throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.money)));
                                                                                }
                                                                                ImageView image = ViewBindings.findChildViewById(rootView, R.id.gift_image);
                                                                                if (image == null) {
                                                                                  throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gift_image)));
                                                                                }
                                                                                FrameLayout giftRowLayout = ViewBindings.findChildViewById(rootView, R.id.gift_row_layout);
                                                                                if (giftRowLayout == null) {
                                                                                  throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gift_row_layout)));
                                                                                }
                                                                                TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
                                                                                if (name == null) {
                                                                                  throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.name)));
                                                                                }
                                                                                android.widget.ImageView giftTagTriangle = ViewBindings.findChildViewById(rootView, R.id.gift_tag_triangle);
                                                                                if (giftTagTriangle == null) {
                                                                                  throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gift_tag_triangle)));
                                                                                }
                                                                                LinearLayout giftTagLayout = ViewBindings.findChildViewById(rootView, R.id.gift_tag_layout);
                                                                                if (giftTagLayout == null) {
                                                                                  throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gift_tag_layout)));
                                                                                }
                                                                                android.widget.TextView giftTag = ViewBindings.findChildViewById(rootView, R.id.gift_tag);
                                                                                if (giftTag == null) {
                                                                                  throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.gift_tag)));
                                                                                }
                                                                                // The root goes in twice, first as rootView and
                                                                                // again as secondFrameLayout; the argument order
                                                                                // must match the constructor, where money and the
                                                                                // gift tag views come last.
                                                                                return new ItemGiftTreasureBinding(secondFrameLayout, firstTextView, secondTextView,
                                                                                        firstLayout, thirdTextView, secondLayout, thirdLayout, fourthTextView,
                                                                                        secondFrameLayout, fifthTextView, sixthTextView, fourthLayout, firstImage,
                                                                                        secondImage, thirdImage, fourthImage, fifthImage, seventhTextView,
                                                                                        eighthTextView, thirdFrameLayout, money, image, giftRowLayout, name, giftTagTriangle, giftTagLayout, giftTag);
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
        // Reached only when one of the nested checks fails; getResourceName throws
        // Resources.NotFoundException instead if id is not a known resource.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
