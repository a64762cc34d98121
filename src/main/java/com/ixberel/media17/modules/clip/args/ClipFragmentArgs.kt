/*
 * Parcelable, BundleArgs-typed argument holder carrying a ClipModel and an openBottomSheet flag;
 * the flag is a var, so it can change after construction.
 */
package com.ixberel.media17.modules.clip.args

import android.os.Parcelable
import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.model.ClipModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class ClipFragmentArgs(
    val clipModel: ClipModel,
    var openBottomSheet: Boolean
) : BundleArgs, Parcelable
