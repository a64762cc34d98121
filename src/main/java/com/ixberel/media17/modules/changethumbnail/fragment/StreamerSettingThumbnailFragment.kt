/*
 * Base class for thumbnail preview pages. A subclass registers its views through the protected
 * setters inside its updateViews override. The base class then shows the user name and up to two
 * hashtags from the args, and collects the view model's upload state to swap the preview image and
 * toggle the progress bar. onViewCreated is final and fixes the order: updateViews runs first,
 * then initObserver, so views are registered before any state arrives. Each step skips views that
 * were never registered.
 */
package com.ixberel.media17.modules.changethumbnail.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.modules.changethumbnail.model.StreamerSettingChangeThumbnailArgs
import com.ixberel.media17.modules.changethumbnail.model.UploadingState
import com.ixberel.media17.modules.changethumbnail.viewmodel.StreamerSettingThumbnailViewModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.toS3FileUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class StreamerSettingThumbnailFragment<T : ViewBinding> constructor(private val viewModel: StreamerSettingThumbnailViewModel) :
    BaseBindingFragment<T>() {

    private val argsCreator = BundleArgsCreator(StreamerSettingChangeThumbnailArgs::class.java)

    protected val args: StreamerSettingChangeThumbnailArgs by argsCreator

    internal var tagView1: TextView? = null
    internal var tagView2: TextView? = null

    internal var nameView: TextView? = null

    internal var imageView: ImageView? = null

    internal var progressBar: ProgressBar? = null

    /**
     * Final, so subclasses cannot break the order in which views are registered before observation
     * starts.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateViews()

        initObserver()
    }

    protected open fun updateViews() {
        bindUserName()
        updateHashtags()
    }

    @Suppress("IfThenToSafeAccess")
    private fun updateHashtags() {
        // Nothing to fill when the subclass registered no tag views.
        if (tagView1 == null && tagView2 == null) return

        val selectedTags = args.selectedTags
        if (selectedTags.isEmpty()) return

        // Index 0 goes to tagView1 and index 1 to tagView2; later tags are dropped. For example,
        // tags [a, b, c] show "#a" and "#b". With a single tag, tagView2 keeps whatever visibility
        // its layout gives it.
        selectedTags.forEachIndexed { index, hashtag ->
            val tagView = if (index == 0) tagView1 else if (index == 1) tagView2 else null
            if (tagView != null) tagView.setVisible(true)
            tagView?.text = "#${hashtag.text}"
        }
    }

    private fun bindUserName() {
        val textView = nameView ?: return
        val userSetting = Setting.getUserSetting()
        // The name comes from the current user setting each time updateViews runs.
        textView.text = userSetting.getUserName()
    }

    protected open fun initObserver() {
        observeThumbnailState()
    }

    private fun observeThumbnailState() {
        // Collection is scoped to the view lifecycle, so it ends when the view is destroyed. It
        // runs on Main because the handler changes views.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            viewModel.uploadingState.collect {
                handleUploadingState(it)
            }
        }
    }

    protected fun setTagView1(tagView1: TextView?) {
        this.tagView1 = tagView1
    }

    protected fun setTagView2(tagView2: TextView?) {
        this.tagView2 = tagView2
    }

    protected fun setProgressBar(progressBar: ProgressBar?) {
        this.progressBar = progressBar
    }

    protected fun setImageView(imageView: ImageView?) {
        this.imageView = imageView
    }

    protected fun setNameView(nameView: TextView?) {
        this.nameView = nameView
    }

    protected fun getProgressBar(): ProgressBar? {
        return progressBar
    }

    protected fun getImageView(): ImageView? {
        return imageView
    }

    private suspend fun handleUploadingState(state: UploadingState<String>) {
        // Nothing to update when neither the image view nor the progress bar was registered.
        if (getImageView() == null && getProgressBar() == null) return

        // Only Done and Uploading change the views; any other state leaves them as they are.
        when (state) {
            is UploadingState.Done -> {
                // The Done URL is first converted with toS3FileUrl. An empty result shows the
                // default profile drawable. Otherwise the URL is loaded with two fallback
                // drawables.
                val imageUrl = state.url.toS3FileUrl()
                if (imageUrl.isEmpty()) {
                    getImageView()?.setImageResource(R.drawable.ic_profile_css2)
                } else {
                    getImageView()?.load(
                        imageUrl,
                        R.drawable.ic_profile_css2,
                        R.drawable.ic_profile_css
                    )
                }
                getProgressBar()?.setVisible(false)
            }
            is UploadingState.Uploading -> {
                // While uploading, the image is set to a fixed resource and the progress bar is
                // shown until a Done state hides it.
                getImageView()?.load(2131101137)
                getProgressBar()?.setVisible(true)
            }
            else -> {}
        }
    }
}
