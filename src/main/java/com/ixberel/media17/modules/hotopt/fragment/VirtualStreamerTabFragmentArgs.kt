package com.ixberel.media17.modules.hotopt.fragment

import com.ixberel.media17.base.extension.arg.BundleArgs
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it can travel in a Bundle; sectionTitle is the only nullable field.
 */
@Parcelize
data class VirtualStreamerTabFragmentArgs(
    val tabId: String,
    val isTabBar: Boolean,
    val pageType: VirtualStreamerTabFragment.PageType,
    val sectionId: Int,
    val sectionTitle: String?,
    val isIncentive: Boolean
) : BundleArgs
