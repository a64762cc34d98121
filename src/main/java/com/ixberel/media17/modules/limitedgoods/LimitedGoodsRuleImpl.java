/*
 * Presenter that reads the goods rule model from the Setting singleton and passes the view either
 * its buying rules or its selling rules, chosen by the action type given at construction; it loads
 * once, from the constructor.
 */
package com.ixberel.media17.modules.limitedgoods;

import androidx.annotation.NonNull;

import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.modules.limitedgoods.fragment.LimitedGoodsCreateOrderFragment;
import com.ixberel.media17.modules.limitedgoods.interfaces.LimitedGoodsRuleContract;
import com.ixberel.media17.modules.limitedgoods.model.GoodRuleModel;
import com.ixberel.media17.modules.setting.Setting;

import java.util.ArrayList;

public class LimitedGoodsRuleImpl implements LimitedGoodsRuleContract.LimitedGoodsRulePresenter {

    private LimitedGoodsRuleContract.UpdateRuleView view;
    private LimitedGoodsCreateOrderFragment.ActionType actionType;

    /**
     * start runs inside the constructor, so the view may receive onRulesUpdated before the
     * constructor returns.
     */
    public LimitedGoodsRuleImpl(@NonNull LimitedGoodsRuleContract.UpdateRuleView view, LimitedGoodsCreateOrderFragment.ActionType actionType) {
        this.actionType = actionType;
        this.view = view;
        start();
    }

    private void loadRules() {
        GoodRuleModel goodRuleModel = Setting.getInstance().getGoodRuleModel();

        // With no stored rule model, or later with a null rule list, the view is never called.
        if (goodRuleModel == null) {
            return;
        }

        ArrayList<I18TokenModel> ruleModels = null;
        // Any action type other than BUY, including null, gets the selling rules.
        if (LimitedGoodsCreateOrderFragment.ActionType.BUY == actionType) {
            ruleModels = goodRuleModel.getBuyingRules();
        } else {
            ruleModels = goodRuleModel.getSellingRules();
        }

        if (ruleModels != null) {
            view.onRulesUpdated(ruleModels);
        }
    }

    public void start() {
        loadRules();
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
