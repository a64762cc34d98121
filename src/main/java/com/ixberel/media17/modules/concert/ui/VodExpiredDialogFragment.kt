/*
 * Shows a frameless dialog with an image taken from a VodModel's imageURL and a close icon that
 * dismisses it. The static show() wraps the VodModel in VodExpiredDialogFragmentArgs through
 * setArgs and then adds the fragment to the activity's fragment manager. Once the view exists,
 * bindContent reads the arguments back through args.
 */
package com.ixberel.media17.modules.concert.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.databinding.FragmentVodExpiredDialogBinding
import com.ixberel.media17.model.VodModel
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrl

internal class VodExpiredDialogFragment : BaseBindingDialogFragment<FragmentVodExpiredDialogBinding>() {

    companion object {
        @JvmStatic
        fun show(activity: AppCompatActivity, vodModel: VodModel) {
            VodExpiredDialogFragment().apply {
                setArgs(VodExpiredDialogFragmentArgs(vodModel))
            }.also {
                it.show(activity.supportFragmentManager, VodExpiredDialogFragment::class.java.simpleName)
            }
        }
    }

    private val args: VodExpiredDialogFragmentArgs by BundleArgsCreator(VodExpiredDialogFragmentArgs::class.java)

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentVodExpiredDialogBinding
        get() = FragmentVodExpiredDialogBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style is set in onCreate because setStyle has no effect once the dialog has been
        // created.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.GoLiveDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
    }

    private fun bindContent() {
        val vodModel = args.vodModel
        with(vodModel) {
            // An empty imageURL skips loading and leaves expiredIcon as the layout defines it.
            // Otherwise ic_profilepic is passed as both the placeholder and the error image.
            if (imageURL.isNotEmpty()) {
                binding?.expiredIcon?.loadUrl(
                    url = imageURL,
                    errorResId = R.drawable.ic_profilepic,
                    placeholderResId = R.drawable.ic_profilepic,
                )
            }
        }

        // The close icon is the only dismiss action bound here, and it is skipped if binding is
        // null.
        binding?.closeIcon?.setOnClickListener {
            dismiss()
        }
    }
}
