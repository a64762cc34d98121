/*
 * Shows one member avatar in a league info list, or a fixed "more" image when the item is the
 * overflow placeholder. The item from the latest bind is kept so that tapping the on-air ring can
 * dispatch a LeagueInfoMemberOnLiveClickEvent carrying it.
 */
package com.ixberel.media17.modules.league.viewholder

import com.fenvolor.core.extension.measuredWidthOf
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.databinding.ItemLeagueInfoMemberDetailBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrl
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadResource

class LeagueInfoMemberDetailViewHolder(
    private val binding: ItemLeagueInfoMemberDetailBinding
) : AbstractDataViewHolder<WrapperLeagueDisplayInfo>(binding.root) {

    private var info: WrapperLeagueDisplayInfo? = null

    init {
        // Set once; it reads info when tapped, so it sends the currently bound item, and it sends
        // nothing before the first bind.
        binding.leagueMemberManageOnAirRing.clicks {
            info?.let {
                dispatchEvent(
                    LeagueInfoMemberOnLiveClickEvent(
                        it
                    )
                )
            }
        }
    }

    val itemWidth: Int = binding.root.measuredWidthOf()

    override fun onBindData(data: WrapperLeagueDisplayInfo) {

        info = data

        // The placeholder hides the live ring; a member shows it only when userInfo reports live
        // streaming, with null counting as not live, and a null leagueDisplayInfo leaves the image
        // and ring unchanged.
        if (data.isMorePicture) {
            binding.leagueMemberManageOnAirRing.setVisible(false)
            binding.memberUserImgV.loadResource(R.drawable.ic_more_media17_league, R.drawable.ic_more_media17_league)
        } else {
            data.leagueDisplayInfo?.let {
                // loadUrl
                val cdnUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_${it.userInfo.picture}")
                binding.memberUserImgV.loadUrl(cdnUrl, R.drawable.ic_image_default_others)
                binding.leagueMemberManageOnAirRing.setVisible(it.userInfo?.isLiveStreaming ?: false)
            }
        }
    }
}
