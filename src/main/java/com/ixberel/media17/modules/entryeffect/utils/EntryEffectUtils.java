/*
 * Turns a role setting into an item view model. Title and description are rendered from localized
 * tokens to plain strings, the other values are copied, and the flags pick two drawable ids.
 */
package com.ixberel.media17.modules.entryeffect.utils;

import com.ixberel.media17.modules.entryeffect.model.RoleSettingModel;
import com.ixberel.media17.modules.entryeffect.viewmodel.EntryEffectItemViewModel;
import com.ixberel.media17.utils.I18nTokenUtils;

public class EntryEffectUtils {

    public static EntryEffectItemViewModel toItemViewModel(RoleSettingModel roleSettingModel) {
        final EntryEffectItemViewModel viewModel = new EntryEffectItemViewModel();
        viewModel.setDescription(I18nTokenUtils.toSpanned(roleSettingModel.getDescription()).toString());
        viewModel.setTitle(I18nTokenUtils.toSpanned(roleSettingModel.getTitle()).toString());
        viewModel.setIconUrl(roleSettingModel.getIconURL());
        viewModel.setEnabled(roleSettingModel.isEnable());
        // The first icon needs both enable true and toggle exactly 1. A disabled row with toggle 1
        // still gets the second icon.
        viewModel.setIconRes(roleSettingModel.isEnable() && roleSettingModel.getToggle() == 1 ? 2131235230 : 2131235233);
        viewModel.setBackgroundRes(roleSettingModel.isClicked() ? 2131231356 : 2131231357);
        viewModel.setLocalType(roleSettingModel.getModelLocalType());
        return viewModel;
    }
}
