/*
 * Parcelable pair of mutable on/off flags, both false unless set otherwise.
 */
package com.ixberel.media17.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class LandscapeBarrageInfoModel(
    var isEnable: Boolean = false,
    var isDisableSystemType: Boolean = false
) : Parcelable
