/*
 * Toggles the two corner badges on a LiveViewHolder. hideBadges clears both, while showLabel and
 * showShareIndicator each reveal one badge only when given data and never hide it, so a recycled
 * holder keeps its old badges unless hideBadges runs first.
 */
package com.ixberel.media17.adapter.recycleview.base

import android.view.View
import com.ixberel.media17.adapter.recycleview.viewholder.LiveViewHolder

/** 隐藏所有角标 */
fun hideBadges(holder: LiveViewHolder?) {
    holder?.specificIcons?.visibility = View.GONE
    holder?.revenueShare?.visibility = View.GONE
}

/** 加载图标角标 */
fun showLabel(holder: LiveViewHolder?, label: String?) {
    if (holder == null || label.isNullOrEmpty()) {
        return
    }
    holder.specificIcons.visibility = View.VISIBLE
    holder.loadUrlOnly(holder.specificIcons, label)
}

/** 显示分享角标 */
fun showShareIndicator(holder: LiveViewHolder?, showIndicator: Boolean, shareIndicator: String) {
    // A false flag or empty text leaves the badge exactly as it was rather than hiding it.
    if (holder != null && showIndicator && shareIndicator.isNotEmpty()) {
        holder.revenueShare.visibility = View.VISIBLE
        holder.revenueShare.text = "share :" + shareIndicator
    }
}
