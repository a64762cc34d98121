/*
 * Abstract base view holder for gift-box items. It keeps the gift tab type and the shared
 * GiftBoxViewModel for its components, and looks up strings through the item view's context.
 */
package com.ixberel.media17.modules.live.component.giftbox.adapter.holder

import android.view.View
import androidx.annotation.StringRes
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel

abstract class BaseGiftItemViewHolder<DATA : AdapterData>(
    containerView: View,
    private val giftType: LiveGiftModelsTab.GiftModelsTabType,
    val giftBoxViewModel: GiftBoxViewModel
) : AbstractDataViewHolder<DATA>(containerView) {

    fun getLocalizedString(@StringRes stringRes: Int): String {
        // Falls back to an empty string so callers always get a non-null result.
        return itemView.context.getString(stringRes) ?: ""
    }

}
