/*
 * Supplies a ViewPager2 with one ClipFragmentV2 per clip, drawn from a private mutable list.
 * Callers extend the list with addClips and shrink it with removeClip. Item ids are clip hash
 * codes, and containsItem checks them, so the pager can match its kept fragments against the clips
 * still present. The ShowComments action in the shared args reaches only the fragment at
 * clipData.clipIndex. It then resets args.action to Default, so later fragment creations receive
 * false.
 */
package com.ixberel.media17.modules.clip.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.modules.clip.args.ClipAction
import com.ixberel.media17.modules.clip.args.ClipActivityArgs
import com.ixberel.media17.modules.clip.args.ClipData
import com.ixberel.media17.modules.clip.fragment.ClipFragmentV2

/**
 * Clip ViewPager 的 Adapter。
 *
 * 維護一個 [clips] 清單作為目前頁面資料來源。外部可透過 [addClips] 批次追加，
 * [removeClip] 移除指定項目並通知該位置已移除。
 *
 * [consumeShowCommentsAt] 確保帶有 ShowComments 意圖的參數只在指定索引被帶入一次。
 */
class ClipPagerAdapter(
    activity: FragmentActivity,
    private val args: ClipActivityArgs,
    private val clipData: ClipData
) : FragmentStateAdapter(activity) {

    /** 在指定索引第一次呼叫時回傳 true，並把 action 重設為 Default */
    private fun consumeShowCommentsAt(position: Int): Boolean {
        // Example: with clipIndex 3, creating page 3 returns true and resets the action, while
        // recreating page 3 later returns false.
        return if (args.action is ClipAction.ShowComments && position == clipData.clipIndex) {
            args.action = ClipAction.Default
            true
        } else false
    }

    private val clips = mutableListOf<ClipModel>()

    fun addClips(clips: List<ClipModel>) {
        this.clips.addAll(clips)
    }

    fun removeClip(clip: ClipModel) {
        // Index is read before removal so the removal is notified at the removed slot.
        val index = this.clips.indexOf(clip)
        this.clips.remove(clip)
        notifyItemRemoved(index)
    }

    override fun getItemCount(): Int {
        return clips.size
    }

    override fun getItemId(position: Int): Long {
        // Ids must match the check in containsItem; equal clips share one id.
        return clips[position].hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return clips.any { it.hashCode().toLong() == itemId }
    }

    override fun createFragment(position: Int): Fragment = ClipFragmentV2.newInstance(clips[position], consumeShowCommentsAt(position))
}
