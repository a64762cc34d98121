/*
 * Gson-mapped payload holding the users under the "viewers" key, defaulting to an empty list,
 * though the type still allows null.
 */
package com.ixberel.media17.modules.groupcall.rockarea.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.modules.rockarea.model.RockAreaUser

data class ViewerListModel(

    @SerializedName("viewers")
    val viewerList: List<RockAreaUser>? = ArrayList()
)
