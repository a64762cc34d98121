/*
 * Shows the revenue FAQ screen: a title bar whose back arrow finishes the activity, and two text
 * rows whose click listeners currently do nothing.
 */
package com.ixberel.media17.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixberel.media17.base.ui.activity.BaseActivity;
import com.ixberel.media17.R;

public class RevenueFAQActivity extends BaseActivity {

    private TextView billingLayout;
    private TextView royaltyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.revenue_faq_activity);
        // These helpers look views up by id, so they must run after setContentView has inflated
        // the layout.
        setupTitleBar();
        bindViews();
        setClickListeners();
    }

    private void bindViews() {
        billingLayout = (TextView) findViewById(R.id.billing_layout);
        royaltyLayout = (TextView) findViewById(R.id.get_royalty_layout);
    }

    private void setClickListeners() {
        billingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        royaltyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void setupTitleBar() {
        TextView title = (TextView) this.findViewById(R.id.title_name);
        // The title text is set directly in code rather than from a string resource.
        title.setText("常見問題");

        ImageView backButton = (ImageView) this.findViewById(R.id.img_left);
        backButton.setImageResource(R.drawable.btn_rrow_selector);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
