/*
 * Shows a frameless bottom-sheet dialog whose title text works as its only action: tapping it
 * posts an empty fragment result under the "RAISE_HAND_DIALOG" key and closes the dialog. The
 * style is set in onCreate, before the dialog exists, and the window is placed at the bottom and
 * sized to match its parent in onStart, once the window is available.
 */
package com.ixberel.media17.fragment.live.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.setFragmentResult
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogGroupCallRaiseHandsCancelBinding
import com.ixberel.ui.view.dialog.fragment.BaseBindingBottomSheetDialog

@GenericLogEventPage(page = "GroupStream_GroupPanel")
class RaiseHandsCancelDialogFragment :
    BaseBindingBottomSheetDialog<DialogGroupCallRaiseHandsCancelBinding>() {

  override val bindingInflater = DialogGroupCallRaiseHandsCancelBinding::inflate

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // setStyle only affects the dialog if it is called before the dialog is created, which is why
    // it sits in onCreate.
    setStyle(STYLE_NO_FRAME, R.style.popup_dialog)
  }

  override fun onStart() {
    super.onStart()
    // The window exists only after the dialog is built, so layout changes are made here; with no
    // dialog nothing is applied.
    dialog?.window?.apply {
      setGravity(Gravity.BOTTOM)
      setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // If the binding is null, no listener is attached and the title does nothing.
    binding?.titleText?.setOnClickListener(::onCancelClicked)
  }

  private fun onCancelClicked(view: View) {
    // The Bundle carries no data; any listener registered for this key learns of the tap from the
    // key alone.
    setFragmentResult("RAISE_HAND_DIALOG", Bundle())
    dismiss()
  }

  companion object

}
