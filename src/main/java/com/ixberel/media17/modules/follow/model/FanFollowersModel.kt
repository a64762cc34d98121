/*
 * Wraps an optional user and fan level as a list row, and its viewType selects the view holder.
 */
package com.ixberel.media17.modules.follow.model

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.model.UserModel

data class FanFollowersModel (val model: UserModel?, val fanLevel: Int?, var viewType: Int = 0): AdapterData {
    var isOnAir: Boolean? = null
        set(value) {
            field = value
        }
    override fun viewHolderType(): Int = viewType

}
