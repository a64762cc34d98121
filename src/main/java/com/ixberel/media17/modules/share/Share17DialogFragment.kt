package com.ixberel.media17.modules.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.ui.view.makeToastForFragment
import com.ixberel.media17.R
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.databinding.FragmentShare17ViewDialogBinding
import com.ixberel.media17.model.FeedModel
import com.ixberel.media17.view.SharePlatformListener
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment

/**
 * Shares a post inside the app: shows the post with a caption field, and the button sends the
 * share with the typed caption. The dialog closes once the share is sent.
 */
class Share17DialogFragment : BaseBindingDialogFragment<FragmentShare17ViewDialogBinding>() {

    private var feedModel: FeedModel? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentShare17ViewDialogBinding
        get() = FragmentShare17ViewDialogBinding::inflate

    companion object {
        /**
         * isMine tells whether the post is the user's own; the share is sent the same way.
         */
        @JvmStatic
        fun newInstance(feedModel: FeedModel?, isMine: Boolean): Share17DialogFragment =
            Share17DialogFragment().apply { this.feedModel = feedModel }
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val model = feedModel
        if (model == null) {
            dismissAllowingStateLoss()
            return
        }
        binding.sharedLayout.setShareData(model)
        binding.button.setOnClickListener {
            it.isEnabled = false
            sharePost(model, binding.editText.text?.toString().orEmpty())
        }
    }

    private fun sharePost(model: FeedModel, caption: String) {
        ApiClient.getInstance().post17sharePost(
            model.postID,
            SharePlatformListener.SharePlatformType.Media17.key,
            caption,
            model.type,
            ArrayList(),
            object : ResponseCallback<Any> {
                override fun onSuccess(response: Any?) {
                    dismissAllowingStateLoss()
                }

                override fun onFailure(error: ResponseError?) {
                    binding?.button?.isEnabled = true
                    makeToastForFragment(R.string.failed)
                }
            })
    }
}
