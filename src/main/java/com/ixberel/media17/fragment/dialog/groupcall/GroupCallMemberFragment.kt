/*
 * Shows a bottom-anchored dialog that lists group-call members so one can be picked as the gift
 * recipient. It resolves the interaction view model from its parent fragment and gives the adapter
 * the IGroupCallGiftSubModel. The list starts from the memberList snapshot and then follows
 * membersLiveData. Every emission of selectedMemberLiveData closes the dialog, and so does a tap
 * on the background image.
 */
package com.ixberel.media17.fragment.dialog.groupcall

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.databinding.GiftboxGroupcallMembersBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.dialog.groupcall.adapter.GroupCallGiftSelectAdapter
import com.ixberel.media17.fragment.live.viewmodel.GroupCallInteractionViewModel
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

@GenericLogEventPage(page = "GroupStream_StreamerListPanel")
class GroupCallMemberFragment : BaseBindingDialogFragment<GiftboxGroupcallMembersBinding>() {
    private val viewModel by lazy {
        (requireParentFragment()).getViewModel<GroupCallInteractionViewModel>()
    }
    private val subModel get() = (viewModel as IGroupCallGiftSubModel)
    /**
     * Assigned in setupRecyclerView, which must run before setupViewModel because the members
     * observer submits lists to this adapter.
     */
    private lateinit var memberAdapter: GroupCallGiftSelectAdapter

    override val bindingInflater: (
        LayoutInflater, ViewGroup?, Boolean
    ) -> GiftboxGroupcallMembersBinding = { inflater, container, attachToRoot ->
        GiftboxGroupcallMembersBinding.inflate(inflater, container, attachToRoot)
    }


    override fun onStart() {
        super.onStart()
        // The dialog window is set up in onStart, not onCreate: it is stretched to full width,
        // wraps its content height, sits at the bottom, and gets a translucent background.
        dialog?.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setBackgroundDrawableResource(R.color.transparent50)
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, or it would not apply.
        setStyle(STYLE_NO_FRAME, com.ixberel.media17.R.style.DialogFull)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupViewModel()
    }

    private fun setupRecyclerView() {
        binding?.apply {
            memberAdapter = GroupCallGiftSelectAdapter(subModel).also {
                // When the snapshot is null, the list stays empty until membersLiveData emits.
                subModel.memberList?.let(it::submitList)
            }
            membersList.adapter = memberAdapter
            // The background image covers the area around the list, so tapping it acts as tapping
            // outside to close.
            backgroundImage.setOnClickListener {
                onCloseClicked(it)
            }
        }
    }

    private fun onCloseClicked(view: View) {
       dismiss()
    }

    private fun setupViewModel() {
        subModel.apply {
            membersLiveData.observe(viewLifecycleOwner, observerKt {
                memberAdapter.submitList(it)
            })
            // The member's value is not used; any new selection just closes the picker.
            selectedMemberLiveData.observe(viewLifecycleOwner, observerKt { member ->
                dismiss()
            })
        }
    }
}
