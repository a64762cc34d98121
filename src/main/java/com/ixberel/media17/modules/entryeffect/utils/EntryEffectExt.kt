@file:JvmName("EntryEffectExt")

package com.ixberel.media17.modules.entryeffect.utils

import com.ixberel.media17.modules.entryeffect.model.RoleSettingModel
import com.ixberel.media17.modules.entryeffect.ui.EntryEffectFragment
import com.ixberel.media17.modules.entryeffect.viewmodel.EntryEffectItemViewModel

/**
 * Index of the first army role, -1 if there is none, 0 for a null list.
 */
fun List<RoleSettingModel>?.indexOfArmy(): Int {
    return this?.indexOfFirst { it.identity == EntryEffectFragment.ActionButtonType.ARMY.getId() } ?: 0
}

/**
 * Maps each role in order, so an index from indexOfArmy on the same list points at the matching
 * view model.
 */
fun List<RoleSettingModel>.toViewModels(): List<EntryEffectItemViewModel> {
    return this.map {
        EntryEffectUtils.toItemViewModel(it)
    }
}
