/*
 * Asks the user to confirm their age band and records the answer on the server. Picking "over 20"
 * is enough on its own; picking "under 20" shows an extra box that must also be ticked before
 * Confirm is enabled. Views are looked up in onViewCreated, listeners are wired in
 * onActivityCreated, which runs afterwards, and onStart sizes the window. On success the status is
 * stored locally and the listener found in onAttach is told; on failure a toast is shown and the
 * dialog stays open.
 */
package com.ixberel.media17.modules.iap.dialogfragment

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.databinding.DialogAgeVerificationBinding
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class AgeVerificationDialogfragment : BaseDialogFragment() {

    /**
     * Taken in onCreateView and used in onStart to size the window.
     */
    private var displayMetrics: DisplayMetrics? = null
    /**
     * The parent fragment is preferred, then the hosting context; it stays null when neither one
     * implements the interface.
     */
    private var listener: AgeVerificationCompletedListener? = null

    /**
     * These are assigned in onViewCreated, and reading any of them before that throws.
     */
    private lateinit var mCheckBoxOver20: CheckBox
    private lateinit var mCheckBoxUnder20: CheckBox
    private lateinit var mCheckBoxUnder20DoubleCheck: CheckBox
    private lateinit var mLayoutUnder20: LinearLayout
    private lateinit var mButtonCancel: TextView
    private lateinit var mButtonConfirm: TextView

    interface AgeVerificationCompletedListener {
        fun onVerificationCompleted()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = parentFragment as? AgeVerificationCompletedListener ?: context as? AgeVerificationCompletedListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.DialogCompatStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = DialogAgeVerificationBinding.inflate(inflater, container, false).root
        displayMetrics = resources.displayMetrics
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupCheckListeners()

        mButtonConfirm.setOnClickListener { submitVerification() }
        mButtonCancel.setOnClickListener { dismiss() }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The dialog is dismissed when the screen turns to landscape, not laid out again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            displayMetrics?.let { metrics ->
                val width = (metrics.widthPixels * 9) / 10
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                window.setGravity(Gravity.CENTER)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCheckBoxOver20 = view.findViewById(R.id.checkbox_over_20)
        mCheckBoxUnder20 = view.findViewById(R.id.checkbox_under_20)
        mCheckBoxUnder20DoubleCheck = view.findViewById(R.id.checkbox_under_20_double_check)
        mLayoutUnder20 = view.findViewById(R.id.layout_under_20)
        mButtonCancel = view.findViewById(R.id.age_verification_cancel)
        mButtonConfirm = view.findViewById(R.id.age_verification_confirm)
    }

    // The over-20 and under-20 choices exclude each other
    private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        when (button) {
            // Unchecking the under-20 box from here runs this listener again for that box, which
            // also hides the under-20 layout.
            mCheckBoxOver20 -> {
                if (isChecked && mCheckBoxUnder20.isChecked) {
                    mCheckBoxUnder20.isChecked = false
                }
                updateConfirmButton()
            }
            mCheckBoxUnder20 -> {
                // The double-check box inside this layout only shows while under-20 is ticked.
                mLayoutUnder20.visibility = if (isChecked) View.VISIBLE else View.GONE
                if (isChecked && mCheckBoxOver20.isChecked) {
                    mCheckBoxOver20.isChecked = false
                }
            }
        }
        // This runs for every box, including the double-check box, which has no branch of its own.
        updateConfirmButton()
    }

    fun setupCheckListeners() {
        mCheckBoxOver20.setOnCheckedChangeListener(checkedChangeListener)
        mCheckBoxUnder20.setOnCheckedChangeListener(checkedChangeListener)
        mCheckBoxUnder20DoubleCheck.setOnCheckedChangeListener(checkedChangeListener)
    }

    fun updateConfirmButton() {
        mButtonConfirm.isEnabled = hasValidSelection()
    }

    /**
     * The two main boxes exclude each other, so at most one rule here can be true.
     */
    fun hasValidSelection(): Boolean {
        if (mCheckBoxOver20.isChecked) return true
        if (mCheckBoxUnder20.isChecked && mCheckBoxUnder20DoubleCheck.isChecked) return true
        return false
    }

    fun submitVerification() {
        // If the fragment is no longer attached, nothing is sent.
        context ?: return

        val userId = Setting.getUserSetting().userId
        // Confirm is only enabled when hasValidSelection is true, so the else branch means
        // under-20 with the double check. The enum's ordinal is what gets sent, so reordering the
        // enum changes the stored value.
        val verificationState = if (mCheckBoxOver20.isChecked) {
            UserModel.AgeVerificationState.ADULT.ordinal
        } else {
            UserModel.AgeVerificationState.VERIFIED_BY_PARENT.ordinal
        }

        val fields = HashMap<String, Any>().apply {
            put("ageVerificationStatus", verificationState)
        }

        // If apiClient is null, no request is made and the dialog stays open.
        apiClient?.updateUserInfo(userId, fields, object : ResponseCallback<Any?> {
            override fun onSuccess(obj: Any?) {
                // The dialog is dismissed first; after that the status is saved locally and the
                // listener is notified.
                dismiss()
                Setting.getUserSetting().setAgeVerificationStatus(verificationState)
                listener?.onVerificationCompleted()
            }

            override fun onFailure(responseError: ResponseError) {
                // The toast is only shown while an activity is attached, and the dialog stays open
                // so the user can try again.
                activity?.let { act ->
                    ToastCompat.makeFromText(act, act.resources.getString(R.string.v2_network_unstable_error), Toast.LENGTH_LONG).show()
                }
            }
        })
    }
}
