/*
 * Shows one super-promotion entry in a billboard that is inflated from a ViewStub on the first
 * bind and reused on later binds. bind fills in the title and bio and plays a video preview only
 * when canPlayPreview holds. On a playback error it shows a toast and hides the video. It sets a
 * label for PAID_ONLY or ARMY_ONLY entries and loads the streamer thumbnail into the cover.
 * Restricted entries never get a preview, because canPlayPreview requires an unrestricted label.
 */
package com.ixberel.media17.modules.genrelive.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Toast
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.HolderGenreLiveBillboardBinding
import com.ixberel.media17.modules.common.ui.LiveModelVideoView
import com.ixberel.media17.modules.genrelive.model.SuperPromotionModel
import com.ixberel.media17.modules.hotlivev2.view.BillboardView
import org.koin.core.component.KoinComponent

class BillBoardViewHolder(val binding: HolderGenreLiveBillboardBinding) :
    AbstractViewHolder(binding.root), KoinComponent {

    /**
     * Stays null until the stub is first inflated. It also stays null if the inflated view is not
     * a BillboardView, and then bind stops right after making the root visible.
     */
    private var billboardView: BillboardView? = null

    /**
     * False when entranceLabelInfo or its labelType is null.
     */
    private val SuperPromotionModel.isRestrictedLabel: Boolean
        get() = entranceLabelInfo?.labelType == "PAID_ONLY"
                || entranceLabelInfo?.labelType == "ARMY_ONLY"

    /**
     * Requires an unrestricted label, AppLogic not in ijk player testing, and a videoUrl that is
     * neither null nor empty.
     */
    private val SuperPromotionModel.canPlayPreview: Boolean
        get() = !isRestrictedLabel && !AppLogic.getInstance().isIjkPlayerTesting
                && !videoUrl.isNullOrEmpty()

    fun bind(superPromotionStream: SuperPromotionModel) {
        // Does nothing on the first bind, since the billboard has not been inflated yet.
        billboardView?.visibility = View.VISIBLE
        binding.root.visibility = View.VISIBLE
        if (billboardView == null) {
            billboardView = binding.root.findViewById<ViewStub>(R.id.stub_billboard).inflate() as? BillboardView
        }
        val b = billboardView ?: return
        b.resetStyle()
        b.title.text = superPromotionStream.displayName
        b.introduction.text = superPromotionStream.bio

        if (superPromotionStream.canPlayPreview) {
            b.videoView.setVideoPath(superPromotionStream.videoUrl)
            b.videoView.visibility = View.VISIBLE
            b.videoView.setLiveModelVideoViewListener(object : LiveModelVideoView.LiveModelVideoViewListener {
                override fun onPlaybackStarted() {}
                override fun onPlaybackPaused() {}
                // Calls this listener's own onPlaybackPaused, which is empty, then shows the error
                // message and hides the video.
                override fun onError(what: Int, errorMessage: String) {
                    onPlaybackPaused()
                    showErrorToast(b, errorMessage)
                    b.videoView.visibility = View.GONE
                }
            })
            // Posted so the attach check runs later: start if attached, otherwise only prepare.
            b.videoView.post { b.startOrPrepareVideo() }
        } else {
            // Hidden here so that a recycled holder does not keep showing the preview from an
            // earlier entry.
            b.videoView.visibility = View.GONE
        }
        // Show label text while needed
        if (superPromotionStream.isRestrictedLabel) {
            // Each restricted label type sets its own string resource as the label text.
            when (superPromotionStream.entranceLabelInfo?.labelType) {
                "PAID_ONLY" -> b.setLabelText(b.context.getString(2131892873))
                "ARMY_ONLY" -> b.setLabelText(b.context.getString(2131887414))
            }
        }
        // load streamerPicture to cover
        superPromotionStream.streamerPictureInfo?.thumbnail?.let {
            // When the thumbnail is null the cover is not loaded here, so it keeps whatever it
            // showed before.
            loadUrlWithPlaceholderOnly(b.cover, it, R.drawable.shape_special_bar_placeholder_rect)
        }
    }

    private fun showErrorToast(
        b: BillboardView,
        errorMessage: String
    ): Boolean {
        ToastCompat.makeText(
            b.context,
            errorMessage,
            Toast.LENGTH_SHORT
        ).show()
        return true
    }

    companion object {
        private fun BillboardView.startOrPrepareVideo() {
            if (videoView.isAttachedToWindow) videoView.start()
            else videoView.setupListeners()
        }

        @JvmStatic
        fun create(inflater: LayoutInflater, group: ViewGroup?): BillBoardViewHolder {
            val b = HolderGenreLiveBillboardBinding.inflate(inflater, group, false)
            return BillBoardViewHolder(b)
        }
    }

}
