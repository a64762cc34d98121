/*
 * Shows a loading placeholder: a nested list whose rows are shimmering skeleton items. create
 * inflates the holder, and setupSkeleton must then be called to configure the adapter and attach
 * it, with a vertical linear layout manager, to the inner list.
 */
package com.ixberel.media17.modules.genrelive.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ethanhua.skeleton.SkeletonAdapter
import com.ixberel.media17.databinding.HolderSkeletonRecyclerviewBinding

class LoadingSkeletonViewHolder(val binding: HolderSkeletonRecyclerviewBinding) : RecyclerView.ViewHolder(binding.root) {
    private val recyclerView: RecyclerView = binding.skeletonRv
    /**
     * Lazy, so repeated setupSkeleton calls reuse the same adapter and layout manager instead of
     * creating new ones.
     */
    val skeletonAdapter: SkeletonAdapter by lazy { SkeletonAdapter() }
    val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(binding.root.context)
    }

    fun setupSkeleton() {
        skeletonAdapter.apply {
            shimmer(true)
            // Fixed at ten placeholder rows.
            setItemCount(10)
            setLayoutReference(2131494612)
            setShimmerColor(ContextCompat.getColor(binding.root.context, 2131101140))
            setShimmerDuration(1000)
            setShimmerAngle(0)
        }

        recyclerView.apply {
            adapter = skeletonAdapter
            layoutManager = linearLayoutManager
        }

    }

    companion object {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup?): LoadingSkeletonViewHolder {
            val binding = HolderSkeletonRecyclerviewBinding.inflate(inflater, viewGroup, false)
            return LoadingSkeletonViewHolder(binding)
        }
    }
}
