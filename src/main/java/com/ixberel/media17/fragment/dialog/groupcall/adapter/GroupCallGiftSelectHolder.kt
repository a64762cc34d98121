/*
 * Binds one group-call member row with its name and avatar, and shows a check icon when the shared
 * sub-model's selected member has this row's userID. Clicking a row asks the sub-model to select
 * that member.
 */
package com.ixberel.media17.fragment.dialog.groupcall.adapter

import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.databinding.AdapterGroupCallMemberBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.dialog.groupcall.IGroupCallGiftSubModel
import com.ixberel.media17.modules.groupcall.model.GroupCallMember
import com.ixberel.media17.modules.loadimage.LoadImageExt

class GroupCallGiftSelectHolder(
    private val giftSubModel: IGroupCallGiftSubModel,
    val binding: AdapterGroupCallMemberBinding
) : AbstractDataViewHolder<GroupCallMember>(binding.root) {

    override fun onBindData(data: GroupCallMember) {
        binding.root.setOnClickListener {
            giftSubModel.selectMember(data)
        }

        // The emitted value is ignored; the icon is recomputed from selectedMember and matched by
        // userID.
        giftSubModel.selectedMemberLiveData.observe(this, observerKt { _: GroupCallMember ->
            binding.groupCallMemberSelectedIcon.setVisible(giftSubModel.selectedMember?.userID == data.userID)
        })

        binding.nameText.text = data.displayName
        if (data.picture.isNotEmpty()) {
            // A picture of p.jpg loads the thumbnail URL for THUMBNAIL_p.jpg and falls back to
            // user_42.
            val url = Singleton.getInstance().getS3FileUrl("THUMBNAIL_" + data.picture)
            LoadImageExt.run { binding.groupCallMemberImage.loadUrl(url, R.drawable.user_42, R.drawable.user_42) }
        } else {
            binding.groupCallMemberImage.setImageResource(R.drawable.user_42)
        }

        // Sets the icon at bind time, before any LiveData change arrives.
        binding.groupCallMemberSelectedIcon.setVisible(giftSubModel.selectedMember?.userID == data.userID)
    }
}
