/*
 * Creates the feed list's view holders by mapping each view type number to a holder class and its
 * inflated layout. The numbers come back from each item's viewHolderType, so the constants here
 * and the data objects that return them must agree. One flag, set from outside, decides whether
 * post holders show a follow button, and it is read only when a post holder is built.
 */
package com.ixberel.media17.modules.newfeedv2.fragment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.databinding.AdapterFeedItemBinding
import com.ixberel.media17.databinding.AdapterFeedNotificationPermissionHintItemBinding
import com.ixberel.media17.databinding.AdapterFeedRecommendFollowerItemBinding
import com.ixberel.media17.databinding.AdapterFeedSuggestionCarouselItemBinding

class FeedAdapter: BaseAdapter<AdapterData>() {

    /**
     * Each value must be unique and must equal what the matching data type returns from
     * viewHolderType; otherwise the item gets the wrong holder, or creation throws.
     */
    companion object {
        const val ViewHolderTypePost = 0
        const val ViewHolderTypeClip = 1
        const val ViewHolderTypeSuggestionStreamer = 2
        const val ViewHolderTypeNotificationPermissionHint = 3
        const val ViewHolderTypeRecommendFollower = 4
    }

    /**
     * Defaults to true, which builds post holders without the follow button.
     */
    private var permissionHintEnabled: Boolean = true

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            ViewHolderTypePost -> {
                // The flag is copied into the holder at creation, so a later
                // setPermissionHintEnabled call does not change post holders that already exist
                // and are being reused.
                PostFeedViewHolder(
                    binding = AdapterFeedItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    ),
                    showFollowButton = !permissionHintEnabled
                )
            }
            ViewHolderTypeClip -> {
                ClipFeedViewHolder(
                    binding = AdapterFeedItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            ViewHolderTypeSuggestionStreamer -> {
                SuggestionStreamerFeedViewHolder(
                    binding = AdapterFeedSuggestionCarouselItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            ViewHolderTypeNotificationPermissionHint -> {
                NotificationPermissionHintViewHolder(
                    binding = AdapterFeedNotificationPermissionHintItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            ViewHolderTypeRecommendFollower -> {
                RecommendFollowerViewHolder(
                    binding = AdapterFeedRecommendFollowerItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Affects only post holders built after this call; it does not rebind or recreate any holder.
     */
    fun setPermissionHintEnabled(enabled: Boolean) {
        permissionHintEnabled = enabled
    }
}
