/*
 * Contract between the lucky draw rules presenter and its view.
 */
package com.ixberel.media17.modules.luckydraw.interfaces;

import com.ixberel.media17.model.I18TokenModel;

import java.util.ArrayList;

public interface LuckyDrawQAContract {

    interface LuckyDrawQAPresenter {
        void release();
    }

    interface LuckyDrawQAView {
        void showRules(ArrayList<I18TokenModel> ruleList);

        void onRulesEmpty();

        /**
         * LuckyDrawQAImpl checks this before calling either other method.
         */
        boolean isActive();
    }
}
