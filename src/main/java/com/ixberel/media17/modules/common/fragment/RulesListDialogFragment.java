/*
 * Builds the rules dialog's views in code and then hands control to the subclass. onCreateView
 * creates a vertical LinearLayout holding the title, the subtitle and a RecyclerView with a
 * vertical LinearLayoutManager, and stores each view in a protected field. onViewCreated then
 * calls bindAdapter and then loadRules. Because of that order, both hooks can use the fields, and
 * loadRules can count on the adapter already being set. rulesAdapter is declared here but never
 * assigned here; subclasses own it.
 */
package com.ixberel.media17.modules.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.common.adapter.RulesListAdapter;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

/**
 * Base of the rule dialogs: a "rules" title, a subtitle and the rules in a list. Subclasses set
 * the list's adapter in bindAdapter and the subtitle in loadRules; both run once the views exist.
 */
public abstract class RulesListDialogFragment extends BaseDialogFragment {

    /**
     * These fields are null until onCreateView runs and are replaced with new views each time the
     * view is created again.
     */
    protected TextView titleView;
    protected TextView subtitleView;
    protected RecyclerView recyclerView;
    protected RulesListAdapter rulesAdapter;

    /**
     * Runs first in onViewCreated. It is expected to create rulesAdapter and attach it to
     * recyclerView.
     */
    protected abstract void bindAdapter();

    /**
     * Runs right after bindAdapter, so it can fill the subtitle and the adapter's data.
     */
    protected abstract void loadRules();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        // The title is the same fixed string resource for every subclass. Only the subtitle and
        // the list vary.
        titleView.setText(R.string.rules);
        subtitleView = new TextView(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        root.addView(titleView);
        root.addView(subtitleView);
        // Only the list gets explicit params. The title and subtitle use LinearLayout's defaults,
        // which in a vertical layout are full width and wrap-content height.
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindAdapter must run before loadRules. Both are called after super so the base dialog
        // finishes its own view setup first.
        bindAdapter();
        loadRules();
    }
}
