/*
 * Shows a frameless, centered dialog with an optional title and a list of rule texts drawn by
 * RuleLayout, with optional bullet colors. newInstance stores the values both in fields and in the
 * arguments bundle. onCreate falls back to that bundle only when the fields are empty, which
 * happens after the system rebuilds the fragment. onCreateView then inflates the binding, finds
 * the views and fills them. onStart sizes the window from the display metrics that onCreateView
 * captured.
 */
package com.ixberel.media17.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage;
import com.ixberel.media17.R;
import com.ixberel.media17.databinding.DialogRuleFragmentBinding;
import com.ixberel.media17.modules.common.ui.RuleLayout;
import com.ixberel.media17.utils.ArrayUtils;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

@GenericLogEventPage(page = "PrivateMsgInfo")
public class BaseRuleDialogFragment extends BaseDialogFragment {

    private TextView titleView;
    private RuleLayout ruleLayout;

    private String title;
    private List<String> rules;
    private List<Integer> bulletColors;

    /**
     * Captured in onCreateView and read in onStart, so onStart depends on the view having been
     * created first.
     */
    private DisplayMetrics metrics;

    // Log keys of this dialog and of its close button, set by the screen that shows it.
    private String dialogKey;
    private String closeButtonKey;

    public void setDialogKey(String dialogKey) {
        this.dialogKey = dialogKey;
    }

    public void setCloseButtonKey(String closeButtonKey) {
        this.closeButtonKey = closeButtonKey;
    }

    private void initViews(@NonNull View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.title);
        ruleLayout = (RuleLayout)rootView.findViewById(R.id.rules_layout);
    }

    /**
     * Use this factory: onCreate reads rules without a null check, and only this method sets it
     * and the arguments that onCreate restores it from when the system rebuilds the fragment.
     * Both lists are copied, so later edits to the caller's lists don't reach the dialog.
     * bulletColors stays null when empty or null.
     */
    public static BaseRuleDialogFragment newInstance(String title, @NonNull List<String> rules, List<Integer> bulletColors) {
        BaseRuleDialogFragment fragment = new BaseRuleDialogFragment();
        fragment.title = title;
        fragment.rules = new ArrayList<>(rules.size());
        fragment.rules.addAll(rules);
        if (!ArrayUtils.isEmpty(bulletColors)) {
            fragment.bulletColors = new ArrayList<>(bulletColors.size());
            fragment.bulletColors.addAll(bulletColors);
        }
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArrayList("rules", new ArrayList<>(fragment.rules));
        if (fragment.bulletColors != null) {
            args.putIntegerArrayList("bulletColors", new ArrayList<>(fragment.bulletColors));
        }
        fragment.setArguments(args);

        return fragment;
    }

    public void init() {
        // A null or empty title hides the title view with GONE, so it leaves no blank gap above
        // the rules.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        // Rules are added in list order, and an empty list adds nothing; initViews must already
        // have run so ruleLayout is set.
        for (String rule : rules) {
            ruleLayout.addRule(rule);
        }

        // With no colors, setBulletPointColors is never called.
        if (!ArrayUtils.isEmpty(bulletColors)) {
            ruleLayout.setBulletPointColors(bulletColors);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is built, for DialogFragment to apply
        // the frameless style.
        setStyle(STYLE_NO_FRAME, R.style.RuleDialogFragment);
        Bundle args = getArguments();
        // The fields are set only on the instance that newInstance built. After a rebuild they are
        // null, so the values come from the bundle, whose keys must match the ones newInstance
        // writes.
        if (rules == null && args != null) {
            title = args.getString("title");
            rules = args.getStringArrayList("rules");
            bulletColors = args.getIntegerArrayList("bulletColors");
        }

        // An empty rule list closes the dialog at once instead of showing only a title.
        if (rules.isEmpty()) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        metrics = getResources().getDisplayMetrics();

        DialogRuleFragmentBinding binding = DialogRuleFragmentBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();
        initViews(rootView);
        init();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // The width is three quarters of the screen width, truncated; for example 1080 px
            // gives 810 px. The height follows the content.
            int width = (int)(metrics.widthPixels * 0.75);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

}
