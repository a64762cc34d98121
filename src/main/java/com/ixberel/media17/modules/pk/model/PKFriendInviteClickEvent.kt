/*
 * Adapter event carrying the invited friend's user model and an integer PK user type.
 */
package com.ixberel.media17.modules.pk.model

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.model.UserModel

data class PKFriendInviteClickEvent(val userModel: UserModel, val pkUserType: Int) :
    BaseAdapter.AdapterEvent()
