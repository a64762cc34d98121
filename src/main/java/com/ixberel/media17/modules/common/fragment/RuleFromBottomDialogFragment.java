/*
 * Shows a titled list of rule strings in a frameless dialog that spans the screen width and sits
 * at the bottom. newInstance stores the title and a copy of the rules in the argument bundle.
 * onCreate reads them back, onCreateView adds one row to the rule layout per string, and onStart
 * sizes the window and sets the title text.
 */
package com.ixberel.media17.modules.common.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixberel.media17.R;
import com.ixberel.media17.modules.common.ui.RuleLayout;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class RuleFromBottomDialogFragment extends BaseDialogFragment {

    private String title;
    private List<String> rules;

    private TextView titleView;
    private RuleLayout rulesLayout;

    public static RuleFromBottomDialogFragment newInstance(String title, List<String> rules) {
        RuleFromBottomDialogFragment fragment = new RuleFromBottomDialogFragment();
        Bundle b = new Bundle();
        b.putString("arg_title", title);
        // The bundle stores only ArrayList, so the list is copied; a null rules list throws
        // NullPointerException here.
        b.putStringArrayList("arg_rules", new ArrayList<>(rules));
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        // Without an argument bundle, title and rules stay null, and the loop in onCreateView
        // needs rules to be set.
        if (b != null) {
            title = b.getString("arg_title");
            rules = b.getStringArrayList("arg_rules");
        }

        // 2 = STYLE_NO_FRAME
        setStyle(2, R.style.RuleBottomDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_rule_bottom, container, false);
        titleView = rootView.findViewById(R.id.title);
        rulesLayout = rootView.findViewById(R.id.rulesLayout);
        // Added once per view, so a return from the background does not add them again.
        for (String rule : rules) {
            rulesLayout.addRule(rule);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog returns null when the fragment is not shown as a dialog, and the window sizing
        // is then skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }

        // The title is set on every start, once the view exists; a null title leaves the text
        // empty.
        titleView.setText(title);
    }
}
