/*
 * Shows the limited-goods rules dialog on top of the shared rules-list dialog. The subtitle is
 * picked from the action type, and a presenter built with that type pushes the rule list into the
 * inherited recycler view. setActionType has to be called before bindAdapter runs, because the
 * presenter receives whatever actionType holds at construction time and never sees later changes.
 */
package com.ixberel.media17.modules.limitedgoods.dialogfragment;

import com.ixberel.media17.R;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.modules.common.adapter.RulesListAdapter;
import com.ixberel.media17.modules.common.fragment.RulesListDialogFragment;
import com.ixberel.media17.modules.limitedgoods.LimitedGoodsRuleImpl;
import com.ixberel.media17.modules.limitedgoods.fragment.LimitedGoodsCreateOrderFragment;
import com.ixberel.media17.modules.limitedgoods.interfaces.LimitedGoodsRuleContract;

import java.util.ArrayList;

public class LimitGoodsRuleDialogFragment extends RulesListDialogFragment {


    private LimitedGoodsRuleContract.LimitedGoodsRulePresenter presenter;

    private LimitedGoodsCreateOrderFragment.ActionType actionType;


    @Override
    protected void bindAdapter() {

         // Each onRulesUpdated call builds a fresh RulesListAdapter and replaces the one on the
         // recycler view rather than updating it in place.
         presenter = new LimitedGoodsRuleImpl(new LimitedGoodsRuleContract.UpdateRuleView() {
            @Override
            public void onRulesUpdated(ArrayList<I18TokenModel> rules) {
                rulesAdapter = new RulesListAdapter(rules, getActivity());
                recyclerView.setAdapter(rulesAdapter);

            }
        },actionType);
    }

    @Override
    protected void loadRules() {
        // Any action type other than BUY, null included, gets the preorder subtitle.
        subtitleView.setText((
            LimitedGoodsCreateOrderFragment.ActionType.BUY == actionType) ?
            getActivity().getString(R.string.limitgoods_rule_subtitle_buy) : getActivity().getString(R.string.limitgoods_rule_subtitle_preorder));
    }

    public void setActionType(LimitedGoodsCreateOrderFragment.ActionType actionType){
        this.actionType = actionType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            presenter.onDestroy();
        }
    }
}
