/*
 * Binds a streamer schedule dialog layout rooted at a ConstraintLayout. inflate inflates the
 * layout and calls bind. bind looks up the required child views in a fixed order, aborting at the
 * first one that is missing. It also exposes the root itself a second time, as the content field.
 * On success, the private constructor stores every view in a final field; on failure, bind throws
 * with the missing resource's name.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.view.MaxHeightRecyclerView;

/**
 * Each instance comes from bind after all lookups have succeeded, so every public field is
 * non-null. The fields rootView and content refer to the same ConstraintLayout object.
 */
public final class DialogStreamerScheduleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button appointmentButton;

    @NonNull
    public final Button followButton;

    @NonNull
    public final Button button;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView header2Profile;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayout linearLayout;

    /**
     * content is not looked up by id. bind fills it by casting the root, so it is always the same
     * view that getRoot returns.
     */
    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final MaxHeightRecyclerView innerList;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView subscribeText;

    @NonNull
    public final TextView tip;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final View header2Divider;

    @NonNull
    public final View divider;

    /**
     * Walks the required ids in order. After the first seven children are found, it casts the root
     * to ConstraintLayout, then continues with the remaining ten lookups. A root of the wrong type
     * therefore throws a ClassCastException at that cast, before the later ids are ever checked.
     */
    @NonNull
    public static DialogStreamerScheduleBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives every failed lookup a single exit. id always carries the id of
        // the lookup that just failed, because each assignment comes immediately before its
        // lookup.
        missingId: {
            id = 2131296825;
            Button appointmentButton = ViewBindings.findChildViewById(rootView, id);
            if (appointmentButton == null) {
                break missingId;
            }

            id = 2131296837;
            Button followButton = ViewBindings.findChildViewById(rootView, id);
            if (followButton == null) {
                break missingId;
            }

            id = 2131296874;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = 2131298446;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = 2131298769;
            ImageView header2Profile = ViewBindings.findChildViewById(rootView, id);
            if (header2Profile == null) {
                break missingId;
            }

            id = 2131299020;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = 2131299341;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            // The root view itself is also bound as a field.
            ConstraintLayout content = (ConstraintLayout) rootView;

            id = 2131299676;
            // innerList is typed as the app's MaxHeightRecyclerView, so the view under this id
            // must be that class for the assignment to succeed.
            MaxHeightRecyclerView innerList = ViewBindings.findChildViewById(rootView, id);
            if (innerList == null) {
                break missingId;
            }

            id = 2131300672;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = 2131301637;
            TextView subscribeText = ViewBindings.findChildViewById(rootView, id);
            if (subscribeText == null) {
                break missingId;
            }

            id = 2131302401;
            TextView tip = ViewBindings.findChildViewById(rootView, id);
            if (tip == null) {
                break missingId;
            }

            id = 2131302830;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = 2131302867;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = 2131303051;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = 2131303082;
            View header2Divider = ViewBindings.findChildViewById(rootView, id);
            if (header2Divider == null) {
                break missingId;
            }

            id = 2131303083;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // content is passed twice: once as the value for rootView and once as the value for
            // the content field. Both arguments are the cast root, so the two fields can never
            // diverge.
            return new DialogStreamerScheduleBinding(content, appointmentButton, followButton,
                    button, guideline, header2Profile, imageView, linearLayout, content, innerList,
                    progress, subscribeText, tip, textView, textView2, linearLayout2,
                    header2Divider, divider);
        }
        // Reached by a break, when id still holds the failed lookup's value. For example, if the
        // first six views are found but the linear layout is not, the message names that layout's
        // resource, and the cast and the later lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the root ConstraintLayout, which is the same object held in content.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogStreamerScheduleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that the returned view is the layout root, which bind then casts.
        // The view is added to parent by hand only when attachToParent is true, in which case
        // parent must be non-null.
        View root = inflater.inflate(2131493373, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The constructor is private and reachable only from bind. Its parameter order has to match
     * bind's call exactly; several parameters share the Button, TextView, LinearLayout and View
     * types, so swapping two of them would still compile.
     */
    private DialogStreamerScheduleBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button appointmentButton, @NonNull Button followButton,
            @NonNull Button button, @NonNull Guideline guideline,
            @NonNull ImageView header2Profile, @NonNull ImageView imageView,
            @NonNull LinearLayout linearLayout, @NonNull ConstraintLayout content,
            @NonNull MaxHeightRecyclerView innerList, @NonNull ProgressBar progress,
            @NonNull TextView subscribeText, @NonNull TextView tip, @NonNull TextView textView,
            @NonNull TextView textView2, @NonNull LinearLayout linearLayout2,
            @NonNull View header2Divider, @NonNull View divider) {
        this.rootView = rootView;
        this.appointmentButton = appointmentButton;
        this.followButton = followButton;
        this.button = button;
        this.guideline = guideline;
        this.header2Profile = header2Profile;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.content = content;
        this.innerList = innerList;
        this.progress = progress;
        this.subscribeText = subscribeText;
        this.tip = tip;
        this.textView = textView;
        this.textView2 = textView2;
        this.linearLayout2 = linearLayout2;
        this.header2Divider = header2Divider;
        this.divider = divider;
    }
}
