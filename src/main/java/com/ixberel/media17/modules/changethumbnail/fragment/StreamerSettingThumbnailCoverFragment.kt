/*
 * Cover-preview page of the thumbnail screen. It registers its preview item's two tag views, name
 * view and image view, plus its progress bar, with the shared base class. The base class then
 * fills in the user name and hashtags and tracks upload progress.
 */
package com.ixberel.media17.modules.changethumbnail.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.databinding.FragmentStreamerSettingThumbnailCoverBinding
import com.ixberel.media17.modules.changethumbnail.model.StreamerSettingChangeThumbnailArgs
import com.ixberel.media17.modules.changethumbnail.viewmodel.StreamerSettingThumbnailViewModel

class StreamerSettingThumbnailCoverFragment constructor(vm: StreamerSettingThumbnailViewModel) :
    StreamerSettingThumbnailFragment<FragmentStreamerSettingThumbnailCoverBinding>(vm) {

    /**
     * The base binding fragment inflates this page's layout through this reference.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentStreamerSettingThumbnailCoverBinding =
        FragmentStreamerSettingThumbnailCoverBinding::inflate

    override fun updateViews() {
        // With no binding, nothing is registered and the base update is skipped. The base class's
        // null checks then leave every view untouched.
        val b = getBinding() ?: return

        setTagView1(b.previewItem.tagView1)
        setTagView2(b.previewItem.tagView2)
        setNameView(b.previewItem.nameView)
        setImageView(b.previewItem.imageView)
        setProgressBar(b.progressBar)

        // This call must come after the setters, because the base methods read the fields those
        // setters assign.
        super.updateViews()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            args: StreamerSettingChangeThumbnailArgs,
            vm: StreamerSettingThumbnailViewModel,
        ): StreamerSettingThumbnailCoverFragment {
            // The view model goes into the constructor, while the args are stored with setArgs so
            // the base class's args delegate can read them.
            val fragment = StreamerSettingThumbnailCoverFragment(vm)
            fragment.setArgs(args)
            return fragment
        }
    }
}
