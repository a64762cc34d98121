/*
 * Builds the background bitmap for a live room whose camera is not enabled and hands it to the
 * presenter. setupBroadcastBackground picks the background URL from the streamer status, falling
 * back to the RTMP create config. For a Group broadcast it also loads the user's thumbnail and
 * centres it on that background; any other type loads the background alone. Each image is fetched
 * through one shared GlideLoader, wrapped as a suspending call with a one-second timeout. The
 * result is processed and then passed to either the filter or the overlay method.
 */
package com.ixberel.media17.modules.livebroadcast.activity

import com.bumptech.glide.request.target.Target
import android.content.Context
import android.graphics.Bitmap
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastType
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastViewModel
import com.ixberel.media17.modules.loadimage.CustomTransformationType
import com.ixberel.media17.modules.loadimage.OnLoadBitmapListener
import com.ixberel.media17.modules.loadimage.glide.GlideLoader
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.util.BitmapUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object LiveBroadcastBackgroundHelper {

    private val glideLoad = GlideLoader()

    private suspend fun combineBackgroundAndUserBitmapInCenter(
        context: Context,
        backgroundUrl: String?,
        backgroundSize: Int?,
        userUrl: String?,
        userSize: Int?
    ): Bitmap {
        // Both images load one after another on the IO dispatcher, so with each load capped at
        // 1000 ms the whole step can wait about two seconds.
        return withContext(Dispatchers.IO) {
            val backgroundBitmap = getBitmap(context, backgroundUrl, backgroundSize)
            val userBitmap = getBitmap(context, userUrl, userSize)
            BitmapUtil.combineBitmapInCenter(userBitmap, backgroundBitmap)
        }
    }

    private suspend fun getBitmap(
        context: Context,
        url: String?,
        size: Int?
    ) =
        withTimeout(1000) {
            suspendCancellableCoroutine<Bitmap> { cont ->
                glideLoad.getBitmapResized(
                    context = context,
                    url = url,
                    width = size ?: Target.SIZE_ORIGINAL,
                    height = size ?: Target.SIZE_ORIGINAL,
                    imageUrlPlaceHolder = null,
                    imgUrlError = null,
                    loadBitmapCallback = object : OnLoadBitmapListener() {

                        override fun onError(error: Exception) {
                            super.onError(error)
                            // Glide errors are rethrown from getBitmap, ending the setup in the
                            // same way as a timeout.
                            cont.resumeWithException(error)
                        }

                        override fun onSuccess(resource: Bitmap) {
                            super.onSuccess(resource)
                            cont.resume(resource)
                        }

                    }
                )
            }
        }

    /**
     * Player 直播間設置背景
     * Group 組隊直播間設置背景
     *
     * @param activity      Activity
     * @param presenter     Presenter
     * @param liveViewModel ViewModel
     * @param isRenderMode  true: applyBitmapFilter
     *                      false: applyBitmapOverlay
     */
    fun setupBroadcastBackground(
        activity: BaseActivity,
        presenter: LiveBroadcastContract.LiveBroadcastPresenter,
        liveViewModel: LiveBroadcastViewModel,
        isRenderMode: Boolean
    ) {
        // Only a true value skips the work; false or null still draws the audio background.
        when (liveViewModel.streamCameraEnabledData.value) {
            true -> return
            else -> Unit
        }

        activity.launchUI {
            val liveModel: LiveModel? = presenter.liveModel
            var backgroundNormalUrl: String? = null

            // A missing or empty streamer status falls back to audioBackgroundURL, which may
            // itself be null and then reaches getBitmap as a null URL.
            if (liveViewModel.streamerStatusData.value == null
                || liveViewModel.streamerStatusData.value?.isEmpty() == true) {
                backgroundNormalUrl = liveViewModel.getRtmpCreateConfig()?.audioBackgroundURL
            } else {
                backgroundNormalUrl = liveViewModel.streamerStatusData.value
            }
            var originalBitmap = when (liveViewModel.broadcastTypeLiveData.value) {
                LiveBroadcastType.Group -> {
                    val picture = liveModel?.userInfo?.picture
                    // A non-empty picture gives a CDN URL built from "THUMBNAIL_" plus the
                    // picture; a null picture uses the stored user picture if one is saved; an
                    // empty-string picture gives a null URL even when a user picture is stored.
                    val backgroundUrl = if (!picture.isNullOrEmpty()) {
                        Singleton.getInstance().getCdnUrl("THUMBNAIL_$picture")
                    } else if (picture == null && Setting.getUserSetting().getUserPicture().isNotEmpty()) {
                        Singleton.getInstance().getThumbnailUrl(
                            Setting.getUserSetting().getUserPicture()
                        )
                    } else {
                        null
                    }

                    combineBackgroundAndUserBitmapInCenter(
                        context = activity,
                        backgroundUrl = backgroundNormalUrl,
                        backgroundSize = null,
                        userUrl = backgroundUrl,
                        userSize = activity.getDrawable(R.drawable.group_broadcast_audio)
                            ?.intrinsicWidth?.takeIf { it > 0 }
                    )
                }
                else -> {
                    getBitmap(context = activity, url = backgroundNormalUrl, size = null)
                }
            }

            // Processing runs for both modes, before the choice between filter and overlay.
            originalBitmap = BitmapUtil.processBackgroundBitmap(originalBitmap)

            if (isRenderMode) {
                presenter.applyBitmapFilter(originalBitmap)
            } else {
                presenter.applyBitmapOverlay(originalBitmap)
            }
        }
    }

}
