/*
 * An adapter event carrying the UserModel of a clicked friend.
 */
package com.ixberel.media17.modules.pk.model

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.model.UserModel

data class PKFriendPersonClickEvent(
    val userModel :UserModel
): BaseAdapter.AdapterEvent()
