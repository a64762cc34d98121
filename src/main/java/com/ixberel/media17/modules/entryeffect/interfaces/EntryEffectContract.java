/*
 * Pairs a presenter, which takes lifecycle calls, saves or resets a list of role settings with a
 * selected index and returns the rule definition, with a view that reports whether it is active
 * and shows a selected index, an empty state or a settings list.
 */
package com.ixberel.media17.modules.entryeffect.interfaces;

import com.ixberel.media17.modules.entryeffect.model.RoleSettingModel;
import com.ixberel.media17.modules.entryeffect.model.RuleDefinitionModel;

import java.util.List;

public interface EntryEffectContract {

    interface EntryEffectPresenter {
        void onStart();
        void onDestroy();
        void onStop();
        void saveSettings(List<RoleSettingModel> settings, int selectedIndex);
        void resetSettings();
        RuleDefinitionModel getRuleDefinition();
    }

    interface EntryEffectView {

        boolean isActive();
        void showSelectedIndex(int selectedIndex);
        void showEmpty();
        void showRoleSettings(boolean hasPubnubData, List<RoleSettingModel> settings);
    }
}
