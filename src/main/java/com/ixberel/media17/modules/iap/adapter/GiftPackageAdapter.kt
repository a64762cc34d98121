/*
 * Shows a list of gift products, each row getting a name, an amount and a point line (left empty
 * when the product has no points), plus an icon loaded from the product's image URL. Rows are
 * inflated through the base adapter's bindingInflater and filled by bindItem, and list updates are
 * diffed by plain equality.
 */
package com.ixberel.media17.modules.iap.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ItemGiftPackageBinding
import com.ixberel.media17.modules.common.adapter.BaseBindRecyclerViewAdapter
import com.ixberel.media17.modules.iap.model.ProductModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.utils.I18nTokenUtils

class GiftPackageAdapter : BaseBindRecyclerViewAdapter<ProductModel, ItemGiftPackageBinding>(object : DiffUtil.ItemCallback<ProductModel>() {
    /**
     * Both callbacks compare with ==, so a product whose fields change is diffed as a removed row
     * plus an inserted row rather than as an updated one.
     */
    override fun areItemsTheSame(oldItem: ProductModel, newItem: ProductModel): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: ProductModel, newItem: ProductModel): Boolean {
        return oldItem == newItem
    }
}) {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ItemGiftPackageBinding = ItemGiftPackageBinding::inflate

    override fun bindItem(binding: ItemGiftPackageBinding, position: Int, item: ProductModel) {
        binding.run {
            priceText.text = I18nTokenUtils.toSpanned(item.name)
            subtitleText.text = I18nTokenUtils.toSpanned(item.amount)
            // With point 0 the title is blank; with point 50 the poke_point template is filled
            // with the string "50".
            titleText.text = if (item.point == 0) "" else StringCompact.format2(binding.root.context.getString(R.string.poke_point), item.point.toString())
            with(LoadImageExt) {
                iconImage.loadUrl(item.imageURL)
            }
        }

    }
}
