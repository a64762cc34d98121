/*
 * Gives typed access to the views of one subscription-record row layout. inflate inflates the
 * layout without attaching it, optionally adds it to the parent, and hands the root to bind. bind
 * looks up every required child by id and throws NullPointerException naming the first one it
 * cannot find, so a returned binding always has non-null fields. The binding keeps only the
 * references it was given and holds no other state.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.armysubs.ui.widget.ArmySubsOriginTextView;
import com.ixberel.media17.modules.armysubs.ui.widget.ArmyTierTextView;
import com.ixberel.media17.modules.armysubs.ui.widget.AvatarImageView;
import com.ixberel.media17.modules.armysubs.ui.widget.SubsStateView;
import com.ixberel.media17.modules.armysubs.ui.widget.UserLevelTextView;

public final class ArmySubsRecordItemViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Fields from avatar to tierText come from numeric id lookups in bind; level, name,
     * subscriptionState and tier come from R.id lookups and are separate fields even where their
     * types repeat.
     */
    @NonNull
    public final AvatarImageView avatar;

    @NonNull
    public final UserLevelTextView userLevel;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ArmySubsOriginTextView originText;

    @NonNull
    public final SubsStateView subsState;

    @NonNull
    public final ArmyTierTextView tierText;

    @NonNull
    public final com.ixberel.media17.modules.armysubs.ui.widget.UserLevelTextView level;

    @NonNull
    public final android.widget.TextView name;

    @NonNull
    public final com.ixberel.media17.modules.armysubs.ui.widget.SubsStateView subscriptionState;

    @NonNull
    public final com.ixberel.media17.modules.armysubs.ui.widget.ArmyTierTextView tier;

    /**
     * Only bind calls this, after every lookup has succeeded, so no argument is null.
     */
    private ArmySubsRecordItemViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull AvatarImageView avatar, @NonNull UserLevelTextView userLevel,
            @NonNull TextView nameText, @NonNull ArmySubsOriginTextView originText,
            @NonNull SubsStateView subsState, @NonNull ArmyTierTextView tierText, @NonNull com.ixberel.media17.modules.armysubs.ui.widget.UserLevelTextView level, @NonNull android.widget.TextView name, @NonNull com.ixberel.media17.modules.armysubs.ui.widget.SubsStateView subscriptionState, @NonNull com.ixberel.media17.modules.armysubs.ui.widget.ArmyTierTextView tier) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.userLevel = userLevel;
        this.nameText = nameText;
        this.originText = originText;
        this.subsState = subsState;
        this.tierText = tierText;
      this.level = level;
      this.name = name;
      this.subscriptionState = subscriptionState;
      this.tier = tier;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passing parent to the inflater lets the root get layout params generated by that parent even
     * though attachment is done by hand. When attachToParent is true, parent must be non-null or
     * addView throws NullPointerException.
     */
    @NonNull
    public static ArmySubsRecordItemViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.army_subs_record_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArmySubsRecordItemViewBinding bind(@NonNull View rootView) {
        // id keeps the view being looked up, so the error names the first one missing
        int id;
        // Each break leaves this labeled block with id still holding the lookup that failed, so
        // the code after the block reports that view; a successful path returns from inside the
        // block and never reaches it.
        missingId: {
            id = 2131296567;
            AvatarImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = 2131299583;
            UserLevelTextView userLevel = ViewBindings.findChildViewById(rootView, id);
            if (userLevel == null) {
                break missingId;
            }

            id = 2131300100;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = 2131301708;
            ArmySubsOriginTextView originText = ViewBindings.findChildViewById(rootView, id);
            if (originText == null) {
                break missingId;
            }

            id = 2131301710;
            SubsStateView subsState = ViewBindings.findChildViewById(rootView, id);
            if (subsState == null) {
                break missingId;
            }

            id = 2131302009;
            ArmyTierTextView tierText = ViewBindings.findChildViewById(rootView, id);
            if (tierText == null) {
                break missingId;
            }

            // These four lookups use R.id constants and throw at once instead of breaking out, but
            // the error message has the same form.
            com.ixberel.media17.modules.armysubs.ui.widget.UserLevelTextView level = ViewBindings.findChildViewById(rootView, R.id.level);
            if (level == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.level)));
            }
            android.widget.TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
            if (name == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.name)));
            }
            com.ixberel.media17.modules.armysubs.ui.widget.SubsStateView subscriptionState = ViewBindings.findChildViewById(rootView, R.id.subscription_state);
            if (subscriptionState == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.subscription_state)));
            }
            com.ixberel.media17.modules.armysubs.ui.widget.ArmyTierTextView tier = ViewBindings.findChildViewById(rootView, R.id.tier);
            if (tier == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tier)));
            }
            // The cast needs the root to be a ConstraintLayout; any other root type throws
            // ClassCastException here.
            return new ArmySubsRecordItemViewBinding((ConstraintLayout) rootView, avatar, userLevel,
                    nameText, originText, subsState, tierText, level, name, subscriptionState, tier);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
