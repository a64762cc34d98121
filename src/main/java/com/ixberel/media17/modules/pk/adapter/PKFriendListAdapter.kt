/*
 * Binds a PK friend list whose rows are an empty state, a hint, a section title or a friend entry,
 * and picks the holder from the integer view type. Friend rows show a level badge, an avatar, a
 * live indicator and an invite button. The button's look depends on the friend's PK do-not-disturb
 * setting. Taps on the avatar and on the button become PKFriendPersonClickEvent and
 * PKFriendInviteClickEvent through dispatchEvent, so the actions are handled outside the adapter.
 * Friend rows also watch the view model's focusModeEvent and repaint their button when an event
 * names their user.
 */
package com.ixberel.media17.modules.pk.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.HolderPkFriendEmptyItemBinding
import com.ixberel.media17.databinding.HolderPkFriendHintItemBinding
import com.ixberel.media17.databinding.HolderPkFriendPersonItemBinding
import com.ixberel.media17.databinding.HolderPkFriendTitleItemBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.pk.model.PKFriendEmptyAdapterData
import com.ixberel.media17.modules.pk.model.PKFriendHintAdapterData
import com.ixberel.media17.modules.pk.model.PKFriendInviteClickEvent
import com.ixberel.media17.modules.pk.model.PKFriendPersonAdapterData
import com.ixberel.media17.modules.pk.model.PKFriendPersonClickEvent
import com.ixberel.media17.modules.pk.model.PKFriendTitleAdapterData
import com.ixberel.media17.modules.pk.viewmodel.PKStreamerDialogViewModel

/**
 * The view model is passed on only to friend rows, which observe its focus mode events.
 */
class PKFriendListAdapter(val viewModel: PKStreamerDialogViewModel) : BaseAdapter<AdapterData>() {

    // view types: 0 empty, 1 hint, 2 title, 3 person
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Each layout is inflated with attachToRoot false so RecyclerView can attach it itself,
        // and any view type other than 0 to 3 falls back to the empty layout.
        return when (viewType) {
            0 -> PKFriendEmptyHolder(HolderPkFriendEmptyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            1 -> PKFriendHintHolder(HolderPkFriendHintItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            2 -> PKFriendTitleHolder(HolderPkFriendTitleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            3 -> PKFriendPersonHolder(HolderPkFriendPersonItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), viewModel)
            else -> PKFriendEmptyHolder(HolderPkFriendEmptyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    inner class PKFriendEmptyHolder(
        private val binding: HolderPkFriendEmptyItemBinding
    ) : AdapterDataViewHolder<PKFriendEmptyAdapterData>(binding.root) {

        /**
         * The empty row shows its layout as inflated, so binding has nothing to set.
         */
        override fun onBindData(data: PKFriendEmptyAdapterData) {
            // no ops
        }
    }

    inner class PKFriendHintHolder(
        private val binding: HolderPkFriendHintItemBinding
    ) : AdapterDataViewHolder<PKFriendHintAdapterData>(binding.root) {
        /**
         * Nothing from PKFriendHintAdapterData is bound, and the hint layout is shown as inflated.
         */
        override fun onBindData(data: PKFriendHintAdapterData) {

        }
    }

    inner class PKFriendTitleHolder(
        private val binding: HolderPkFriendTitleItemBinding
    ) : AdapterDataViewHolder<PKFriendTitleAdapterData>(binding.root) {
        override fun onBindData(data: PKFriendTitleAdapterData) {
            binding.titleText.setText(data.title)
        }
    }

    inner class PKFriendPersonHolder(
        private val binding: HolderPkFriendPersonItemBinding,
        viewModel: PKStreamerDialogViewModel
    ) : AbstractDataViewHolder<PKFriendPersonAdapterData>(binding.root) {

        /**
         * Switches the status button between a do-not-disturb look and the invite look. DND counts
         * as on only when the whole chain is non-null and dndPK is true, so a null user or missing
         * onlive info gives the invite state. The button is disabled while DND is on and enabled
         * otherwise. Setting both branches fully matters because holders are reused, and a
         * recycled row must not keep the previous friend's look.
         */
        private fun updateDndState(user: UserModel?) {
            val dndEnabled = user?.onliveInfo?.doNotDisturbSetting?.dndPK == true

            binding.statusText.apply {
                if (dndEnabled) {
                    setText(R.string.do_not_disturb_status)
                    setTextColor(context.getColor(R.color.text_primary))
                    setBackgroundResource(R.color.do_not_disturb_bg_dark)
                } else {
                    setText(R.string.send_pk_invite)
                    setTextColor(context.getColor(R.color.neutral_black))
                    setBackgroundResource(R.drawable.bg_pk_invitation)
                }
                isEnabled = !dndEnabled
            }
        }

        override fun onBindData(data: PKFriendPersonAdapterData) {
            // When no level resource info is found the whole badge is hidden. Otherwise its text,
            // background and white icon all come from this same lookup.
            val levelData = AppLogic.getInstance().getLevelResourceInfo(data.userInfo.level)
            binding.levelBadge.layoutLevelBadge.setVisible(levelData != null)
            if (levelData != null) {
                binding.levelBadge.levelText.setText(data.userInfo.level.toString())
                binding.levelBadge.layoutLevelBadge.setBackgroundResource(levelData.txtBgResId)
                binding.levelBadge.icon.setImageResource(levelData.iconByWhiteResId)
            }

            binding.nameText.setText(data.userInfo.displayName)
            // A null or empty picture skips loading and shows the default avatar. Otherwise the
            // thumbnail URL is loaded, with that avatar as the placeholder and a separate error
            // image.
            if (!data.userInfo.picture.isNullOrEmpty()) {
                loadUrlWithScale(
                    binding.pkFriendHolderPicture,
                    Singleton.getInstance().getThumbnailUrl(data.userInfo.picture),
                    R.drawable.avatar_carry_streamer_dark,
                    R.drawable.avatar_placeholder_error,
                )
            } else {
                binding.pkFriendHolderPicture.setImageResource(R.drawable.avatar_carry_streamer_dark)
            }

            // The live indicator shows only for the NORMAL, PROGRAM or CONCERT streamer types.
            // Null onlive info or any other type hides it.
            val actionType = data.userInfo.onliveInfo?.streamerType
            binding.pkFriendHolderLiveState.setVisible(actionType == UserModel.StreamerActionType.NORMAL
                    || actionType == UserModel.StreamerActionType.PROGRAM
                    || actionType == UserModel.StreamerActionType.CONCERT)

            // Click handlers are set again on every bind so they capture the current row's data
            // and not the data a reused holder had before.
            binding.pkFriendHolderPicture.clicks {
                dispatchEvent(PKFriendPersonClickEvent(data.userInfo))
            }

            updateDndState(data.userInfo)

            binding.statusText.clicks {
                dispatchEvent(
                    PKFriendInviteClickEvent(data.userInfo, data.pkUserType)
                )
            }

            // Observes focusModeEvent with the holder as owner. An event whose reason equals this
            // row's userID re-reads the same UserModel's DND setting and repaints the button, and
            // events for other users are ignored.
            viewModel.focusModeEvent.observe(this) {
                if (data.userInfo.userID == it.reason)
                    updateDndState(data.userInfo)
            }
        }
    }
}
