/*
 * Reads the lucky draw config from user settings and passes its rule tokens to the view, or
 * reports that there are none. Rules load inside the constructor, so the view must be able to take
 * callbacks as soon as the presenter is built.
 */
package com.ixberel.media17.modules.luckydraw;

import android.content.Context;

import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.modules.luckydraw.interfaces.LuckyDrawQAContract;
import com.ixberel.media17.modules.luckydraw.model.LuckyDrawConfigModel;
import com.ixberel.media17.modules.setting.Setting;

import java.util.ArrayList;

public class LuckyDrawQAImpl implements LuckyDrawQAContract.LuckyDrawQAPresenter {

    private LuckyDrawQAContract.LuckyDrawQAView view;
    private ArrayList<I18TokenModel> ruleList = new ArrayList<>();
    private Context context;

    public LuckyDrawQAImpl(Context context, LuckyDrawQAContract.LuckyDrawQAView view) {
        this.view = view;
        this.context = context;
        loadRules();
    }

    /**
     * Guards every callback, so nothing is delivered while the view is inactive or after release
     * has set it to null.
     */
    private boolean isViewActive() {
        return view != null && view.isActive();
    }

    @Override
    public void release() {
        if (ruleList.size() > 0) {
            ruleList.clear();
        }
        ruleList = null;
        view = null;
    }

    public void loadRules() {

        LuckyDrawConfigModel luckyDrawConfigModel = Setting.getUserSetting().getLuckyDrawConfig();

        // A null config, a null rule list and an empty rule list all lead to onRulesEmpty.
        if (luckyDrawConfigModel != null && luckyDrawConfigModel.getRuleI18nKeys() != null && luckyDrawConfigModel.getRuleI18nKeys().size() > 0) {
            if (isViewActive()) {
                view.showRules(luckyDrawConfigModel.getRuleI18nKeys());
            }
        } else {
            if (isViewActive()) {
                view.onRulesEmpty();
            }
        }
    }
}
