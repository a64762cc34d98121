/*
 * Binds a dialog layout with a FrameLayout root to typed fields for its twelve text views, four
 * editable text fields, two buttons, a linear container, an inner frame and a separator. inflate
 * creates the tree from a layout resource, adds it to the parent only on request, and hands the
 * root to bind. bind finds each child by id in one fixed order, returning the finished binding
 * once all are found or throwing with the resource name of the first missing one. The fields are
 * final and public, so callers read the views directly after binding.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

/**
 * Instances come only from bind, since the constructor is private; once built, no field is
 * reassigned.
 */
public final class DialogStreamerCreateEventBinding implements ViewBinding {
    /**
     * The tree's root, returned by getRoot; bind casts the root view to FrameLayout before storing
     * it here.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final EditText editText1;

    @NonNull
    public final Button button1;

    @NonNull
    public final Button button2;

    @NonNull
    public final EditText editText2;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView textView6;

    @NonNull
    public final EditText editText3;

    @NonNull
    public final TextView textView7;

    @NonNull
    public final TextView textView8;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final TextView textView9;

    /**
     * Looked up by its own id, unlike rootView, which is the root view passed to bind.
     */
    @NonNull
    public final FrameLayout frameLayout;

    /**
     * Plain View type, so any view class with this id passes; only its presence is checked.
     */
    @NonNull
    public final View separator;

    @NonNull
    public final TextView textView10;

    @NonNull
    public final EditText editText4;

    @NonNull
    public final TextView textView11;

    @NonNull
    public final TextView textView12;

    /**
     * Stores references unchanged; all presence checks happen in bind before this is called.
     */
    private DialogStreamerCreateEventBinding(@NonNull FrameLayout rootView, @NonNull TextView textView1,
            @NonNull EditText editText1, @NonNull Button button1, @NonNull Button button2,
            @NonNull EditText editText2, @NonNull TextView textView2, @NonNull TextView textView3,
            @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
            @NonNull EditText editText3, @NonNull TextView textView7, @NonNull TextView textView8,
            @NonNull LinearLayout linearLayout, @NonNull TextView textView9,
            @NonNull FrameLayout frameLayout, @NonNull View separator, @NonNull TextView textView10,
            @NonNull EditText editText4, @NonNull TextView textView11, @NonNull TextView textView12) {
        this.rootView = rootView;
        this.textView1 = textView1;
        this.editText1 = editText1;
        this.button1 = button1;
        this.button2 = button2;
        this.editText2 = editText2;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.editText3 = editText3;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.linearLayout = linearLayout;
        this.textView9 = textView9;
        this.frameLayout = frameLayout;
        this.separator = separator;
        this.textView10 = textView10;
        this.editText4 = editText4;
        this.textView11 = textView11;
        this.textView12 = textView12;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogStreamerCreateEventBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false defers attachment to the check below; the parent, if non-null, is still
        // used to create the root's layout params.
        View root = inflater.inflate(2131493367, parent, false);
        // If attachToParent is true, parent must not be null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // Child lookups happen only after any attach, so a missing view throws while the root is
        // already inside parent.
        return bind(root);
    }

    @NonNull
    public static DialogStreamerCreateEventBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by resource name.
        int id;
        // Any failed lookup breaks out of this block to the throw at the end with id set to the id
        // that failed; returning from inside means every view was found.
        missingId: {
            id = 2131296429;
            // Type rule for these lookups: a TextView field also accepts an EditText, since
            // EditText extends TextView, but an EditText field given a plain TextView fails the
            // implicit cast with ClassCastException rather than the missing-view message.
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = 2131296430;
            EditText editText1 = ViewBindings.findChildViewById(rootView, id);
            if (editText1 == null) {
                break missingId;
            }

            id = 2131296970;
            // A null result means no descendant of rootView carries this id; views already found
            // are dropped when the block breaks.
            Button button1 = ViewBindings.findChildViewById(rootView, id);
            if (button1 == null) {
                break missingId;
            }

            id = 2131297505;
            Button button2 = ViewBindings.findChildViewById(rootView, id);
            if (button2 == null) {
                break missingId;
            }

            id = 2131297524;
            EditText editText2 = ViewBindings.findChildViewById(rootView, id);
            if (editText2 == null) {
                break missingId;
            }

            id = 2131297525;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = 2131297526;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = 2131297610;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = 2131297611;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = 2131297633;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            id = 2131297634;
            EditText editText3 = ViewBindings.findChildViewById(rootView, id);
            if (editText3 == null) {
                break missingId;
            }

            id = 2131297635;
            TextView textView7 = ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            id = 2131298229;
            TextView textView8 = ViewBindings.findChildViewById(rootView, id);
            if (textView8 == null) {
                break missingId;
            }

            id = 2131298245;
            // Declared as LinearLayout, so a different layout class under this id throws
            // ClassCastException at this assignment.
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = 2131298249;
            TextView textView9 = ViewBindings.findChildViewById(rootView, id);
            if (textView9 == null) {
                break missingId;
            }

            id = 2131298294;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = 2131299657;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            // The id is taken from the R class rather than a literal; the null check and break
            // work as for every other lookup.
            id = R.id.title;
            TextView textView10 = ViewBindings.findChildViewById(rootView, id);
            if (textView10 == null) {
                break missingId;
            }

            id = 2131302159;
            EditText editText4 = ViewBindings.findChildViewById(rootView, id);
            if (editText4 == null) {
                break missingId;
            }

            id = 2131302160;
            TextView textView11 = ViewBindings.findChildViewById(rootView, id);
            if (textView11 == null) {
                break missingId;
            }

            id = 2131302161;
            TextView textView12 = ViewBindings.findChildViewById(rootView, id);
            if (textView12 == null) {
                break missingId;
            }

            // Reached only when all twenty-one lookups succeeded; the root cast throws
            // ClassCastException if the layout root is not a FrameLayout.
            return new DialogStreamerCreateEventBinding((FrameLayout) rootView, textView1, editText1,
                    button1, button2, editText2, textView2, textView3, textView4, textView5,
                    textView6, editText3, textView7, textView8, linearLayout, textView9, frameLayout,
                    separator, textView10, editText4, textView11, textView12);
        }
        // Example: if the first eighteen lookups succeed and editText4 is missing, id still holds
        // that lookup's id and getResourceName turns it into the name shown in the message; an id
        // unknown to the resources makes getResourceName throw Resources.NotFoundException
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException, and only the first missing id is named,
        // because the block stops at it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
