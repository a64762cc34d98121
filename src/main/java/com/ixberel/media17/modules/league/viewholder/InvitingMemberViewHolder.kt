/*
 * Binds one invite candidate row: a name, a thumbnail, an optional level badge and an
 * invite/cancel button that follows the row's viewType. A button tap changes viewType at once and
 * then asks LeagueManageMemberViewModel to invite or cancel. attach() observes the view model's
 * invite, cancel and can-invite results and brings the row in line with them. viewType and active
 * are the state updateButtonUI reads, so every path that changes either one calls it afterwards.
 */
package com.ixberel.media17.modules.league.viewholder

import androidx.core.content.ContextCompat
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ItemLeagueCandidatesBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.league.model.LeagueInvitationDisplayModel
import com.ixberel.media17.modules.league.viewmodel.LeagueManageMemberViewModel
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrl

class InvitingMemberViewHolder(
    private val binding: ItemLeagueCandidatesBinding,
    val viewModel: LeagueManageMemberViewModel
) : AbstractDataViewHolder<LeagueInvitationDisplayModel>(binding.root) {

    /**
     * Assigned in onBindData; the observers registered in attach read it, so the row must be bound
     * before they receive a value.
     */
    private lateinit var displayData: LeagueInvitationDisplayModel

    // 可以執行邀請動作
    private var active: Boolean = true

    override fun onBindData(data: LeagueInvitationDisplayModel) {

        displayData = data

        // Tapping the whole row publishes the candidate's userID; rows without a model or userID
        // do nothing.
        binding.root.clicks {
            displayData.model?.userID?.let { userId ->
                viewModel.publishUserId(userId)
            }
        }

        displayData.model?.run {

            binding.nameText.text = openID

            // loadUrl
            val cdnUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_${this.picture}")
            binding.leagueCandidateThumbnail.loadUrl(cdnUrl, R.drawable.ic_image_default_selfcam)

            // Hidden first so a badge from an earlier bind does not linger; it shows again only
            // for a level above 0 that has a resource, so level 0 or a missing resource leaves it
            // hidden.
            binding.levelIconLayout.setVisible(false)
            level?.let { level ->
                if (level.toInt() > 0) {
                    AppLogic.getInstance().getLevelResourceInfo(level.toInt())?.let { levelResourceInfo ->
                        binding.levelIconLayout.setBackgroundResource(levelResourceInfo.txtBgResId)
                        binding.badgeImage.setImageResource(levelResourceInfo.iconByWhiteResId)
                        binding.statusText.text = level.toInt().toString()
                        binding.levelIconLayout.setVisible(true)
                    }
                }
            }

            updateButtonUI()
        }
    }

    override fun attach() {
        super.attach()

        // Matched by userID, so only the row for that user switches to invited (2).
        viewModel.getInviteResultLiveData().observerKt(this) {
            if (displayData.model?.userID == it.model?.userID) {
                displayData.viewType = 2
                updateButtonUI()
            }
        }

        // A cancel result for this row's user returns it to not invited (0).
        viewModel.getCancelResultLiveData().observerKt(this) {
            if (displayData.model?.userID == it.model?.userID) {
                displayData.viewType = 0
                updateButtonUI()
            }
        }

        // Redraws only when the can-invite flag changes; while it is false, an invited button
        // turns gray and ignores taps.
        viewModel.getCanInviteLiveData().observerKt(this) {
            if (active != it) {
                active = it
                updateButtonUI()
            }
        }
    }

    // viewType 0: not invited yet; 2: invited, the invitation can be cancelled while active
    private fun updateButtonUI() {

        // Any viewType other than 0 or 2 leaves the button, including its earlier click listener,
        // as it was.
        when (displayData.viewType) {
            2 -> {
                if (active) {
                    binding.btnLeagueCandidateStatus.setBackgroundResource(R.drawable.rounded_button_17_dark)
                } else {
                    binding.btnLeagueCandidateStatus.setBackgroundResource(R.drawable.rounded_button_gray)
                }
                binding.btnLeagueCandidateStatus.setText(R.string.alert_send_invited)
                binding.btnLeagueCandidateStatus.setTextColor(ContextCompat.getColor(containerView.context, R.color.gray_9b9b9b))

                binding.btnLeagueCandidateStatus.clicks {
                    if (active) {
                        // The row shows not invited before the cancel request runs; the later
                        // cancel result sets 0 again.
                        displayData.viewType = 0
                        updateButtonUI()
                        viewModel.cancelInvitingUser(displayData)
                    }
                }
            }
            0 -> {
                binding.btnLeagueCandidateStatus.setBackgroundResource(R.drawable.rounded_button_primary)
                binding.btnLeagueCandidateStatus.setText(R.string.add_member)
                binding.btnLeagueCandidateStatus.setTextColor(ContextCompat.getColor(containerView.context, R.color.blue_005BFC))

                binding.btnLeagueCandidateStatus.clicks {
                    // The row shows invited (2) before viewModel.inviteUser reports back.
                    displayData.viewType = 2
                    updateButtonUI()
                    viewModel.inviteUser(displayData)
                }
            }
        }
    }
}
