/*
 * Shows the league regulation in a frame that inflates its own layout: a translated title and a
 * list of translated rules. Both come from the device setting's regulation, read once when the
 * view is built.
 */
package com.ixberel.media17.modules.league.cutomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.modules.common.ui.RuleLayout;
import com.ixberel.media17.modules.league.model.LeagueRegulationModel;
import com.ixberel.media17.modules.setting.Setting;

import java.util.ArrayList;

public class LeagueRegulationView extends FrameLayout {

    private TextView titleView;
    private RuleLayout ruleLayout;

    /**
     * Both constructors take attributes, so the view is built from XML, and both run the same
     * initView().
     */
    public LeagueRegulationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public LeagueRegulationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void bindViews() {
        ruleLayout = (RuleLayout) findViewById(R.id.league_regulation_rule_layout);
        titleView = (TextView) findViewById(R.id.league_regulation_title_view);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_league_regulation, this);
        bindViews();
        // Must run after bindViews(), because it writes into titleView and ruleLayout.
        bindRegulation();
    }

    private void bindRegulation() {
        LeagueRegulationModel regulationModel = Setting.getDeviceSetting().getLeagueRegulation();
        // Without a regulation, the title keeps what the layout gives it and no rules are added.
        if (regulationModel != null) {
            I18TokenModel ruleTitleToken = regulationModel.getRuleTitle();
            if (ruleTitleToken != null) {
                AppLogic instance = AppLogic.getInstance();
                // Looks up the title by its i18n key and fills in the token's params.
                String title = instance.getI18nString(ruleTitleToken.getKey(), ruleTitleToken.getParams());
                titleView.setText(title);
            }
            ArrayList<I18TokenModel> rules = regulationModel.getRules();
            if (rules != null && rules.size() > 0) {
                // Each rule is translated the same way and appended in list order; this runs only
                // once per view, so rules are never cleared or added twice.
                for (I18TokenModel rule : rules) {
                    AppLogic appLogic = AppLogic.getInstance();
                    String ruleText = appLogic.getI18nString(rule.getKey(), rule.getParams());
                    ruleLayout.addRule(ruleText);
                }
            }
        }
    }
}
