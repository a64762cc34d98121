/*
 * Rules dialog whose list comes from a LuckyDrawQAImpl presenter. bindAdapter builds the
 * presenter, whose constructor loads the rules at once and calls back an anonymous view. That view
 * either sets a RulesListAdapter on the recycler or shows a no-rules toast. The loadRules override
 * only sets the subtitle.
 */
package com.ixberel.media17.modules.luckydraw.dialogfragment;

import com.fenvolor.core.ui.view.ToastCompat;
import com.ixberel.media17.R;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.modules.common.adapter.RulesListAdapter;
import com.ixberel.media17.modules.common.fragment.RulesListDialogFragment;
import com.ixberel.media17.modules.luckydraw.LuckyDrawQAImpl;
import com.ixberel.media17.modules.luckydraw.interfaces.LuckyDrawQAContract;

import java.util.ArrayList;

public class LuckyDrawQADialogfragment extends RulesListDialogFragment {

    private LuckyDrawQAContract.LuckyDrawQAPresenter presenter;

    @Override
    protected void bindAdapter() {
        presenter = new LuckyDrawQAImpl(getActivity(), new LuckyDrawQAContract.LuckyDrawQAView() {
            @Override
            public void onRulesEmpty() {
                ToastCompat.makeFromText(getActivity(), getString(R.string.lucky_draw_qa_no_rules), 0).show();
            }

            @Override
            public void showRules(ArrayList<I18TokenModel> ruleList) {
                // Each delivery builds a new adapter that replaces the previous one.
                rulesAdapter = new RulesListAdapter(ruleList, getActivity());
                recyclerView.setAdapter(rulesAdapter);
            }

            @Override
            public boolean isActive() {
                // Callbacks reach this view only while the fragment is added to its activity.
                return isAdded();
            }
        });
    }

    @Override
    protected void loadRules() {
        subtitleView.setText(getString(R.string.lucky_draw_rule));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }
}
