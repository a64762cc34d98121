/*
 * View and presenter interfaces for the army-only settings. The presenter gets, loads and saves
 * the three flags held by ArmyOnlyConfig and has an onDestroy hook, and the view shows or hides a
 * config.
 */
package com.ixberel.media17.modules.army.interfaces;

import com.ixberel.media17.modules.army.model.ArmyOnlyConfig;

public interface ArmyOnlyConfigContract {

    interface ArmyOnlyConfigView {

        void showConfig(ArmyOnlyConfig config);
        void hideConfig();
    }

    interface ArmyOnlyConfigPresenter {

        ArmyOnlyConfig getConfig();

        void loadConfig();

        void saveConfig(boolean enabled, boolean pnLimitEnabled, boolean showInHotEnabled);

        void onDestroy();

    }
}
