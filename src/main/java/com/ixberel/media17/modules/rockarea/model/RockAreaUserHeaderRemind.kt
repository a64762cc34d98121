/*
 * Adapter item for a remind header whose view holder type is -1.
 */
package com.ixberel.media17.modules.rockarea.model

import com.fenvolor.core.ui.view.recyclerview.AdapterData

class RockAreaUserHeaderRemind: AdapterData {
    override fun viewHolderType(): Int = -1
}
