/*
 * Adapter event that carries the tapped user, which may be null.
 */
package com.ixberel.media17.modules.follow.viewholder

import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.model.UserModel

data class UserClickEvent(val model: UserModel?): BaseAdapter.AdapterEvent()
