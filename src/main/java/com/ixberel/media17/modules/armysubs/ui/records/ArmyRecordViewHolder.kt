/*
 * Binds one subscription record into a list row: bind stores the record for later clicks, then
 * fills the name, avatar, level, tier, subscription state and platform views from it. The single
 * click handler is installed once in the constructor and reads whichever record was bound last, so
 * callers set clickListener and call bind each time the row is reused.
 */
package com.ixberel.media17.modules.armysubs.ui.records

import android.view.View
import android.widget.TextView

import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.ArmySubsRecordItemViewBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.armysubs.data.model.ArmySubsTier
import com.ixberel.media17.modules.armysubs.data.model.SubscribeStatus
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkArmySubsRecord
import com.ixberel.media17.modules.armysubs.ui.widget.ArmyTierTextView
import com.ixberel.media17.modules.armysubs.ui.widget.AvatarImageView
import com.ixberel.media17.modules.armysubs.ui.widget.SubsStateView
import com.ixberel.media17.modules.armysubs.ui.widget.UserLevelTextView

import java.time.Instant

class ArmyRecordViewHolder(private val binding: ArmySubsRecordItemViewBinding) :
    AbstractViewHolder(binding.root) {

    /**
     * Set only by bind; read on each click, so a recycled row reports the record it currently
     * shows.
     */
    private var record: NetworkArmySubsRecord? = null
    /**
     * Can be assigned at any time, because the click handler looks it up when the click happens
     * rather than when the handler was installed.
     */
    var clickListener: ((NetworkArmySubsRecord) -> Unit)? = null

    init {
        setupClickListener()
    }

    private fun bindTier(textView: ArmyTierTextView, armySubsRecord: NetworkArmySubsRecord) {
        // A null level or an unknown tier hides the view, so no tier from an earlier bind stays
        // shown.
        textView.visibility = View.GONE
        armySubsRecord.getArmyLevel()?.let { level ->
            ArmySubsTier.getType(level)?.let { tier ->
                textView.visibility = View.VISIBLE
                textView.applyTier(tier.tierTextStringRes, tier.tierIconDrawableRes)
            }
        }
    }

    private fun bindAvatar(avatar: AvatarImageView, armySubsRecord: NetworkArmySubsRecord) {
        // A missing user or picture leaves the URL null, and that null is passed on to
        // loadUrlSized unchanged.
        val avatarUrl = armySubsRecord.subscribedUser?.picture?.let {
            Singleton.getInstance().getCdnUrl(it)
        }

        // Loads the avatar with its placeholder drawables, remaining options left at their defaults
        loadUrlSized(avatar, avatarUrl, 2131234158, 2131231164)
    }

    private fun bindName(nameText: TextView, armySubsRecord: NetworkArmySubsRecord) {
        nameText.text = armySubsRecord.subscribedUser?.displayName

        // Also update name text color based on subscribe status
        val nameColor = when (armySubsRecord.subscribeStatus) {
            SubscribeStatus.EXPIRED, SubscribeStatus.CANCELLED ->
                0xFF8A8A8A.toInt()
            else ->
                0xFF333333.toInt()
        }
        nameText.setTextColor(nameColor)
    }

    private fun bindSubsState(subsState: SubsStateView, armySubsRecord: NetworkArmySubsRecord) {
        // Both times are read as epoch seconds; a missing value becomes a null timestamp on the
        // state view.
        val startTime = armySubsRecord.startTime?.toLong()?.let { Instant.ofEpochSecond(it) }
        val endTime = armySubsRecord.endTime?.toLong()?.let { Instant.ofEpochSecond(it) }
        subsState.apply {
            startTimestamp = startTime
            endTimestamp = endTime
            subscribeStatus = armySubsRecord.subscribeStatus
        }
    }

    private fun bindLevel(userLevel: UserLevelTextView, armySubsRecord: NetworkArmySubsRecord) {
        userLevel.userLevel = armySubsRecord.subscribedUser?.level
    }

    private fun setupClickListener() {
        binding.root.clicks {
            // A click before the first bind, or while no listener is set, does nothing.
            record?.let { clickListener?.invoke(it) }
        }
    }

    fun bind(armySubsRecord: NetworkArmySubsRecord) {
        record = armySubsRecord

        // Only an active subscription turns on the row's activated state, which drawables with
        // activated-state selectors can react to.
        binding.root.isActivated = armySubsRecord.subscribeStatus == SubscribeStatus.ACTIVE

        bindName(binding.nameText, armySubsRecord)
        bindAvatar(binding.avatar, armySubsRecord)
        bindLevel(binding.userLevel, armySubsRecord)
        bindTier(binding.tierText, armySubsRecord)
        bindSubsState(binding.subsState, armySubsRecord)
        armySubsRecord.originalPlatform?.let { platform ->
            binding.originText.setText(platform.armySubscriptionPlatformStringRes)
        }
    }
}
