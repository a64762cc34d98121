/*
 * Turns a clicked banner into a navigation target and posts it for the screen to observe.
 * prepareBannerClickData launches a coroutine in viewModelScope and branches on the banner's
 * content kind. For VOD and profile banners it first loads the VOD or user through the injected
 * repositories. Each launch posts at most one value to navigation: either Start with the resolved
 * info, which may be null, or Fail when a VOD is missing or expired, or when a profile banner
 * carries no ids.
 */
package com.ixberel.media17.modules.banner

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.extension.getDataOrNull
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.ProgramInfoModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.VodModel
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.user.repository.IUserRepository
import com.ixberel.media17.modules.vod.IVodRepository
import kotlinx.coroutines.launch

/**
 * This ViewModel is used for get navigation info according to the banner click.
 */

class BannerClickViewModel(
    private val userRepo: IUserRepository,
    private val vodRepo: IVodRepository
) : ViewModel() {

    /**
     * Written only through postValue inside the coroutine, and exposed read-only as navigation.
     */
    private val mutableNavigation = MutableLiveData<BannerNavigation>()
    val navigation: LiveData<BannerNavigation> = mutableNavigation

    /**
     * Passes 0 and 0 as the other two arguments. Any exception, or a result that is not a
     * UserModel, becomes null, so the profile branch then yields no navigation info.
     */
    private suspend fun fetchUserProfile(userId: String): UserModel? {
        return try {
            userRepo.getUserInfo(userId, 0, 0) as? UserModel
        } catch (exception: Exception) {
            null
        }
    }

    private suspend fun fetchVod(vodId: String): VodModel? {
        val result = vodRepo.getVodById(vodId)
        // Null when the result holds no data, which the VOD branch treats as a failure.
        return result.getDataOrNull()
    }

    /**
     * The two optional arguments only affect live-promotion banners. The outcome arrives
     * asynchronously through navigation, not as a return value.
     */
    fun prepareBannerClickData(banner: BannerInfo,
                               lastClickResId: LiveStreamActivity.EnterFrom? = null,
                               liveStreamEnterFrom: String? = null
    ) {
        viewModelScope.launch{

            val bannerContent = banner.content
            // A null here still leads to a Start post, for example for an unmatched content kind
            // or a profile whose user lookup failed.
            val navigationInfo: BannerNavigationInfo? = when (bannerContent) {

                is BannerInfo.VodPromotion -> {
                    val vod = fetchVod(bannerContent.vodId)
                    // An expired VOD is handled like a missing one: ConcerError is posted and
                    // there is no navigation.
                    if (vod != null && !AppLogic.getInstance().isVodExpired(vod)) {
                        BannerNavigationInfo.VodNavigation(vod)
                    } else {
                        mutableNavigation.run {
                            this.postValue(BannerNavigation.Fail( BannerNavigationError.ConcerError() ))
                            // return@launch skips the final Start post, so observers see only the
                            // Fail.
                            return@launch
                        }
                    }
                }
                is BannerInfo.ProfilePromotion -> {

                    // An empty openId fails here only when userId is empty too. This is why the openId
                    // fallback below is never empty.
                    if (TextUtils.isEmpty(bannerContent.openId) && TextUtils.isEmpty(bannerContent.userId)) {
                        // When both ids are empty, this fails with DefaultError before any
                        // repository call.
                        mutableNavigation.run {
                            this.postValue(BannerNavigation.Fail( BannerNavigationError.DefaultError() ))
                            return@launch
                        }
                    }

                    // The lookup uses userId even when it is empty and only openId is set.
                    when (val userModel = fetchUserProfile(bannerContent.userId)) {
                        null -> null
                        else -> when {

                            // Trivia and trivia-TV programs open the TV profile with the full user
                            // model. This check runs before the plain profile cases.
                            userModel.programInfo != null
                                    && (userModel.programInfo?.type == ProgramInfoModel.ProgramType.TRIVIA_TV
                                    || userModel.programInfo?.type == ProgramInfoModel.ProgramType.TRIVIA) -> {
                                BannerNavigationInfo.TvProfileNavigation(userModel)
                            }
                            // When both ids are set, userId is used.
                            bannerContent.userId.isNotEmpty() -> {
                                BannerNavigationInfo.UserProfileNavigation(
                                    bannerContent.userId,
                                    GoToUserProfileData.IdType.USERID
                                )
                            }
                            else -> {
                                BannerNavigationInfo.UserProfileNavigation(
                                    bannerContent.openId,
                                    GoToUserProfileData.IdType.OPENID
                                )
                            }
                        }
                    }

                }
                is BannerInfo.LivePromotion -> {
                    val data = GoToLiveStreamData(lastClickResId, bannerContent.streamId)
                    // Section tracking is applied only for a non-empty liveStreamEnterFrom; null
                    // or empty leaves the data as first built.
                    if (liveStreamEnterFrom?.isNotEmpty() == true) {
                        data.setSectionId(liveStreamEnterFrom)
                        data.setIsEnterFromPreview(true)
                        data.setTabForTracking("hot_2019q4")
                    }
                    BannerNavigationInfo.LiveNavigation(data)
                }
                is BannerInfo.ProgramPromotion -> {
                    // Program banners ignore both optional arguments and always enter from
                    // GENRE_LIVE.
                    BannerNavigationInfo.LiveNavigation(
                        GoToLiveStreamData(
                            LiveStreamActivity.EnterFrom.GENRE_LIVE,
                            bannerContent.streamId
                        )
                    )
                }
                else -> null
            }

            // Reached by every branch that did not return early, including a null navigationInfo,
            // which observers must handle.
            mutableNavigation.postValue(BannerNavigation.Start(banner, navigationInfo))
        }
    }
}
