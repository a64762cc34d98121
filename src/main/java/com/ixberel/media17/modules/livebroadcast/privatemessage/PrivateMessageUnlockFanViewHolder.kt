package com.ixberel.media17.modules.livebroadcast.privatemessage

import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.databinding.ItemPrivateMessageUnlockFanBinding
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.livebroadcast.privatemessage.model.PrivateMessageUnlockFanModel

class PrivateMessageUnlockFanViewHolder(
    private val binding: ItemPrivateMessageUnlockFanBinding
) : AbstractDataViewHolder<PrivateMessageUnlockFanModel>(binding.root) {

    override fun onBindData(data: PrivateMessageUnlockFanModel) {
        // A null or empty CDN URL clears the image instead of loading one; the display name below is set either way.
        val cdnUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + data.picture)
        if (cdnUrl.isNullOrEmpty()) binding.ivProfile.setImageDrawable(null)
        cdnUrl?.run {
            // 2131233625: placeholder drawable resource id
            takeUnless { isEmpty() }?.let { with(LoadImageExt) { binding.ivProfile.loadUrlWithCorners(it, 2131233625, cornerRadius = 20) } }
        }
        binding.unlockText.text = data.displayName
    }
}
