/*
 * Binds a gift's icon, name and price into a gift-box row and turns taps into adapter events. Red
 * envelopes of type 2 or 4 show a fixed label instead of a point price. Each tap plays a click
 * animation on the optional animated view before dispatching one event through the holder.
 */
package com.ixberel.media17.modules.live.component.giftbox.adapter.holder

import com.ixberel.media17.modules.live.component.giftbox.component.holder
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.modules.live.component.giftbox.component.GiftItemComponent

class GiftComponent(
    holder: BaseGiftItemViewHolder<*>,
    private val image: ImageView,
    private val root: ViewGroup,
    private val name: TextView,
    private val money: TextView,
    private val giftRowLayout: ViewGroup,
    private val animatedView: View?
) : GiftItemComponent<GiftModel>(holder) {

    fun bind(giftModel: GiftModel) {
        System.currentTimeMillis()

        // The icon URL is the model's leaderboardIcon passed through Singleton's CDN lookup.
        holder.loadUrlWithScale(image, Singleton.getInstance().getCdnUrl(giftModel.leaderboardIcon))
        name.text = giftModel.name

        if (giftModel.isRedEnvelope && (giftModel.redEnvelopeType == 2 || giftModel.redEnvelopeType == 4)) {

            money.setText(R.string.lucky_red_envelope_point)

        } else {
            money.text = Singleton.formatLongWithCommas(giftModel.point.toLong())
        }

        // Replaced on every bind, so the listener always captures the gift currently bound.
        giftRowLayout.setOnClickListener {
            animatedView?.startAnimation(
                AnimationUtils.loadAnimation(
                    root.context,
                    R.anim.fast_click
                )
            )

            // Checked in this order, so a gift flagged as both red envelope and bonus box sends
            // only the red envelope event.
            if (giftModel.isRedEnvelope) {
                holder.dispatchEvent(OnRedEnvelopeGiftClickEvent(giftModel))

            } else if (giftModel.isBonusBox) {
                holder.dispatchEvent(OnBonusBoxGiftClickEvent(giftModel))

            } else {
                holder.dispatchEvent(OnGiftClickEvent(giftModel))
            }

        }

        System.currentTimeMillis()

    }

    fun unbind() {
    }

    class OnRedEnvelopeGiftClickEvent(val giftModel: GiftModel) : BaseAdapter.AdapterEvent()

    class OnBonusBoxGiftClickEvent(val giftModel: GiftModel) : BaseAdapter.AdapterEvent()

    class OnGiftClickEvent(val giftModel: GiftModel) : BaseAdapter.AdapterEvent()

}
