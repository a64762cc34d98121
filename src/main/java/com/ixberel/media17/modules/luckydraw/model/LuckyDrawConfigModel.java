/*
 * Plain holder of three i18n values: two single tokens and a rule token list. LuckyDrawQAImpl
 * reads only the list.
 */
package com.ixberel.media17.modules.luckydraw.model;

import com.ixberel.media17.model.I18TokenModel;

import java.util.ArrayList;

public class LuckyDrawConfigModel {
    private I18TokenModel enableLuckyDrawI18n;
    private I18TokenModel disableLuckyDrawI18n;
    private ArrayList<I18TokenModel> ruleI18nKeys;

    public I18TokenModel getDisableLuckyDrawI18n() {
        return disableLuckyDrawI18n;
    }

    public I18TokenModel getEnableLuckyDrawI18n() {
        return enableLuckyDrawI18n;
    }

    /**
     * May return null, and returns the stored list itself rather than a copy.
     */
    public ArrayList<I18TokenModel> getRuleI18nKeys() {
        return ruleI18nKeys;
    }

    public void setDisableLuckyDrawI18n(I18TokenModel disableLuckyDrawI18n) {
        this.disableLuckyDrawI18n = disableLuckyDrawI18n;
    }

    public void setEnableLuckyDrawI18n(I18TokenModel enableLuckyDrawI18n) {
        this.enableLuckyDrawI18n = enableLuckyDrawI18n;
    }

    /**
     * Stores the given reference; passing null makes the presenter report that there are no rules.
     */
    public void setRuleI18nKeys(ArrayList<I18TokenModel> rules) {
        this.ruleI18nKeys = rules;
    }
}
