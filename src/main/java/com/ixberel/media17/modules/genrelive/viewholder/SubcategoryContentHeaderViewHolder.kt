/*
 * Binds the header of a subcategory content list: a subcategory image with a default placeholder,
 * a title, and a hashtag list. The hashtag RecyclerView is set up with the given style once, when
 * the holder is created. After that, bindSubcategory only replaces its data.
 */
package com.ixberel.media17.modules.genrelive.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.HeaderSubcategoryContentBinding
import com.ixberel.media17.modules.genrelive.model.SubcategoryModel
import com.ixberel.media17.view.hashtag.FlexboxHashtag
import com.ixberel.media17.view.hashtag.HashtagStyle

class SubcategoryContentHeaderViewHolder(
    private val binding: HeaderSubcategoryContentBinding,
    private val hashtagStyle: HashtagStyle,
) : AbstractViewHolder(binding.root) {
    companion object {
        fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, hashtagStyle: HashtagStyle): SubcategoryContentHeaderViewHolder {
            val binding = HeaderSubcategoryContentBinding.inflate(inflater, parent, false)
            // Setting up the list here, rather than in bindSubcategory, keeps rebinding from
            // configuring the same RecyclerView again.
            FlexboxHashtag.setup(binding.recyclerView, hashtagStyle)
            return SubcategoryContentHeaderViewHolder(binding, hashtagStyle)
        }
    }

    private val subcategoryItemImage = binding.subcategoryItemImage
    private val subcategoryItemTitle = binding.headerTitle
    private val hashTagList = binding.recyclerView

    fun bindSubcategory(subcategoryModel: SubcategoryModel) {
        // Uses default_subcategory as the placeholder for the subcategory image.
        loadUrlWithPlaceholderOnly(subcategoryItemImage, subcategoryModel.subcategoryImage, R.drawable.default_subcategory)
        subcategoryItemTitle.text = subcategoryModel.displayName
        // A null hashTags list clears the hashtags shown.
        FlexboxHashtag.setData(hashTagList, subcategoryModel.hashTags.orEmpty())
    }
}
