/*
 * Shows a loading screen for a virtual-live avatar, with an avatar image, a title, an optional
 * version line and a progress bar. setVLiverLoadingState switches which parts are visible and what
 * they say for one of three stages. setProgress and setUnityVersionText update the bar and the
 * version line between stage changes. The stages touch different parts, so the result depends on
 * call order: VRM_CHARACTER changes only the title and keeps what the previous stage set, and
 * LIVE2d hides a version line shown earlier.
 */
package com.ixberel.media17.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewVliveLoadingBinding
import com.ixberel.media17.picasso.Media17Picasso

class VLiveLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    enum class VLiverLoadState {
        LIVE2d,
        VRM_INIT,
        VRM_CHARACTER
    }

    private val binding: ViewVliveLoadingBinding = ViewVliveLoadingBinding.inflate(LayoutInflater.from(context), this, true)


    private fun loadAvatar(view: ImageView, resId: Int) {
        // fit() makes Picasso wait until the ImageView is measured and then resizes the image to
        // its bounds.
        Media17Picasso.getPicasso().load(resId).fit().placeholder(2131233614).error(2131233625).into(view)
    }

    /**
     * Animates the change, unlike the reset to 0 in VRM_INIT, which jumps without animation.
     */
    fun setProgress(value: Int) {
        binding.progress.setProgressCompat(value, true)
    }

    fun setUnityVersionText(versionString: String) {
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(context.getText(R.string.vliver_current_version))
        spannableStringBuilder.append(" ")
        spannableStringBuilder.append(versionString)
        binding.textUnityVersion.text = spannableStringBuilder
        // The line stays visible only until a later LIVE2d state hides it again.
        binding.textUnityVersion.visibility = View.VISIBLE

    }

    fun setVLiverLoadingState(mode: VLiverLoadState) {
        when (mode) {
            VLiverLoadState.LIVE2d -> {
                binding.textUnityVersion.visibility = View.GONE

                binding.imageLive2dLogo.setVisible(true)
                loadAvatar(binding.imageVliveAvatar, R.drawable.live2d_default_icon)
                binding.titleText.setText(context.getText(R.string.vliver_live2d_loading_text))

                binding.progress.setVisible(false)
                binding.imageVliveProgressBackground.setVisible(false)


            }

            // Leaves the version line as it was, so a version set earlier stays visible.
            VLiverLoadState.VRM_INIT -> {

                binding.imageLive2dLogo.setVisible(false)
                loadAvatar(binding.imageVliveAvatar, R.drawable.new_vrm_avatar)

                binding.titleText.setText(context.getText(R.string.vliver_vrm_loading))

                binding.progress.setVisible(true)
                // Resets the bar to 0 without animation, so progress left from an earlier run is
                // dropped at once.
                binding.progress.setProgressCompat(0, false)

                binding.imageVliveProgressBackground.setVisible(true)

            }
            // Only the title changes; avatar, logo and progress bar keep what the previous stage
            // set, so the bar shows only if an earlier VRM_INIT made it visible.
            VLiverLoadState.VRM_CHARACTER -> {
                binding.titleText.setText(context.getText(R.string.vliver_vrm_loading_progress))
            }

        }
    }
}
