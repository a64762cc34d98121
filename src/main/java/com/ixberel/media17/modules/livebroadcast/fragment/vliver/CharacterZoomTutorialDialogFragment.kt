/*
 * Shows a frameless character-zoom tutorial dialog built from its view binding by the base class;
 * it closes on an outside touch, and the cancel is passed to DialogLogic together with the host
 * activity.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.R
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.DialogCharacterZoomTutorialBinding
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import kotlin.jvm.JvmStatic

class CharacterZoomTutorialDialogFragment : BaseBindingDialogFragment<DialogCharacterZoomTutorialBinding>() {
    companion object {
        @JvmStatic
        fun newInstance() = CharacterZoomTutorialDialogFragment()
    }

    override val bindingInflater: Function3<LayoutInflater, ViewGroup?, Boolean, DialogCharacterZoomTutorialBinding>
        get() = DialogCharacterZoomTutorialBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is read when the dialog is created, so it has to be set here and not in
        // onStart.
        setStyle(STYLE_NO_FRAME, R.style.MachiDialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true)
        // Not called when dismiss() closes the dialog, only on a cancel; requireActivity() throws
        // if the fragment is detached by then.
        dialog?.setOnCancelListener {
            DialogLogic.onCharacterZoomTutorialCanceled(requireActivity())
        }
    }
}
