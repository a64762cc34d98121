/*
 * Shows a bottom sheet that fills most of the screen and that the user can leave only by agreeing
 * or declining. Ticking the checkbox updates the view model, and its agreementChecked value turns
 * the agree button on or off. Tapping agree only calls saveAgreement; onAgree runs and the sheet
 * closes when the view model's closeEvent fires. The decline text and the back key both run
 * onDecline and then close the sheet.
 */
package com.ixberel.media17.fragment.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.databinding.DialogPolicyAgreementBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.dialog.viewmodel.PolicyAgreementViewModel
import com.ixberel.ui.view.dialog.fragment.BaseBindingBottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The callbacks exist only as constructor values and are not stored in arguments, so a fragment
 * the system rebuilds with the no-argument constructor has both set to null.
 */
class PolicyAgreementDialog(
    private var onAgree: (() -> Unit)? = null,
    private var onDecline: (() -> Unit)? = null,
) : BaseBindingBottomSheetDialog<DialogPolicyAgreementBinding>() {

    private val viewModel by viewModel<PolicyAgreementViewModel>()

    override val bindingInflater: (
        LayoutInflater, ViewGroup?, Boolean
    ) -> DialogPolicyAgreementBinding = DialogPolicyAgreementBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, 2131952887)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObserver()
        initLayout()
    }

    private fun initLayout() {
        // This turns off the framework's back and outside-touch dismissal, so the key listener
        // below is the only way back closes the sheet.
        isCancelable = false

        setupBottomSheet()
        initClickListeners()
    }

    private fun initObserver() {
        viewModel.agreementChecked.observerKt(viewLifecycleOwner) { isChecked ->
            binding?.apply {
                // The agree button works only while the checkbox is ticked, so saveAgreement
                // cannot run before the user agrees.
                thirdText.isEnabled = isChecked
            }
        }

        viewModel.closeEvent.observerKt(viewLifecycleOwner) {
            onAgree?.invoke()
            dismiss()
        }

        viewModel.toastMessage.observerKt(viewLifecycleOwner) { message ->

            ToastCompat.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 設置底部彈窗
     */
    private fun setupBottomSheet() {

        // The sheet is 95% of the screen height, so a 2000 px screen gives 1900.
        val height = (resources.displayMetrics.heightPixels * 0.95).toInt()

        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.let {

            it.layoutParams?.height = height

            BottomSheetBehavior.from(it).apply {
                // A peek height equal to the full height opens the sheet fully expanded, and
                // isHideable false stops it being swiped away.
                peekHeight = height
                isHideable = false
            }

        }

    }


    /**
     * 設置點擊監聽器
     */
    private fun initClickListeners() {
        binding?.apply {
            firstText.clicks {
                declineAndDismiss()
            }
            agreeCheckBox.setOnCheckedChangeListener { _, isChecked ->
                viewModel.setAgreementChecked(isChecked)
            }
            thirdText.clicks {
                viewModel.saveAgreement()
            }
        }
        // Back sends both a down and an up event; acting only on ACTION_UP runs decline once per
        // press, and returning true consumes the key.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                declineAndDismiss()
                true
            } else {
                false
            }
        }
    }

    private fun declineAndDismiss() {
        onDecline?.invoke()
        dismiss()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            onAgree: (() -> Unit)?,
            onDecline: (() -> Unit)?
        ) = PolicyAgreementDialog(onAgree, onDecline)
    }
}
