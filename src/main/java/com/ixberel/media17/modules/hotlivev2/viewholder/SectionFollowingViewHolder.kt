/*
 * Holds the view binding for one followed-live item in a RecyclerView; bindLiveModel fills it.
 */
package com.ixberel.media17.modules.hotlivev2.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.databinding.ItemSectionFollowLiveBinding

class SectionFollowingViewHolder(val binding: ItemSectionFollowLiveBinding) : RecyclerView.ViewHolder(binding.root)
