/*
 * Binds the bottom row of a live thumbnail in a LiveViewHolder: caption, then either PK details or
 * region and hashtags, plus the entry title. The bind helpers only ever make the PK, region and
 * hashtag views visible. hideExtraViews is the one place that hides all four of them.
 */
package com.ixberel.media17.adapter.recycleview.base

import android.graphics.Color
import android.view.View
import com.ixberel.media17.Constants
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.recycleview.viewholder.LiveViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.modules.pk.utils.PKConfiguration
import java.util.ArrayList

/**
 * Bottom-row bindings: caption, region, PK info, hashtags, entry title.
 */
fun hideExtraViews(holder: LiveViewHolder?) {
    holder ?: return
    holder.pkTagImage.visibility = View.GONE
    holder.pkMatchUserImage.visibility = View.GONE
    holder.region.visibility = View.GONE
    holder.hashtagView.visibility = View.GONE
}

/**
 * True when the configured display icon type equals the default mode. This picks the single PK
 * icon over the regular one.
 */
fun PKConfiguration.isDisplayIconTypeMatch() = pkConfig.displayIconType == defaultMode

/**
 * For example, a hot-tab model with no PK info and specialTag 0 gets a region with a transparent
 * background. With specialTag 1 or more, the region gets the label background.
 */
fun bindThumbnailOverlay(holder: LiveViewHolder?, model: LiveModel, isHot: Boolean) {
    holder ?: return
    bindCaption(holder, model.caption)

    // bindPkInfo returns true, so the let yields a non-null value. The run branch therefore runs
    // only when pkInfo is null.
    model.pkInfo?.let {
        bindPkInfo(holder, model.userID, it)
    } ?: run {
        bindRegion(holder, model.region, isHot && model.specialTag >= 1)

        // Hashtags are bound only when the list is non-null and non-empty. Otherwise the hashtag
        // view keeps its prior visibility.
        model.hashtags?.takeIf { it.isNotEmpty() }?.let {
            bindHashtags(holder, model.hashtags)
        }
    }
}

/**
 * Entry-title binding:
 *   - UNKNOWN  → hide name tag
 *   - OPENID   → set onClickListener + show openID
 *   - otherwise → set caption text
 */
fun bindEntryTitle(
    holder: LiveViewHolder?,
    entryTitleType: LiveModel.LiveEntryABTestType,
    caption: String,
    openID: String,
    messageClick: View.OnClickListener
) {
    // Only OPENID installs the click handler. The other branches clear it, so a recycled holder
    // drops a handler from an earlier row.
    holder ?: return
    when (entryTitleType) {
        LiveModel.LiveEntryABTestType.UNKNOWN -> {
            holder.clearNameTagEvent()
            holder.name.visibility = View.GONE
        }
        LiveModel.LiveEntryABTestType.OPENID -> {
            holder.setNameClickListener(messageClick)
            holder.name.text = openID
        }
        else -> {
            holder.clearNameTagEvent()
            holder.name.text = caption
        }
    }
}

private fun bindCaption(holder: LiveViewHolder, caption: String) {
    // The caption text is written only when captions are enabled, and the visibility follows the
    // same constant.
    if (Constants.SHOW_CAPTION) holder.title.text = caption
    holder.title.visibility = if (Constants.SHOW_CAPTION) View.VISIBLE else View.GONE
}

private fun bindHashtags(holder: LiveViewHolder, hashtags: ArrayList<HashtagModel>?) {
    hashtags?.let {
        holder.hashtagView.setHashtags(it)
        holder.hashtagView.visibility = View.VISIBLE
    }
}

private fun bindPkInfo(holder: LiveViewHolder, userID: String, pkinfo: PKModel): Boolean {
    holder.pkTagImage.setImageResource(if (PKConfiguration.getInstance().isDisplayIconTypeMatch()) R.drawable.pk_icon_single else R.drawable.pk_icon)
    // The avatar loads only when another player and a CDN URL are both found. Both PK views become
    // visible either way.
    pkinfo.findOtherPlayer(userID)?.let {
        val pkPictureURL = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + it.picture)
        pkPictureURL?.let {
            holder.loadCircleUrl(holder.pkMatchUserImage, it, R.drawable.pk_match_user_default)
        }
    }
    holder.pkTagImage.visibility = View.VISIBLE
    holder.pkMatchUserImage.visibility = View.VISIBLE
    return true
}

private fun bindRegion(holder: LiveViewHolder, region: String, shouldShow: Boolean) {
    with(holder.region) {
        visibility = View.VISIBLE
        // The region key is localized with an empty default, but only when the view has a context.
        context?.let {
            text = AppLogic.getLocalizedString(it, region, "")
        }
        if (shouldShow) {
            setBackgroundResource(R.drawable.label_main)
        } else {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
