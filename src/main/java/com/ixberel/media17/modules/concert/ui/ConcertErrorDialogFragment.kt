/*
 * Shows a frameless dialog that displays a message and closes when its title is tapped. The static
 * show() wraps the message in ConcertErrorArgs, stores it as the fragment's arguments and adds the
 * fragment to the activity's fragment manager. onViewCreated then reads the message back through
 * args.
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
import com.ixberel.media17.databinding.FragmentConcertErrorDialogBinding
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment

internal class ConcertErrorDialogFragment
    : BaseBindingDialogFragment<FragmentConcertErrorDialogBinding>() {

    // Delegated to BundleArgsCreator with ConcertErrorArgs's class, and first read in
    // onViewCreated, after show() has already set the arguments.
    val args: ConcertErrorArgs by BundleArgsCreator(ConcertErrorArgs::class.java)

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentConcertErrorDialogBinding
        get() = FragmentConcertErrorDialogBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate and not later.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.GoLiveDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.messageText?.text = args.message
        binding?.titleText?.setOnClickListener { dismiss() }
    }

    companion object {
        @JvmStatic
        fun show(activity: AppCompatActivity, message: String): ConcertErrorDialogFragment {
            return ConcertErrorDialogFragment().apply {
                arguments = ConcertErrorArgs(message).toBundle()
            }.also {
                it.show(activity.supportFragmentManager, ConcertErrorDialogFragment::class.java.simpleName)
            }
        }
    }
}
