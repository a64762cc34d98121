/*
 * Shows the share variant of the thumbnail screen by inflating its own binding and handing its
 * tag, name, image and progress views to the base fragment before the base update runs. The view
 * model comes in through the constructor, while the screen arguments are attached by newInstance.
 */
package com.ixberel.media17.modules.changethumbnail.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.databinding.FragmentStreamerSettingThumbnailShareBinding
import com.ixberel.media17.modules.changethumbnail.model.StreamerSettingChangeThumbnailArgs
import com.ixberel.media17.modules.changethumbnail.viewmodel.StreamerSettingThumbnailViewModel

class StreamerSettingThumbnailShareFragment(
    vm: StreamerSettingThumbnailViewModel
) : StreamerSettingThumbnailFragment<FragmentStreamerSettingThumbnailShareBinding>(vm) {

    /**
     * Supplies the generated inflate function so the base fragment can create this layout.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentStreamerSettingThumbnailShareBinding
    get() = FragmentStreamerSettingThumbnailShareBinding::inflate

    override fun updateViews() {
        // Without a binding nothing is updated, not even the base views
        binding?.apply {
            setTagView1(tagView1)
            setTagView2(tagView2)
            setNameView(nameView)
            setImageView(imageView)
            setProgressBar(progressBar)
            // Passes no URL, so the logo shows the gradient drawable set as both placeholder and
            // error.
            iv17Logo.load(url = null, error = R.drawable.bg_main_gradient_2, placeHolder = R.drawable.bg_main_gradient_2)
        } ?: return

        // Runs only after the views above have been handed over.
        super.updateViews()
    }

    companion object {

        @JvmStatic
        fun newInstance(
            args: StreamerSettingChangeThumbnailArgs,
            vm: StreamerSettingThumbnailViewModel
        ) = StreamerSettingThumbnailShareFragment(vm).apply {
            setArgs(args)
        }
    }

}
