/*
 * Binds layout_army_instruction_rule: a LinearLayout root whose one required child is a
 * TableLayout. Both inflate overloads end in bind, which finds the table or throws a
 * NullPointerException naming the missing resource. getRoot returns the LinearLayout.
 */
package com.ixberel.media17.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixberel.media17.R;

public final class LayoutArmyInstructionRuleBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TableLayout ruleTable;

    private LayoutArmyInstructionRuleBinding(@NonNull LinearLayout rootView, @NonNull TableLayout ruleTable) {
        this.root = rootView;
        this.ruleTable = ruleTable;
    }

    @NonNull
    public static LayoutArmyInstructionRuleBinding bind(@NonNull View rootView) {
        // With a single lookup, no tracking variable is needed. The same literal ID is reused for
        // the error message, so both occurrences must change together.
        TableLayout ruleTable = (TableLayout) ViewBindings.findChildViewById(rootView, 2131301777);
        if (ruleTable == null) {
            String missingId = rootView.getResources().getResourceName(2131301777);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new LayoutArmyInstructionRuleBinding((LinearLayout) rootView, ruleTable);
    }

    @NonNull
    public static LayoutArmyInstructionRuleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutArmyInstructionRuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_army_instruction_rule, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }
}
