/*
 * Binds one gift row. The row shows the gift's name, plus its leaderboard icon loaded from the CDN
 * URL that Singleton builds, with a placeholder while it loads. When the gift has no icon, the row
 * shows a fixed no-gift drawable instead.
 */
package com.ixberel.media17.modules.bonusbox.adapter.viewholder

import android.text.TextUtils
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.databinding.ItemBonusBoxSenderGiftBinding
import com.ixberel.media17.model.GiftModel

class BonusBoxSenderGiftViewHolder(
    private val binding: ItemBonusBoxSenderGiftBinding,
) : AbstractDataViewHolder<GiftModel>(binding.root) {

    private var gift: GiftModel? = null

    override fun onBindData(data: GiftModel) {
        // The gift is stored on every bind, so the holder always holds the last GiftModel shown.
        this.gift = data
        with(binding) {
            messageText.text = data.name

            // Both a null and an empty leaderboardIcon take the fallback branch, so no CDN URL is
            // built from a blank value.
            if (data.leaderboardIcon != null && !TextUtils.isEmpty(data.leaderboardIcon)) {
                loadUrlWithPlaceholder(iconImage, Singleton.getInstance().getCdnUrl(data.leaderboardIcon), R.drawable.icons_127)
            } else {
                loadResourceWithScale(iconImage, R.drawable.icon_live_withoutgift, R.drawable.icon_live_withoutgift)
            }
        }
    }
}
