/*
 * Shows the members returned by getOtherMembers for the host's open id so the host can pick one to
 * hand the room over to, and passes the pick back to the parent fragment. The view model comes
 * from the parent fragment, so this dialog and the parent read and write the same selection.
 * onViewCreated fills the adapter once from the view model's call info and the current member
 * value. The adapter keeps its own copy of the list and of the highlighted member, and redraws
 * every row after each tap.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.DialogGroupCallHandoverBinding
import com.ixberel.media17.databinding.ItemHandoverItemBinding
import com.ixberel.media17.modules.groupcall.model.GroupCallMember
import com.ixberel.media17.modules.groupcall.utils.getOtherMembers
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallHostHangUpViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 轉交房主 Dialog
 *
 * 轉交房主列表dialog
 */
@GenericLogEventPage(page = "GroupStream_HandoverDialog")
class GroupCallHandOverFragment : BaseBindingFragment<DialogGroupCallHandoverBinding>() {

    /**
     * Resolved lazily through requireParentFragment(), so it must only be read once this fragment
     * sits inside a parent fragment, otherwise that call throws.
     */
    private val viewModel: GroupCallHostHangUpViewModel by lazy {
        requireParentFragment().getViewModel<GroupCallHostHangUpViewModel>()
    }

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> DialogGroupCallHandoverBinding =
        DialogGroupCallHandoverBinding::inflate

    companion object {
        @JvmStatic
        fun newInstance() = GroupCallHandOverFragment()
    }

    /**
     * Stores the choice in the shared view model first, then asks the parent to handle BACK. If
     * the parent does not implement HangUpListener, the choice is still stored but nothing
     * navigates.
     */
    private fun onHandOverSelected(selectedMember: GroupCallMember) {
        viewModel.postMember(selectedMember)
        (parentFragment as? GroupCallHangUpFragment.HangUpListener)?.onHangUpAction(
            GroupCallHangUpFragment.ClickAction.BACK
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If binding is null the list is never set up. A null callInfo gives an empty list. The
        // current memberLiveData value, which may be null, seeds the highlight so an earlier
        // choice shows again.
        binding?.memberList?.apply {
            val adapter = HandoverMemberAdapter().apply {
                updateData(
                    viewModel.callInfo?.getOtherMembers(
                        viewModel.hostOpenId
                    ) ?: listOf(),
                    viewModel.memberLiveData.value
                )
                listener = HandoverMemberAdapter.HandoverMemberListener { member ->
                    onHandOverSelected(member)
                }
            }
            this.adapter = adapter
        }
    }

    private class HandoverMemberAdapter :
        RecyclerView.Adapter<HandoverMemberAdapter.MemberViewHolder>() {

        private val members = mutableListOf<GroupCallMember>()
        private var selectedMember: GroupCallMember? = null

        /**
         * Replaces the whole list rather than merging. Duplicates in newData are kept as given,
         * and every row is redrawn.
         */
        fun updateData(newData: List<GroupCallMember>, selectedMember: GroupCallMember?) {
            members.clear()
            members.addAll(newData)
            this.selectedMember = selectedMember
            notifyDataSetChanged()
        }

        var listener: HandoverMemberListener? = null

        fun interface HandoverMemberListener {
            fun onMemberSelected(member: GroupCallMember)
        }

        override fun getItemCount(): Int = members.size

        /**
         * Example: three members and nothing selected, so row 0 shows as selected. After a tap on
         * row 2, selectedMember becomes that member, and after the redraw only rows with its
         * userID show the icons. The default row 0 highlight is never posted to the view model,
         * because only a tap does that.
         */
        override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
            val item = members[position]
            // The click handler is set again on every bind and captures this row's item. It logs
            // the tag event before changing the selection, and redraws all rows so the old
            // highlight clears.
            holder.itemView.setOnClickListener @DeprecatedGenericLogEvent {
                val tag = GenericLogEventTag.TagBuilder("hand_over_streamer_holder")
                    .keyword("userCell")
                    .build()
                tag.sendLogEvent(holder.itemView.context)
                selectedMember = item
                listener?.onMemberSelected(item)
                notifyDataSetChanged()
            }
            // The first item counts as selected while no member has been chosen yet
            holder.bind(item, position == 0 && selectedMember == null || selectedMember?.userID == item.userID)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
            val binding = ItemHandoverItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return MemberViewHolder(binding)
        }

        class MemberViewHolder(private val binding: ItemHandoverItemBinding) :
            AbstractViewHolder(binding.root) {
            /**
             * The thumbnail URL is built by prefixing the picture value before the CDN lookup.
             * Both selection views are shown or hidden together from isSelected.
             */
            fun bind(uiData: GroupCallMember, isSelected: Boolean) {
                val imageUrl = Singleton.getInstance()
                    .getCdnUrl("THUMBNAIL_" + uiData.picture)
                loadCircleUrl(
                    view = binding.userIcon,
                    placeholderResId = R.drawable.ic_user_demo_sample,
                    url = imageUrl,
                    error = R.drawable.ic_logo_no_picture_id
                )
                binding.titleText.text = uiData.displayName
                binding.userSelectIcon.isVisible = isSelected
                binding.userSelect.isVisible = isSelected
            }
        }
    }
}
