/*
 * Fills a followed-live item binding from a LiveModel by loading its CDN thumbnail, showing the
 * display name and toggling the share badge. The loader defaults to loadUserPhoto, which catches
 * loading exceptions and reports them to both logging sinks so the bind still completes.
 */
@file:JvmName("SectionFollowingViewHolderKt")

package com.ixberel.media17.modules.hotlivev2.viewholder

import android.widget.ImageView
import androidx.core.view.isVisible
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.ItemSectionFollowLiveBinding
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.utils.Logs

private fun loadUserPhoto(imageView: ImageView, url: String) {
    try {
        with(LoadImageExt) {
            imageView.loadResized(
                    url,
                    R.drawable.thumbnail_default,
                    R.drawable.thumbnail_default,
            )
        }
    } catch (error: Exception) {
        LogDog.instance.logThrowable(error)
        Logs.recordException(error)
    }
}

fun ItemSectionFollowLiveBinding.bindLiveModel(liveModel: LiveModel, loadUrl: (ImageView, String) -> Unit = ::loadUserPhoto) {
    // The stored thumbnail name gets a THUMBNAIL_ prefix before the CDN lookup.
    val liveImageUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + liveModel.thumbnail)
    loadUrl(userPhoto, liveImageUrl)
    nameText.text = liveModel.userInfo.displayName ?: ""
    // A null, empty or whitespace-only restreamerOpenID hides the badge.
    shareBadge.isVisible = !liveModel.restreamerOpenID.isNullOrBlank()
}
