/*
 * Holds typed references to the views of one inflated item layout, so callers skip repeated view
 * lookups. inflate builds the view tree from a layout resource without attaching it, optionally
 * adds it to the parent, and hands it to bind. bind finds thirteen child views in a fixed order,
 * reuses the root LinearLayout as both rootView and contentLayout, and passes everything to the
 * private constructor. If any lookup returns null, bind throws instead of returning a partial
 * binding. Every view field is final, so a binding instance keeps referring to the same views.
 */
package com.ixberel.media17.databinding;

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

import com.ixberel.media17.R;
import com.ixberel.media17.modules.gift.customview.GiftDownloadMask;

public final class BaggageAdapterItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final GiftDownloadMask downloadMask;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ImageView image;
    @NonNull
    public final LinearLayout layoutContainer;
    @NonNull
    public final TextView textCount;
    @NonNull
    public final TextView textExtra;
    @NonNull
    public final TextView textLabel;
    @NonNull
    public final TextView textName;
    @NonNull
    public final TextView textStatus;
    @NonNull
    public final TextView textTop;
    @NonNull
    public final TextView textValue;
    @NonNull
    private final LinearLayout rootView;

    /**
     * Arguments are assigned by position, and bind must pass them in this order, which differs
     * from the field declaration order. Seven parameters are TextViews, so swapping two of them
     * would still compile but bind the wrong view.
     */
    private BaggageAdapterItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutContainer, @NonNull TextView textTop, @NonNull View divider, @NonNull TextView textName, @NonNull TextView textCount, @NonNull GiftDownloadMask downloadMask, @NonNull LinearLayout contentLayout, @NonNull LinearLayout buttonLayout, @NonNull ImageView iconImage, @NonNull ImageView image, @NonNull TextView textLabel, @NonNull TextView textValue, @NonNull TextView textStatus, @NonNull TextView textExtra) {
        this.rootView = rootView;
        this.layoutContainer = layoutContainer;
        this.textTop = textTop;
        this.divider = divider;
        this.textName = textName;
        this.textCount = textCount;
        this.downloadMask = downloadMask;
        this.contentLayout = contentLayout;
        this.buttonLayout = buttonLayout;
        this.iconImage = iconImage;
        this.image = image;
        this.textLabel = textLabel;
        this.textValue = textValue;
        this.textStatus = textStatus;
        this.textExtra = textExtra;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * The layout is inflated with attachToParent false, so the parent only supplies layout params;
     * the view is then added by hand when requested. A true flag therefore needs a non-null
     * parent, because addView is called on it directly.
     */
    @NonNull
    public static BaggageAdapterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131493102, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup runs only after the previous one succeeded, so the nesting order decides which
     * id the error reports. For example, if a tree lacks both textName and image, the chain stops
     * at textName and the exception names that resource. The root itself is not looked up.
     */
    @NonNull
    public static BaggageAdapterItemBinding bind(@NonNull View rootView) {
        // id of the view looked up last, named in the error if it is missing
        int id = 2131296363;
        LinearLayout layoutContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131296363);
        if (layoutContainer != null) {
            id = 2131296364;
            TextView textTop = (TextView) ViewBindings.findChildViewById(rootView, 2131296364);
            if (textTop != null) {
                id = 2131297708;
                View divider = ViewBindings.findChildViewById(rootView, 2131297708);
                if (divider != null) {
                    id = 2131297950;
                    TextView textName = (TextView) ViewBindings.findChildViewById(rootView, 2131297950);
                    if (textName != null) {
                        id = 2131297953;
                        TextView textCount = (TextView) ViewBindings.findChildViewById(rootView, 2131297953);
                        if (textCount != null) {
                            id = 2131298251;
                            GiftDownloadMask downloadMask = (GiftDownloadMask) ViewBindings.findChildViewById(rootView, 2131298251);
                            if (downloadMask != null) {
                                // This cast runs only after six lookups succeed. A root of another
                                // type passes those lookups and then fails here with
                                // ClassCastException, not with the missing-view exception.
                                LinearLayout contentLayout = (LinearLayout) rootView;
                                id = 2131298282;
                                LinearLayout buttonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131298282);
                                if (buttonLayout != null) {
                                    id = 2131298286;
                                    ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131298286);
                                    if (iconImage != null) {
                                        // Uses the named constant R.id.image rather than a
                                        // literal; getResourceName still resolves it for the error
                                        // message.
                                        id = R.id.image;
                                        ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image);
                                        if (image != null) {
                                            id = 2131300022;
                                            TextView textLabel = (TextView) ViewBindings.findChildViewById(rootView, 2131300022);
                                            if (textLabel != null) {
                                                id = 2131300023;
                                                TextView textValue = (TextView) ViewBindings.findChildViewById(rootView, 2131300023);
                                                if (textValue != null) {
                                                    id = 2131300100;
                                                    TextView textStatus = (TextView) ViewBindings.findChildViewById(rootView, 2131300100);
                                                    if (textStatus != null) {
                                                        id = 2131300345;
                                                        TextView textExtra = (TextView) ViewBindings.findChildViewById(rootView, 2131300345);
                                                        if (textExtra != null) {
                                                            // contentLayout is given twice, filling both
                                                            // rootView and contentLayout.
                                                            return new BaggageAdapterItemBinding(contentLayout, layoutContainer, textTop, divider, textName, textCount, downloadMask, contentLayout, buttonLayout, iconImage, image, textLabel, textValue, textStatus, textExtra);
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
        // Reached whenever any lookup returns null; getResourceName turns the last assigned id
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
