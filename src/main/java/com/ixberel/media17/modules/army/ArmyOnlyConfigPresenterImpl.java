/*
 * Keeps one ArmyOnlyConfig in memory for the view. saveConfig creates it on first use, overwrites
 * its three flags and shows it. getConfig returns it as it is, which is null until the first save.
 * loadConfig reads no stored settings; it only tells the view to hide the config.
 */
package com.ixberel.media17.modules.army;

import com.ixberel.media17.modules.army.interfaces.ArmyOnlyConfigContract;
import com.ixberel.media17.modules.army.model.ArmyOnlyConfig;

public class ArmyOnlyConfigPresenterImpl implements ArmyOnlyConfigContract.ArmyOnlyConfigPresenter {

    private ArmyOnlyConfig config;

    private ArmyOnlyConfigContract.ArmyOnlyConfigView view;

    public ArmyOnlyConfigPresenterImpl(ArmyOnlyConfigContract.ArmyOnlyConfigView view) {
        this.view = view;
    }

    @Override
    public ArmyOnlyConfig getConfig() {
        return config;
    }

    @Override
    public void saveConfig(boolean pEnable, boolean pShowHotPage, boolean pPNLimitArmyMember) {
        if (config == null) {
            config = new ArmyOnlyConfig();
        }
        config.setEnable(pEnable);
        config.setShowHotPage(pShowHotPage);
        config.setPNLimitArmyMember(pPNLimitArmyMember);
        view.showConfig(config);
    }

    @Override
    public void loadConfig() {
        view.hideConfig();
    }

    @Override
    public void onDestroy() {
        // saveConfig and loadConfig use view without a null check, so they are only for use before
        // this call.
        view = null;
    }
}
