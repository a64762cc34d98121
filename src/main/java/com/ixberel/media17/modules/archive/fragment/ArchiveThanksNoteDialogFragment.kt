/*
 * Shows a frameless dialog with a picture loaded from a URL and a message, both passed through the
 * fragment arguments by newInstance. Once the view exists, the arguments are bound to the views
 * and the clicks are wired. Close only dismisses, while leave runs the stored callback first and
 * then dismisses.
 */
package com.ixberel.media17.modules.archive.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixberel.media17.databinding.DialogArchiveThanksNoteBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import com.ixberel.media17.modules.loadimage.LoadImageExt

class ArchiveThanksNoteDialogFragment : BaseBindingDialogFragment<DialogArchiveThanksNoteBinding>() {

    /**
     * Set only by newInstance and not kept in the arguments bundle, so an instance built any other
     * way has this uninitialized.
     */
    private lateinit var leaveListener: () -> Unit

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogArchiveThanksNoteBinding
        get() = DialogArchiveThanksNoteBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it is called here rather
        // than in onViewCreated.
        setStyle(STYLE_NO_FRAME, 2131952123)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When binding is null, nothing is bound and no click handlers are attached.
        binding?.let {
            bindViews(it)
            initActions(it)
        }
    }

    private fun bindViews(binding: DialogArchiveThanksNoteBinding) {
        bindArguments(binding)
    }

    private fun initActions(binding: DialogArchiveThanksNoteBinding) {
        binding.ivClose.clicks {
            dismiss()
        }

        binding.tvLeave.clicks {
            // The guard avoids UninitializedPropertyAccessException when no listener was assigned,
            // and the callback runs before the dismiss.
            if (::leaveListener.isInitialized) leaveListener.invoke()
            dismiss()
        }
    }

    private fun bindArguments(binding: DialogArchiveThanksNoteBinding) {
        // A missing arguments bundle or key leaves the layout's default image or title text
        // unchanged.
        arguments?.apply {
            getString(KEY_USER_PIC_URL)?.let {
                LoadImageExt.loadUrlWithPlaceholderOnly(binding.ivPic, it, 2131233614)
            }
        }
        arguments?.apply {
            getString(KEY_MESSAGE)?.let {
                binding.title.text = it
            }
        }
    }

    companion object {
        fun newInstance(userPicUrl: String, message: String, listener: () -> Unit): ArchiveThanksNoteDialogFragment {
            val bottomSheet = ArchiveThanksNoteDialogFragment()
            bottomSheet.leaveListener = listener
            bottomSheet.arguments = Bundle().apply {
                putString(KEY_USER_PIC_URL, userPicUrl)
                putString(KEY_MESSAGE, message)
            }
            return bottomSheet
        }

        private const val KEY_USER_PIC_URL = "key_user_pic_url"
        private const val KEY_MESSAGE = "key_message"
    }

}
