/*
 * Shows the group-call gift tab's header, where the user sends a gift either to one chosen member
 * or to everyone. It reaches the parent fragment's interaction view model only through
 * IGroupCallGiftSubModel. When the view is created it wires the click handlers and sets the first
 * state from the current LiveData values and snapshots. It then observes the selected member,
 * send-to-all and send-enabled streams to keep the header in sync. Choosing a gift tab passes that
 * tab's canSendAllGift flag to the model.
 */
package com.ixberel.media17.fragment.dialog.groupcall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.GiftboxTabGroupcallBinding
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.dialog.GiftTabFragment
import com.ixberel.media17.fragment.live.viewmodel.GroupCallInteractionViewModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.groupcall.model.GroupCallMember
import org.koin.androidx.viewmodel.ext.android.getViewModel

class GroupCallGiftTabFragment : GiftTabFragment() {
    /**
     * Set only between onCreateView and onDestroyView; every later update goes through binding?,
     * so an emission that arrives after the view is destroyed changes nothing.
     */
    private var binding: GiftboxTabGroupcallBinding? = null
    /**
     * Resolved from the parent fragment, so the first access needs this fragment attached to one,
     * otherwise requireParentFragment throws; GroupCallMemberFragment, shown through
     * parentFragmentManager, resolves from that same parent.
     */
    private val viewModel by lazy {
        requireParentFragment().getViewModel<GroupCallInteractionViewModel>()
    }
    /**
     * The cast runs on every access, and a view model that does not implement the interface fails
     * here with a ClassCastException.
     */
    private val subModel get() = (viewModel as IGroupCallGiftSubModel)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = GiftboxTabGroupcallBinding.inflate(inflater, container, false)
        // Assigned on the line above, so it cannot be null at this point.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupView reads current values for the initial state before setupViewModel attaches the
        // observers that keep it updated.
        setupView()
        setupViewModel()

        // The callback receives the tab the user selected.
        setTabClickListener {
            onGiftTabSelected(it)
        }
    }

    override fun isBannerEnabled(): Boolean {
        return true
    }

    private fun onGiftTabSelected(gifts: LiveGiftModelsTab.Gifts) {
        LogDog.info("selected tab: ${gifts.name}, canSendAllGift: ${gifts.canSendAllGift}")
        subModel.setSendAllGiftEnabled(gifts.canSendAllGift)
    }

    private fun setupView() {
        binding?.apply {
            // Opens the member picker unless "send to all" is on (or unknown), in which case it is switched off
            giftChooseMemberContainer.clicks {
                if (subModel.sendToAllLiveData.value == false) {
                    GroupCallMemberFragment().show(parentFragmentManager, "GroupCallMemberFragment")
                } else {
                    subModel.setSendToAll(false)
                }
            }
            subtitleText.setOnClickListener {
                onSendAllClicked(it)
            }

            // Read once when the view is set up and not observed, so later changes to
            // canSendGiftLiveData do not show or hide the subtitle.
            subtitleText.visibility =
                if (subModel.canSendGiftLiveData.value == true) View.VISIBLE else View.GONE
            // A null value counts as false, so the member picker starts highlighted.
            updateSendAllState(subModel.sendToAllLiveData.value == true)
        }
    }

    private fun onSendAllClicked(view: View) {
        subModel.setSendToAll(true)
    }

    private fun updateChosenMember(member: GroupCallMember) {
        binding?.apply {
            titleText.text = member.displayName
            // The thumbnail key is the member's picture prefixed with "THUMBNAIL_", e.g. picture
            // "a.jpg" gives getCdnUrl("THUMBNAIL_a.jpg").
            val cdn = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + member.picture)
            LoadImageExt.run { giftChooseMemberIcon.loadUrl(cdn, R.drawable.btn_set_personal_profile65, R.drawable.btn_set_personal_profile65) }
        }
    }

    private fun updateSendAllState(sendToAll: Boolean) {
        binding?.apply {
            // Exactly one of the two targets is activated at a time, and the icon's background
            // follows the member container.
            subtitleText.isActivated = sendToAll
            giftChooseMemberContainer.isActivated = !sendToAll
            if (giftChooseMemberContainer.isActivated) {
                icon.setBackgroundResource(R.drawable.ic_gifting_topmargin)
            } else {
                icon.setBackgroundResource(R.drawable.ic_gifting_topmargin_off)
            }
        }
    }

    private fun setupViewModel() {
        subModel.apply {
            // The snapshot fills the header with an earlier choice right away, and a null snapshot
            // leaves it unchanged.
            selectedMember?.let(::updateChosenMember)
            selectedMemberLiveData.observe(viewLifecycleOwner, observerKt {
                LogDog.info("chooseMemberLiveData $it")
                updateChosenMember(it)
            })

            sendToAllLiveData.observe(viewLifecycleOwner, observerKt {
                LogDog.info("sendGiftToAll $it")
                updateSendAllState(it)
            })

            // Only the send-to-all subtitle is enabled or disabled; the member picker stays
            // clickable.
            sendEnabledLiveData.observe(viewLifecycleOwner, observerKt {
                binding?.subtitleText?.isEnabled = it
            })
        }
    }
}
