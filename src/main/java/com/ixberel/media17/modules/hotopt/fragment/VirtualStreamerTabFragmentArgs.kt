package com.ixberel.media17.modules.hotopt.fragment

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it can travel in a Bundle; sectionId is the only nullable field.
 */
@Parcelize
data class VirtualStreamerTabFragmentArgs(
    val tabId: String,
    val isTabBar: Boolean,
    val pageType: VirtualStreamerTabFragment.PageType,
    val typeTab: Int,
    val sectionId: String?,
    val isIncentive: Boolean
) : BundleArgs
