/*
 * Hosts a RecommendFollowerView inside a new-feed list row. The view is built once, when the
 * holder is constructed, and added to the binding's content layout. Binding a RecommendFollower
 * item does not change it afterwards.
 */
package com.ixberel.media17.modules.newfeedv2.fragment.adapter

import android.widget.FrameLayout
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.adapter.RecommendFollowersAdapter
import com.ixberel.media17.databinding.AdapterFeedRecommendFollowerItemBinding
import com.ixberel.media17.view.RecommendFollowerView

class RecommendFollowerViewHolder(private val binding: AdapterFeedRecommendFollowerItemBinding) :
    BaseAdapter.AdapterDataViewHolder<RecommendFollower>(binding.root) {

    init {
        // The view is added once per holder, so a recycled holder reuses the same view. Its width
        // fills the content layout and its height follows its content.
        binding.contentLayout.addView(
            RecommendFollowerView(
                containerView.context,
                RecommendFollowerView.RecommendPageType.NEW_FEED,
                RecommendFollowersAdapter.ProfileClickType.USER
            ).apply {
                tag = "recommend_list"
                // Every callback is a no-op, so this holder does not act on follow changes,
                // follow-all, dismiss or load results from the view.
                eventListener = object : RecommendFollowerView.EventListener {
                    override fun onFollowStateChanged(followState: String) {}

                    override fun onFollowAllSucceeded() {}

                    override fun onDismiss() {}

                    override fun onDataLoaded(
                        isSuccess: Boolean,
                        pageType: RecommendFollowerView.RecommendPageType
                    ) {}
                }
            },
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            ))
    }

    override fun onBindData(recommendFollower: RecommendFollower) {

    }
}
