/*
 * Shows the badge explanations passed in as JSON through the launching intent, in a list with a
 * back button. onCreate binds the list, then setupList sets the title bar, reads the extras,
 * filters the badges by the stored admin flag and hands the result, with the level and VIP flag
 * from the extras, to BadgeAdapter. readExtras must run before the filtering because it fills
 * badgeInfo, level and isVip.
 */
package com.ixberel.media17.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixberel.media17.R;
import com.ixberel.media17.adapter.BadgeAdapter;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.model.BadgeInfoModel;
import com.ixberel.media17.model.BadgeInfoModelArray;

import java.util.ArrayList;

public class ExplainBadgeActivity extends Activity {

    private ExplainBadgeActivity activity = this;
    private ListView badgeList;

    private ArrayList<BadgeInfoModel> badges = new ArrayList<>();
    private BadgeInfoModelArray badgeInfo;
    private boolean isAdmin;
    private boolean isVip;

    /**
     * Stays 1 when the intent carries no "level" extra.
     */
    private int level = 1;

    private BadgeAdapter adapter;

    protected Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explain_badge);
        bindViews();
        setupList();

    }

    private void bindViews(){
        badgeList = (ListView)findViewById(R.id.badge_list);
    }

    private void setupList(){
        setupTitleBar();
        readExtras();

        // Any stored IS_ADMIN_V2 value of 1 or more counts as admin; a missing value reads as 0,
        // so non-admin.
        if (PrefsManager.getInstance(activity).getInt("IS_ADMIN_V2", 0) >= 1){
            isAdmin = true;
        } else {
            isAdmin = false;
        }

        if(isAdmin){
            badges.addAll(badgeInfo.getBadgeInfoModels());
        } else {
            // Non-admins get every badge except those whose isInternal value is 2; any other value
            // is shown.
            for(int i = 0; i < badgeInfo.getBadgeInfoModels().size(); i++){
                // internal badges are only listed for admins
                if(badgeInfo.getBadgeInfoModels().get(i).getIsInternal() == 2)
                    continue;
                badges.add(badgeInfo.getBadgeInfoModels().get(i));
            }
        }

        // The adapter gets the filtered copy in badges, not badgeInfo's own list.
        adapter = new BadgeAdapter(activity, badges, level, isVip);
        badgeList.setAdapter(adapter);
    }

    private void setupTitleBar(){
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText(getString(R.string.badge));

        ImageView btnLeft = (ImageView) findViewById(R.id.img_left);
        btnLeft.setImageResource(R.drawable.btn_rrow_selector);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    private void readExtras() {
        extras = getIntent().getExtras();
        if (extras != null) {
            // Gson maps the JSON text onto BadgeInfoModelArray; without this key badgeInfo is not
            // assigned here.
            if (extras.containsKey("BUNDLE_BADGE_MODEL_INFO")) {
                String json = extras.getString("BUNDLE_BADGE_MODEL_INFO", "");
                badgeInfo = new BadgeInfoModelArray();
                badgeInfo = new Gson().fromJson(json, BadgeInfoModelArray.class);
            }

            if(extras.containsKey("isVip")){
                isVip = extras.getBoolean("isVip");
            }

            if(extras.containsKey("level")){
                level = extras.getInt("level");
            }
        }
    }
}
