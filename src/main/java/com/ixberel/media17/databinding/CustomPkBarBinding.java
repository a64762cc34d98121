/*
 * Binds a layout whose views are inflated straight into a caller's parent, so the parent itself
 * becomes the binding's root, typed only as View. inflate rejects a null parent, inflates into it,
 * then calls bind on the parent. bind looks up seven required children in order: a seek bar, a
 * card, four text views and an AnimationView. The first child not found stops binding, and its id
 * is turned into a resource name for the NullPointerException.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.view.animation.AnimationView;

public final class CustomPkBarBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final CardView card;

    @NonNull
    public final TextView leftText;

    @NonNull
    public final TextView centerText;

    @NonNull
    public final TextView rightText;

    @NonNull
    public final TextView bottomText;

    @NonNull
    public final AnimationView animation;

    private CustomPkBarBinding(@NonNull View rootView, @NonNull SeekBar seekBar,
            @NonNull CardView card, @NonNull TextView leftText, @NonNull TextView centerText,
            @NonNull TextView rightText, @NonNull TextView bottomText,
            @NonNull AnimationView animation) {
        this.rootView = rootView;
        this.seekBar = seekBar;
        this.card = card;
        this.leftText = leftText;
        this.centerText = centerText;
        this.rightText = rightText;
        this.bottomText = bottomText;
        this.animation = animation;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomPkBarBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Checked at run time as well as annotated, so a null parent fails here with the message
        // "parent" before any inflation starts.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The layout's views are added straight into parent.
        inflater.inflate(2131493204, parent);
        // Binds the parent, not the value returned by inflate, so the parent is what getRoot later
        // returns.
        return bind(parent);
    }

    @NonNull
    public static CustomPkBarBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the view that was not found.
        int id;
        missingId: {
            id = 2131297534;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = 2131297535;
            CardView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = 2131300095;
            TextView leftText = ViewBindings.findChildViewById(rootView, id);
            if (leftText == null) {
                break missingId;
            }

            id = 2131300098;
            TextView centerText = ViewBindings.findChildViewById(rootView, id);
            if (centerText == null) {
                break missingId;
            }

            id = 2131300303;
            TextView rightText = ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break missingId;
            }

            id = 2131300304;
            TextView bottomText = ViewBindings.findChildViewById(rootView, id);
            if (bottomText == null) {
                break missingId;
            }

            id = 2131302002;
            AnimationView animation = ViewBindings.findChildViewById(rootView, id);
            if (animation == null) {
                break missingId;
            }

            // rootView is passed uncast, unlike bindings with a typed root, so any kind of View
            // can serve as the parent.
            return new CustomPkBarBinding(rootView, seekBar, card, leftText, centerText, rightText,
                    bottomText, animation);
        }
        // If the card is missing, for example, id still holds the card's value set just before its
        // lookup, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
