/*
 * Holds one scheduled PK match mapped by Gson: start and end times, the opponent user and a
 * Detail.
 */
package com.ixberel.media17.modules.pk.model

import com.google.gson.annotations.SerializedName
import com.ixberel.media17.model.UserModel

/**
 * All fields are nullable and mutable; detail starts as a new Detail() unless one is passed.
 */
data class PkScheduleModel(@SerializedName("startTime") var startTime: Long? = null,
                           @SerializedName("endTime") var endTime: Long? = null,
                           @SerializedName("opponent") var opponent: UserModel? = null,
                           @SerializedName("detail") var detail: Detail? = Detail())
