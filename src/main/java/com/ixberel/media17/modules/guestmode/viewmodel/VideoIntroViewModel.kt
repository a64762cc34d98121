/*
 * Picks one avatar drawable and one intro video URL by region at construction. US-system and MENA
 * regions share one pair, and every other region gets the other pair.
 */
package com.ixberel.media17.modules.guestmode.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixberel.media17.R
import com.ixberel.media17.model.Region
import com.ixberel.media17.modules.guestmode.args.VideoIntroFragmentArgs

class VideoIntroViewModel(
    args: VideoIntroFragmentArgs,
) : ViewModel() {

    // 接收到的地區, 將會根據地區來選出適合的影片
    private val region: String = args.region

    private val mutableVideoUrl = MutableLiveData("")
    val videoUrl: LiveData<String> = mutableVideoUrl

    private val mutableAvatar = MutableLiveData(0)
    val avatar: LiveData<Int> = mutableAvatar

    /**
     * The placeholder values 0 and the empty string are replaced here, inside construction, so
     * observers attached later first see the chosen pair.
     */
    init {
        if (Region.isRegionUSSystem(region) || Region.isRegionInMena(region)) {
            mutableAvatar.value = R.drawable.im_intro_avatar2
            mutableVideoUrl.value = "https://cdn.videohost.example/8fe1637d-3bbe-4710-b051-1cf29d716571.mp4"
        } else {
            mutableAvatar.value = R.drawable.onboarding_bg_gradient_pink
            mutableVideoUrl.value = "https://cdn.videohost.example/c0e854eb-b737-4ef1-b8a7-bd8e57ca8b76.mp4"
        }
    }
}
