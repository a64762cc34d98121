/*
 * Binds a dialog layout with a ConstraintLayout root to typed fields for a Group, four ViewStubs,
 * a TextView, two RecyclerViews and four plain Views. inflate builds the tree without attaching
 * it, adds it to parent on request, then calls bind. bind checks the first seven ids through a
 * labeled block that records the failing id, and the last five by throwing on the spot with their
 * own resource names. Either way a missing view ends in NullPointerException, and success returns
 * a binding whose fields are final.
 */
package com.ixberel.media17.databinding;

import android.widget.SeekBar;
import com.ixberel.media17.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogStreamerEffectBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Group group;

    /**
     * A ViewStub replaces itself in the hierarchy when inflated, so bind must run before any stub
     * here is inflated, or its lookup fails.
     */
    @NonNull
    public final ViewStub stub1;

    @NonNull
    public final ViewStub stub2;

    @NonNull
    public final TextView textView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View view1;

    @NonNull
    public final View view2;

    @NonNull
    public final RecyclerView rvStreamerEffect;

    @NonNull
    public final View groupRestore;

    @NonNull
    public final View maintenanceView;

    /**
     * Written with the fully qualified android.view.ViewStub, which is the same class as the
     * imported ViewStub used for stub1 and stub2.
     */
    @NonNull
    public final android.view.ViewStub itemStub;

    @NonNull
    public final android.view.ViewStub seekbarStub;

    /**
     * Only assigns fields; the presence of every view is checked in bind, the sole caller.
     */
    private DialogStreamerEffectBinding(@NonNull ConstraintLayout rootView, @NonNull Group group,
            @NonNull ViewStub stub1, @NonNull ViewStub stub2, @NonNull TextView textView,
            @NonNull RecyclerView recyclerView, @NonNull View view1, @NonNull View view2, @NonNull RecyclerView rvStreamerEffect, @NonNull View groupRestore, @NonNull View maintenanceView, @NonNull android.view.ViewStub itemStub, @NonNull android.view.ViewStub seekbarStub) {
        this.rootView = rootView;
        this.group = group;
        this.stub1 = stub1;
        this.stub2 = stub2;
        this.textView = textView;
        this.recyclerView = recyclerView;
        this.view1 = view1;
        this.view2 = view2;
      this.rvStreamerEffect = rvStreamerEffect;
      this.groupRestore = groupRestore;
      this.maintenanceView = maintenanceView;
      this.itemStub = itemStub;
      this.seekbarStub = seekbarStub;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogStreamerEffectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument keeps the inflater from attaching; the explicit addView below does it
        // when asked.
        View root = inflater.inflate(2131493368, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogStreamerEffectBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by resource name.
        int id;
        // Only the lookups before rvStreamerEffect leave the block by break; id tracks the one
        // being tried so the final throw can name it.
        missingId: {
            id = 2131298363;
            // Group extends View, so findChildViewById can return it like any child; a view of
            // another class under this id fails the cast with ClassCastException.
            Group group = ViewBindings.findChildViewById(rootView, id);
            if (group == null) {
                break missingId;
            }

            id = 2131299426;
            ViewStub stub1 = ViewBindings.findChildViewById(rootView, id);
            if (stub1 == null) {
                break missingId;
            }

            id = 2131299438;
            ViewStub stub2 = ViewBindings.findChildViewById(rootView, id);
            if (stub2 == null) {
                break missingId;
            }

            id = 2131299895;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = 2131301149;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131301453;
            View view1 = ViewBindings.findChildViewById(rootView, id);
            if (view1 == null) {
                break missingId;
            }

            id = 2131301454;
            View view2 = ViewBindings.findChildViewById(rootView, id);
            if (view2 == null) {
                break missingId;
            }

            // From here each lookup throws at once with the name of its own R id, so id is not
            // updated; the message reads the same as on the labeled path.
            RecyclerView rvStreamerEffect = ViewBindings.findChildViewById(rootView, R.id.rv_streamer_effect);
            if (rvStreamerEffect == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rv_streamer_effect)));
            }
            View groupRestore = ViewBindings.findChildViewById(rootView, R.id.group_restore);
            if (groupRestore == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.group_restore)));
            }
            View maintenanceView = ViewBindings.findChildViewById(rootView, R.id.maintenance_view);
            if (maintenanceView == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.maintenance_view)));
            }
            android.view.ViewStub itemStub = ViewBindings.findChildViewById(rootView, R.id.item_stub);
            if (itemStub == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.item_stub)));
            }
            android.view.ViewStub seekbarStub = ViewBindings.findChildViewById(rootView, R.id.seekbar_stub);
            if (seekbarStub == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.seekbar_stub)));
            }
            // Reached only after all twelve views are found; the ConstraintLayout cast throws
            // ClassCastException for a root of another class.
            return new DialogStreamerEffectBinding((ConstraintLayout) rootView, group, stub1, stub2,
                    textView, recyclerView, view1, view2, rvStreamerEffect, groupRestore, maintenanceView, itemStub, seekbarStub);
        }
        // Reached only by a break from the first seven lookups; for example, if stub1 is found but
        // stub2 is missing, id holds stub2's id and its resource name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
