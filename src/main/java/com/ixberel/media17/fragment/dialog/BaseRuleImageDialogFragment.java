/*
 * Shows the same kind of frameless, centered rule dialog, but pairs each rule text with an image
 * string by index. The values travel only through the arguments bundle, and onCreate reads them
 * back from it on every creation. onCreateView inflates the layout directly, looks up the views
 * and fills them. onStart sets the window width from the metrics captured during view creation.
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

import com.ixberel.media17.R;
import com.ixberel.media17.modules.common.ui.RuleLayout;
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class BaseRuleImageDialogFragment extends BaseDialogFragment {

    private TextView titleView;
    private RuleLayout ruleLayout;

    private String title;
    private List<String> rules;
    private List<String> images;

    private DisplayMetrics metrics;

    private void initViews(@NonNull View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.title);
        ruleLayout = (RuleLayout)rootView.findViewById(R.id.rules_layout);
    }

    /**
     * Both lists are copied into new ArrayLists for the bundle; the ArrayList copy constructor
     * throws on a null list, so images must be non-null here as well.
     */
    public static BaseRuleImageDialogFragment newInstance(String title, @NonNull List<String> rules, List<String> images) {
        BaseRuleImageDialogFragment ruleFragment = new BaseRuleImageDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("arg_title", title);
        arguments.putStringArrayList("arg_rules", new ArrayList<>(rules));
        arguments.putStringArrayList("arg_images", new ArrayList<>(images));
        ruleFragment.setArguments(arguments);
        return ruleFragment;
    }

    public void init() {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        // If either list is missing, no rules are shown at all.
        if (rules != null && images != null) {
            for (int i = 0; i < rules.size(); i++) {
                // When there are fewer images than rules, the missing ones are passed as an empty
                // string, and extra images are ignored. For example, 3 rules and 1 image give
                // rules 2 and 3 an empty image.
                String image = i < images.size() ? images.get(i) : "";
                ruleLayout.addRule(rules.get(i), image);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read arguments
        Bundle arguments = getArguments();
        // Unlike the text-only dialog, there are no field values to prefer here, so the bundle is
        // always the source.
        if (arguments != null) {
            title = arguments.getString("arg_title");
            rules = arguments.getStringArrayList("arg_rules");
            images = arguments.getStringArrayList("arg_images");
        }

        setStyle(STYLE_NO_FRAME, R.style.RuleDialogFragment);

        // An empty rule list closes the dialog immediately.
        if (rules.isEmpty()) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        metrics = getResources().getDisplayMetrics();

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.dialog_rule_image_fragment, container, false);

        initViews(rootView);
        init();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // The width is 75% of the screen width, for example 810 px on a 1080 px screen, and
            // the height wraps the content.
            int width = (int)(metrics.widthPixels * 0.75);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

}
