/*
 * Supplies a ViewPager2 with one ArchivePlayerFragment per archive, built from the metadata at
 * each position. Item IDs come from each archiveID's hash, and containsItem applies the same rule,
 * so the pager can tell which existing fragments still belong to the current list.
 */
package com.ixberel.media17.modules.archive.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.archive.model.ArchiveMetadata

/** ViewPager2 adapter — one ArchivePlayerFragment per archive video. */
class ArchivePagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    private val archives = mutableListOf<ArchiveMetadata>()

    fun replaceArchives(list: List<ArchiveMetadata>) {
        // Copies the given entries into the owned list and refreshes the whole pager.
        archives.clear(); archives.addAll(list); notifyDataSetChanged()
    }

    override fun getItemCount(): Int = archives.size
    override fun getItemId(position: Int): Long = archives[position].archiveID.hashCode().toLong()
    override fun containsItem(itemId: Long): Boolean = archives.any { it.archiveID.hashCode().toLong() == itemId }
    override fun createFragment(position: Int): Fragment =
        ArchivePlayerFragment.newInstance(archives[position])
}
