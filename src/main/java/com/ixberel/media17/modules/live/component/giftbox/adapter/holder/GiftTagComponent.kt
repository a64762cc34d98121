/*
 * Shows the tag badge on a gift cell. bindTag passes the holder's context, the tab type and the
 * model's tagInfo to GiftUtils.bindGiftTag, and that call fills the tag layout, its text and the
 * triangle view.
 */
package com.ixberel.media17.modules.live.component.giftbox.adapter.holder

import com.ixberel.media17.modules.live.component.giftbox.component.holder
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.gift.util.GiftUtils
import com.ixberel.media17.modules.live.component.giftbox.component.GiftItemComponent

class GiftTagComponent(
    holder: BaseGiftItemViewHolder<*>,
    private val tabType: LiveGiftModelsTab.GiftModelsTabType?,
    private val giftTagLayout: LinearLayout,
    private val giftTag: TextView,
    private val giftTagTriangle: ImageView
) : GiftItemComponent<GiftModel>(holder) {

    fun bindTag(giftModel: GiftModel) {
        GiftUtils.bindGiftTag(
            holder.itemView.context,
            tabType,
            giftModel.tagInfo,
            giftTagLayout,
            giftTag,
            giftTagTriangle
        )
    }
    fun unbindTag() {}
}
