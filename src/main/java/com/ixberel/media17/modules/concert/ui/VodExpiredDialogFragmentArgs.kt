/*
 * Arguments holding a VodModel; RawValue makes Parcelize write it via Parcel.writeValue at
 * runtime.
 */
package com.ixberel.media17.modules.concert.ui

import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.model.VodModel
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
internal data class VodExpiredDialogFragmentArgs(
    val vodModel: @RawValue VodModel,
) : BundleArgs
