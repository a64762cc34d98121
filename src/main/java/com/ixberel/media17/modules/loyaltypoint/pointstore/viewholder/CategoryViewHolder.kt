/*
 * Binds one loyalty point shop category chip. The label's text colour and background follow the
 * model's isSelected flag, and the label shows the translated name. A click on the row becomes an
 * adapter event carrying the category type and the untranslated name key, so any selection change
 * is left to whoever handles that event.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.viewholder

import androidx.core.content.ContextCompat
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.databinding.ItemLoyaltyPointShopCategoryTypeBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.loyaltypoint.pointstore.model.LoyaltyCategorySelectedModel
import com.ixberel.media17.utils.I18nTokenUtils

class CategoryViewHolder(private val binding: ItemLoyaltyPointShopCategoryTypeBinding) :
    AbstractDataViewHolder<LoyaltyCategorySelectedModel>(binding.root) {
    override fun onBindData(data: LoyaltyCategorySelectedModel) {
        with(binding.label) {
            // Both branches set colour and background, so a reused holder never keeps the look of
            // the category it showed before.
            if (data.isSelected) {
                setTextColor(ContextCompat.getColor(context, R.color.color_022400))
                setBackgroundResource(R.drawable.bg_category_selected)
            } else {
                setTextColor(ContextCompat.getColor(context, R.color.color_9D9D9D))
                setBackgroundResource(R.drawable.bg_category_unselected)
            }
        }

        binding.root.clicks {
            dispatchEvent(
                OnLoyaltyPointShopCategoryClickEvent(
                    data.data.categoryType,
                    data.data.name.key
                )
            )
        }

        binding.label.text = I18nTokenUtils.translate(data.data.name.key)
    }

    class OnLoyaltyPointShopCategoryClickEvent(
        val categoryType: Int,
        val name: String
    ) : BaseAdapter.AdapterEvent()
}
