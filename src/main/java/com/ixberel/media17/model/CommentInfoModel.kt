/*
 * Parcelable settings for whether comment input length is checked, and what its maximum is.
 */
package com.ixberel.media17.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class CommentInfoModel(var isCheckInputLength: Boolean = false,
                       var maxInputLength: Int = 0
                           ): Parcelable{}
