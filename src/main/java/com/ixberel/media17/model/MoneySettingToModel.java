/*
 * Carries an array of MoneySettingModel entries; the array reference is stored and returned as
 * given, null until set.
 */
package com.ixberel.media17.model;

public class MoneySettingToModel {
    private MoneySettingModel[] settings;

    public void setSettings(MoneySettingModel[] settings) {
        this.settings = settings;
    }

    public MoneySettingModel[] getSettings() {
        return settings;
    }

}
