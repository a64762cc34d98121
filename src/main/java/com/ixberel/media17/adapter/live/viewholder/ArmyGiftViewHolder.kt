/*
 * Binds a NetworkGiftArmyMessage into a live-comment row showing the sender, the action text, the
 * receiver and the army rank. bind stores the sender and receiver IDs in fields and registers two
 * pre-draw listeners, each of which removes itself on its first call. By draw time the layout
 * widths are known, and each listener wraps its ID across a prefix view and an overflow view
 * through ArmyGiftTextViewImpl. The sender uses the before-last split and the receiver the
 * first-line split. Level badges on both sides come from levelBadges when that list is non-empty,
 * otherwise from the plain level.
 */
package com.ixberel.media17.adapter.live.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.adapter.live.LiveCommentAdapter
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.LiveCommentArmyGiftBinding
import com.ixberel.media17.model.data.LevelResourceInfo
import com.ixberel.media17.modules.army.extension.ArmyExt
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkGiftArmyMessage

class ArmyGiftViewHolder(
    private val binding: LiveCommentArmyGiftBinding,
    private val listener: LiveCommentAdapter.LiveCommentAdapterListener?,
) : CommentBaseViewHolder(binding.root), ArmyGiftTextView {

    private val textViewImpl: ArmyGiftTextViewImpl = ArmyGiftTextViewImpl()

    /**
     * Read by senderPreDrawListener at draw time, so it must hold the final value before that
     * draw; bind blanks it for invisible senders.
     */
    private var senderOpenId: String = ""

    private var receiverOpenId: String = ""

    /**
     * Removes itself on its first call, so the split runs once per registration. leftFlexbox's
     * width is read here because the layout has been measured by pre-draw time.
     */
    private val senderPreDrawListener = object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            if (binding.tvOpenIdArmyGiftSenderPrefix.viewTreeObserver.isAlive) {
                binding.tvOpenIdArmyGiftSenderPrefix.viewTreeObserver.removeOnPreDrawListener(this)
            }

            layoutSenderText(
                openId = senderOpenId,
                wantedWidth = binding.leftFlexbox.width,
                tvFirstLine = binding.tvOpenIdArmyGiftSenderPrefix,
                tvLeaveLine = binding.tvOpenIdArmyGiftSenderLeave
            )
            // Returning true lets the current frame go ahead and draw.
            return true
        }
    }

    private val receiverPreDrawListener = object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            if (binding.commentArmyGiftToUser.commentArmyGiftReceiverPrefix.viewTreeObserver.isAlive) {
                binding.commentArmyGiftToUser.commentArmyGiftReceiverPrefix.viewTreeObserver.removeOnPreDrawListener(this)
            }

            // The available width is the part of leftFlexbox to the right of the receiver prefix's
            // left edge. For example, a 600px flexbox with the prefix at left 200px gives 400px.
            layoutReceiverText(
                openId = receiverOpenId,
                wantedWidth = binding.leftFlexbox.width - binding.commentArmyGiftToUser.commentArmyGiftReceiverPrefix.left,
                tvFirstLine = binding.commentArmyGiftToUser.commentArmyGiftReceiverPrefix,
                tvLeaveLine = binding.commentArmyGiftReceiverLeave
            )
            return true
        }
    }

    override fun bind(model: Any) {
        // Any other model type is ignored, so the row keeps whatever it showed before.
        if (model !is NetworkGiftArmyMessage) return

        val isVisitorSender = model.senderDisplayInfo?.isInvisible ?: false

        val _senderOpenID = model.senderDisplayInfo?.openID ?: ""
        val _receiverOpenID = model.receiverDisplayInfo?.openID ?: ""

        val senderInfo: LevelResourceInfo? = model.senderDisplayInfo?.level?.let { AppLogic.getInstance().getLevelResourceInfo(it) }
        val receiverInfo: LevelResourceInfo? = model.receiverDisplayInfo?.level?.let { AppLogic.getInstance().getLevelResourceInfo(it) }
        senderOpenId = _senderOpenID
        receiverOpenId = _receiverOpenID

        // Registered here, the listeners split the IDs stored above on the next draw, after the
        // texts below are set.
        binding.tvOpenIdArmyGiftSenderPrefix.viewTreeObserver.addOnPreDrawListener(senderPreDrawListener)
        binding.commentArmyGiftToUser.commentArmyGiftReceiverPrefix.viewTreeObserver.addOnPreDrawListener(receiverPreDrawListener)

        binding.tvOpenIdArmyGiftSenderPrefix.text = model.receiverDisplayInfo?.openID
        // For an invisible sender the ID is cleared, so the pre-draw split lays out an empty
        // string; the visitor wording is used and both sender badges are hidden.
        if (isVisitorSender) {
            senderOpenId = ""
            binding.tvOpenIdArmyGiftSenderPrefix.text = ""
            binding.commentGiftedAArmy.actionText.setText(R.string.x_subscribed_to)
            binding.commentLevel.setVisible(false)
            binding.senderFanLevelBadge.setVisible(false)
        } else {
            senderOpenId = _senderOpenID
            binding.tvOpenIdArmyGiftSenderPrefix.text = _senderOpenID
            binding.commentGiftedAArmy.actionText.setText(R.string.subscribed_to)
            bindSenderLevel(model.senderDisplayInfo)
        }
        binding.commentArmyGiftToUser.commentArmyGiftReceiverPrefix.text = _receiverOpenID

        binding.commentArmyGiftToUser.commentLevel.text = model.receiverDisplayInfo?.level?.toString()
        // Falls back to resource 0, which clears the background when no level resource is found;
        // bindReceiverLevel may then overwrite this text and background.
        binding.commentArmyGiftToUser.commentLevel.setBackgroundResource(receiverInfo?.txtCommentBgResId ?: 0)
        bindReceiverLevel(model.receiverDisplayInfo)

        loadResourceCorner(binding.commentGiftedAArmy.imgArmyGiftLevel, ArmyExt.getRankSmallIconResId(model.armyRank), ArmyExt.getRankSmallIconResId(model.armyRank))
        binding.commentGiftedAArmy.armyRankText.text = ArmyExt.getRankName(model.armyRank)
    }

    /**
     * The receiver keeps only its first measured line in the prefix view and puts the rest in the
     * overflow view.
     */
    fun layoutReceiverText(openId: String, wantedWidth: Int, tvFirstLine: TextView, tvLeaveLine: TextView) {
        textViewImpl.setTwoLineText(openId, wantedWidth, tvFirstLine, tvLeaveLine)
    }

    /**
     * The sender keeps all but its last measured line in the prefix view and puts that last line
     * in the overflow view.
     */
    fun layoutSenderText(openId: String, wantedWidth: Int, tvFirstLine: TextView, tvLeaveLine: TextView) {
        textViewImpl.setTwoLineTextBeforeLast(openId, wantedWidth, tvFirstLine, tvLeaveLine)
    }

    /**
     * With no badge list, the plain level fills the level text. Otherwise styleId 1 sets the fan
     * badge and styleId 2 the level text, other styles are skipped, and a later entry of the same
     * style overwrites an earlier result. A null displayInfo hides both views.
     */
    private fun bindReceiverLevel(displayInfo: NetworkGiftArmyMessage.ReceiverDisplayInfo?) {
        var hasFanBadge = false
        var hasOtherBadge = false

        if (displayInfo != null) {
            if (displayInfo.levelBadges.isNullOrEmpty()) {
                hasOtherBadge = binding.commentArmyGiftToUser.commentLevel.bindLevelBadge(displayInfo.level)
            } else {
                displayInfo.levelBadges.forEach { levelBadgesModel ->
                    // style 1 is the fan level badge, style 2 the level text
                    when (levelBadgesModel.styleId) {
                        1 -> levelBadgesModel.level?.let {
                            hasFanBadge = binding.commentArmyGiftToUser.receiverFanLevelBadge.bindLevel(it)
                        }
                        2 -> hasOtherBadge = binding.commentArmyGiftToUser.commentLevel.bindLevelBadge(levelBadgesModel.level)
                    }
                }
            }
        }

        binding.commentArmyGiftToUser.receiverFanLevelBadge.setVisible(hasFanBadge)
        binding.commentArmyGiftToUser.commentLevel.setVisible(hasOtherBadge)
    }

    /**
     * Same rules as bindReceiverLevel, applied to the sender's level text and fan badge.
     */
    private fun bindSenderLevel(displayInfo: NetworkGiftArmyMessage.SenderDisplayInfo?) {
        var hasFanBadge = false
        var hasOtherBadge = false

        if (displayInfo != null) {
            if (displayInfo.levelBadges.isNullOrEmpty()) {
                hasOtherBadge = binding.commentLevel.bindLevelBadge(displayInfo.level)
            } else {
                displayInfo.levelBadges.forEach { levelBadgesModel ->
                    // style 1 is the fan level badge, style 2 the level text
                    when (levelBadgesModel.styleId) {
                        1 -> levelBadgesModel.level?.let {
                            hasFanBadge = binding.senderFanLevelBadge.bindLevel(it)
                        }
                        2 -> hasOtherBadge = binding.commentLevel.bindLevelBadge(levelBadgesModel.level)
                    }
                }
            }
        }

        binding.commentLevel.setVisible(hasOtherBadge)
        binding.senderFanLevelBadge.setVisible(hasFanBadge)
    }

    /**
     * Sets the number and, when a resource exists for that level, its background. Returns whether
     * a level was present, and the caller uses that for visibility. A null level leaves the view
     * untouched.
     */
    private fun TextView.bindLevelBadge(level: Int?): Boolean {
        if (level != null) {
            val levelResourceInfo: LevelResourceInfo? =
                AppLogic.getInstance().getLevelResourceInfo(level)
            this.text = level.toString()
            levelResourceInfo?.let {
                this.setBackgroundResource(it.txtCommentBgResId)
            }
            return true
        } else {
            return false
        }
    }

    companion object {
        /**
         * attachToParent is false, so parent only supplies layout params and the row is attached
         * later.
         */
        fun create(
            parent: ViewGroup,
            listener: LiveCommentAdapter.LiveCommentAdapterListener?,
        ): ArmyGiftViewHolder {
            val binding = LiveCommentArmyGiftBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ArmyGiftViewHolder(binding, listener)
        }
    }
}
