/*
 * Binds one live-chat sticker comment: a header with the sender's level, badge and name, and below
 * it the sticker image. Level data from AppLogic picks the level label's background and the name's
 * color, while GloryRoadModeUtils decides whether the badge and the level label show. Taps are not
 * handled here but are turned into adapter events through dispatchEvent: a name tap sends
 * LiveCommentAdapter.MentionEvent, and a sticker tap sends ShowCommentStickerView carrying the
 * stamp ID.
 */
package com.ixberel.media17.modules.liveroom.ui.adapter

import android.graphics.Color
import android.view.View
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.LiveCommentStickerBinding
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnubWrapper
import com.ixberel.media17.modules.commentsticker.model.Stamp
import com.ixberel.media17.modules.loyaltyprogram.utils.GloryRoadModeUtils

class StickerViewHolder(
    private val binding: LiveCommentStickerBinding
) : AbstractDataViewHolder<LiveCommentPubnubWrapper>(binding.root) {

    override fun onBindData(data: LiveCommentPubnubWrapper) {
        val comment = data.liveCommentPubnub
        val displayUser = comment.displayUser
        if (displayUser != null) {
            binding.apply {
                message.text = displayUser.level.toString()
                val levelInfo = AppLogic.getInstance().getLevelResourceInfo(displayUser.level)
                // The name stays white unless the level info supplies a color. A txtColorResId of
                // -1 means there is no color resource, so the default is kept.
                var levelColor = Color.WHITE

                if (levelInfo != null) {
                    message.setBackgroundResource(levelInfo.txtCommentBgResId)
                    if (levelInfo.txtColorResId != -1) {
                        levelColor = title.context.resources.getColor(levelInfo.txtColorResId)
                    }
                }
                val gloryRoadModeUtils = GloryRoadModeUtils.getInstance()
                gloryRoadModeUtils.loadBadgeIcon(icon, displayUser.gloryroadInfo)
                icon.visibility = gloryRoadModeUtils.visibilityOfFlag(displayUser.gloryRoadMode)
                message.visibility = gloryRoadModeUtils.visibilityOfPair(
                    0,
                    displayUser.gloryRoadMode
                )
                title.text = displayUser.displayName
                title.setTextColor(levelColor)
                title.setOnClickListener {
                    handleMentionClick(comment, displayUser, it)
                }
            }
        }

        // The sticker view is shown whenever a stamp exists, but the image is loaded only when its
        // resourceURL is non-null and non-empty. The click listener is set either way.
        val hasStamp = comment.stamp != null
        binding.sticker.visibility = if (hasStamp) View.VISIBLE else View.GONE
        comment.stamp?.let { stamp ->
            stamp.resourceURL?.takeIf { it.isNotEmpty() }?.let { resourceUrl ->
                loadUrlWithScale(binding.sticker, resourceUrl)
            }
            binding.sticker.setOnClickListener {
                handleStampClick(stamp, it)
            }
        }
    }

    private fun handleMentionClick(
        model: LiveCommentPubnub,
        displayUser: DisplayUserPubnub,
        view: View
    ) {
        dispatchEvent(LiveCommentAdapter.MentionEvent(model, displayUser.displayName))
    }

    private fun handleStampClick(event: Stamp, view: View) {
        dispatchEvent(ShowCommentStickerView(stampID = event.stampID))
    }

    /**
     * Adapter event asking the listener to show the sticker identified by stampID.
     */
    class ShowCommentStickerView(
        val stampID: String
    ) : BaseAdapter.AdapterEvent()
}
