/*
 * Builds a new archive view-pager adapter on each call.
 */
package com.ixberel.media17.modules.archive.fragment

internal object PagerAdapterFactory : () -> ArchiveViewPagerAdapter {
    override fun invoke(): ArchiveViewPagerAdapter {
        return ArchiveViewPagerAdapter()
    }
}
