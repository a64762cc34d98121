/*
 * Binds one stream tip type onto a view holder's views: each function looks up that type's
 * resource through StreamTipsUtil.instance and applies it. The title, description and icon binders
 * leave their view unchanged when no resource is found, so a recycled view keeps what it last
 * showed. The button binder hides the button in that case instead.
 */
package com.ixberel.media17.modules.streamtips.extension

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.setItemSpacing
import com.ixberel.media17.R
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.streamtips.adapter.StreamTipStepsAdapter
import com.ixberel.media17.modules.streamtips.adapter.StreamTipsAdapter
import com.ixberel.media17.modules.streamtips.model.StreamTipTypes
import com.ixberel.media17.modules.streamtips.util.StreamTipsUtil

fun RecyclerView.ViewHolder.bindStreamTipButton(context: Context, buttonTextView: TextView, streamTipType: StreamTipTypes, listener: StreamTipsAdapter.StreamTipsListener?) {
    val bannerTextRes = StreamTipsUtil.instance.getBannerTextRes(streamTipType)

    // Without banner text the button is hidden and no click handler is attached during this call.
    if (bannerTextRes == null) {
        buttonTextView.visibility = View.GONE
        return
    }
    buttonTextView.visibility = View.VISIBLE
    buttonTextView.text = context.getString(bannerTextRes)

    // The click passes back the tip type that was bound here, and a null listener makes the click
    // do nothing.
    buttonTextView.clicks {
        listener?.onButtonClicked(streamTipType)
    }
}

fun RecyclerView.ViewHolder.bindStreamTipContext(context: Context, contextTextView: TextView, streamTipType: StreamTipTypes) {
    val descriptionRes = StreamTipsUtil.instance.getDescriptionRes(streamTipType)
    descriptionRes?.let { contextTextView.setText(context.getString(it)) }
}

fun RecyclerView.ViewHolder.bindStreamTipIcon(iconImageView: ImageView, streamTipType: StreamTipTypes) {
    val iconRes = StreamTipsUtil.instance.getIconRes(streamTipType)
    iconRes?.let { iconImageView.setImageResource(it) }
}

fun RecyclerView.ViewHolder.bindStreamTipSteps(
    context: Context,
    stepsRecyclerView: RecyclerView,
    adapter: StreamTipStepsAdapter,
    streamTipType: StreamTipTypes
) {
    // The same adapter is reattached on each bind, then refilled below with the step texts for
    // this type.
    stepsRecyclerView.adapter = adapter
    // Every existing decoration is removed before spacing is added, so binding the same holder
    // again does not stack another spacing decoration on top of the old ones.
    while (stepsRecyclerView.itemDecorationCount > 0) {
        stepsRecyclerView.removeItemDecorationAt(0)
    }
    stepsRecyclerView.setItemSpacing(
        right = 4
    )
    adapter.setItems(StreamTipsUtil.instance.getStepTextResIds(streamTipType))
}

fun RecyclerView.ViewHolder.bindStreamTipTitle(context: Context, titleTextView: TextView, streamTipType: StreamTipTypes) {
    val titleRes = StreamTipsUtil.instance.getTitleRes(streamTipType)
    titleRes?.let { titleTextView.setText(context.getString(it)) }
}

/**
 * Expanded state shows the up chevron and the context view, and collapsed state shows the down
 * chevron and hides the context view with GONE.
 */
fun RecyclerView.ViewHolder.bindChevronState(chevronImageView: ImageView, contextView: View, isExpand: Boolean) {
    if (isExpand) {
        chevronImageView.setImageResource(R.drawable.ic_chevron_up_line)
    } else {
        chevronImageView.setImageResource(R.drawable.ic_chevron_down_line)
    }
    contextView.visibility = if (isExpand) View.VISIBLE else View.GONE
}
