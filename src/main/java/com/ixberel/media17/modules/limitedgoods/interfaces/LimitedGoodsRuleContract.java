/*
 * Declares the rule contract: the presenter pushes rule tokens to the view and is released through
 * onDestroy.
 */
package com.ixberel.media17.modules.limitedgoods.interfaces;

import com.ixberel.media17.model.I18TokenModel;

import java.util.ArrayList;

public interface LimitedGoodsRuleContract {


    interface UpdateRuleView {
        void onRulesUpdated(ArrayList<I18TokenModel> rules);
    }

    interface LimitedGoodsRulePresenter{
        void onDestroy();
    }
}
