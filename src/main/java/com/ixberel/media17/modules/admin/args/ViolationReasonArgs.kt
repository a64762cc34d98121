/*
 * Parcelable screen arguments holding a title and reason lists; reasonList defaults to empty,
 * while feedbackedReasonList defaults to null.
 */
package com.ixberel.media17.modules.admin.args

import android.os.Parcelable
import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class ViolationReasonArgs(
    val title: String = "",
    val reasonList: List<String>? = emptyList(),
    val feedbackedReasonList: List<String>? = null
) :BundleArgs, Parcelable
