/*
 * Parcelable argument holding the initial style type id, so it can travel in an Android Bundle.
 */
package com.ixberel.media17.modules.userstyle.model

import android.os.Bundle
import android.os.Parcelable
import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

@Parcelize
data class StyleTypeArgs(val initialStyleTypeId: Int) : BundleArgs, Parcelable
