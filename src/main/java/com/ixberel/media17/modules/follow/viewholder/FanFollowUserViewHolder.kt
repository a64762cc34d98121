/*
 * Binds a user row in the fan-following list: an avatar from a CDN thumbnail URL, the name and
 * bio, follow and notify controls keyed by user ID, and a live marker. Taps on the avatar or the
 * name emit a UserClickEvent for the adapter to handle.
 */
package com.ixberel.media17.modules.follow.viewholder

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.ItemFanFollowUserBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.follow.model.FanFollowersModel
import com.ixberel.media17.modules.loadimage.LoadImageExt

class FanFollowUserViewHolder(private val binding: ItemFanFollowUserBinding) : BaseAdapter.AdapterDataViewHolder<FanFollowersModel>(binding.root) {

    /**
     * Listeners are reset on each bind, so a recycled holder reports the current item's user,
     * which may be null.
     */
    private fun bindClickListeners(model: FanFollowersModel) {
        binding.pic.clicks {
            dispatchEvent(UserClickEvent(model.model))
        }
        binding.name.clicks {
            dispatchEvent(UserClickEvent(model.model))
        }
    }

    private fun bindUserInfo(url: String, model: FanFollowersModel) {
        LoadImageExt.run { binding.pic.loadUrlWithPlaceholders(url, R.drawable.default_img2, R.drawable.default_img2) }
        val userModel = model.model
        binding.name.text = userModel?.openID
        binding.nameText.text = userModel?.bio
        // A null userID leaves the follow and notify views keyed to their previous user.
        userModel?.userID?.let {
            binding.followView.setUserId(it)
            binding.notifyView.setUserId(userId = it, forceFetch = true)
        }
        if (hasLiveStream(userModel)){
            // The marker shows only for NORMAL, PROGRAM or CONCERT streams. Other types keep it
            // invisible but still laid out.
            val imgRes = when(userModel?.onliveInfo?.streamerType){
                UserModel.StreamerActionType.NORMAL,
                UserModel.StreamerActionType.PROGRAM,
                UserModel.StreamerActionType.CONCERT -> View.VISIBLE
                else -> View.INVISIBLE
            }
            binding.avatarImage.visibility = imgRes
        } else {
            binding.avatarImage.visibility = View.INVISIBLE
        }
    }

    /**
     * Live means onliveInfo exists and has a non-empty liveStreamID.
     */
    private fun hasLiveStream(model: UserModel?): Boolean =
        model != null && model.onliveInfo != null && !TextUtils.isEmpty(model.onliveInfo!!.liveStreamID)

    override fun onBindData(data: FanFollowersModel) {
        val userImage = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + data.model?.picture)
        bindUserInfo(userImage, data)
        bindClickListeners(data)
    }
}
