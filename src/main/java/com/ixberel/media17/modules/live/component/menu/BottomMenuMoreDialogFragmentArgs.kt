/*
 * Holds the list of bottom-bar button models passed as parcelable bundle arguments to the bottom
 * menu "more" dialog; the list is empty by default.
 */
package com.ixberel.media17.modules.live.component.menu

import android.os.Parcelable
import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.modules.bottombar.model.BottomBarBtnViewModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class BottomMenuMoreDialogFragmentArgs(
    val bottomBarBtnModels: List<BottomBarBtnViewModel> = emptyList()
): BundleArgs, Parcelable
