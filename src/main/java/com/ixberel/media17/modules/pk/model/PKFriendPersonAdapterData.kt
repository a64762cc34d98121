/*
 * Pairs a user with an integer PK type as a list row of view type 3.
 */
package com.ixberel.media17.modules.pk.model

import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.model.UserModel

data class PKFriendPersonAdapterData(
    val userInfo:UserModel,
    val pkUserType:Int
): AdapterData{
    override fun viewHolderType(): Int {
        return 3
    }
}
