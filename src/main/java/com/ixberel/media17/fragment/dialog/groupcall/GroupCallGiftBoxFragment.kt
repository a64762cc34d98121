/*
 * Shows the gift box inside a group call and adds a target picker: one chosen member, or everyone
 * at once. Its state lives in the parent fragment's GroupCallInteractionViewModel, reached through
 * the IGroupCallGiftSubModel interface. onCreateView inflates the outer layout and hands the
 * nested gift-box binding to the base class. onViewCreated then runs the base setup, wires the
 * clicks, binds the current values and starts observing the LiveData. Tab changes go back to the
 * view model, which decides whether sending to all is allowed.
 */
package com.ixberel.media17.fragment.dialog.groupcall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.databinding.FragmentDialogGiftBoxGroupcallBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.live.viewmodel.GroupCallInteractionViewModel
import com.ixberel.media17.modules.gift.model.GiftTabFragmentData
import com.ixberel.media17.modules.groupcall.model.GroupCallMember
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxFragment
import com.ixberel.media17.modules.live.component.giftbox.args.GiftBoxFragmentArgs
import com.ixberel.media17.modules.live.component.giftbox.args.GiftBoxStyle
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageViewerInfoModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.ixberel.media17.modules.loadimage.LoadImageExt

class GroupCallGiftBoxFragment : GiftBoxFragment() {

    /**
     * Looked up from the parent fragment, so this dialog shares one view model instance with its
     * parent rather than owning its own.
     */
    private val groupCallViewModel: GroupCallInteractionViewModel by lazy {
        requireParentFragment().getViewModel<GroupCallInteractionViewModel>()
    }
    /**
     * Exposes the view model only through the gift-target interface, which limits what this
     * fragment touches.
     */
    private val subModel: IGroupCallGiftSubModel
        get() = groupCallViewModel

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    lateinit var groupCallBinding: FragmentDialogGiftBoxGroupcallBinding

    companion object {
        fun newInstance(
            style: GiftBoxStyle,
            isTutorial: Boolean,
            giftTabFragmentData: GiftTabFragmentData
        ): GroupCallGiftBoxFragment {
            val fragment = GroupCallGiftBoxFragment()
            fragment.setArgs(GiftBoxFragmentArgs(style, isTutorial, giftTabFragmentData))
            return fragment
        }
    }

    /**
     * Hides both private-message bars whatever the arguments are, so the base class never shows
     * them here.
     */
    override fun updatePrivateMessageBar(enabled: Boolean, targetUserId: Long, price: Int, status: PrivateMessageViewerInfoModel.Status) {
        groupCallBinding.layoutUnlockedPrivateMessage.root.setVisible(false)
        groupCallBinding.layoutNeedUnlockPrivateMessage.root.setVisible(false)
    }

    private fun setupView() {
        // Only an explicit false opens the member picker. True, or a value not yet set, switches
        // to single-member mode instead.
        groupCallBinding.giftChooseMemberContainer.clicks {
            if (subModel.sendToAllLiveData.value == false) {
                GroupCallMemberFragment().show(
                    parentFragmentManager,
                    "GroupCallMemberFragment"
                )
            } else {
                subModel.setSendToAll(false)
            }
        }


        groupCallBinding.countText.setOnClickListener { subModel.setSendToAll(true) }
        // Reads the value once at setup.
        groupCallBinding.countText.visibility =
            if (subModel.canSendGiftLiveData.value == true) View.VISIBLE else View.GONE
        updateSendToAllState(subModel.sendToAllLiveData.value == true)
    }

    private fun bindChosenMember(member: GroupCallMember) {
        groupCallBinding.nameText.text = member.displayName
        // The avatar URL is the member's picture name with a THUMBNAIL_ prefix, resolved through
        // the CDN.
        val avatarUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + member.picture)
        LoadImageExt.run { groupCallBinding.giftChooseMemberIcon.loadUrl(avatarUrl, 2131234723, 2131234723) }
    }

    /**
     * Keeps the two targets mutually exclusive. For example, sendToAll=true activates countText,
     * deactivates the member container and picks icon_messagebox.
     */
    private fun updateSendToAllState(sendToAll: Boolean) {
        groupCallBinding.countText.isActivated = sendToAll
        groupCallBinding.giftChooseMemberContainer.isActivated = !sendToAll
        if (groupCallBinding.giftChooseMemberContainer.isActivated) {
            groupCallBinding.iconImage.setBackgroundResource(R.drawable.groupcall_btn_sendgift_all_countdown_icon)
        } else {
            groupCallBinding.iconImage.setBackgroundResource(R.drawable.icon_messagebox)
        }
    }

    private fun setupViewModel() {
        // Binds any member chosen before the observers attach, so the header is filled at once.
        subModel.selectedMember?.also {
            bindChosenMember(it)
        }

        // Observers use viewLifecycleOwner, so they stop when the view is destroyed.
        subModel.selectedMemberLiveData.observe(viewLifecycleOwner, observerKt {
            LogDog.info("chooseMemberLiveData $it")
            bindChosenMember(it)
        })

        subModel.sendToAllLiveData.observe(viewLifecycleOwner, observerKt {
            LogDog.info("sendGiftToAll $it")
            updateSendToAllState(it)
        })

        // The enabled flag follows the view model's combined send-all availability.
        subModel.sendEnabledLiveData.observe(viewLifecycleOwner, observerKt {
            groupCallBinding.countText?.isEnabled = it
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        groupCallBinding = FragmentDialogGiftBoxGroupcallBinding.inflate(inflater, container, false)
        // The base GiftBoxFragment works on the nested gift-box layout, while the outer layout
        // with the picker is returned as the root.
        binding = groupCallBinding.fragmentDialogGiftBox

        return groupCallBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // GiftBoxFragment
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Base setup runs first so its views and tab handling exist before this fragment adds its
        // own.
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupViewModel()

        setTabClickListener {
            LogDog.info("selected tab: ${it.name}, canSendAllGift: ${it.canSendAllGift}")
            // Each tab reports whether its gifts allow sending to all, which feeds the view
            // model's combined rule.
            subModel.setSendAllGiftEnabled(it.canSendAllGift)
        }
    }
}
