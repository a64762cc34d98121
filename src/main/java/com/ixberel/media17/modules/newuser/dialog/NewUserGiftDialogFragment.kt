/*
 * Shows a frameless, non-cancelable dialog introducing a newbie mission, with its title, body and
 * button text chosen by whether the user is in guest mode. The guest flag is read in onCreate and
 * used in onViewCreated, so it is known before the views are bound. The close and confirm buttons
 * each send a generic tag, notify the listener, log which button was pressed and dismiss the
 * dialog. Dismissal then calls the listener's onDismiss and drops the listener.
 */
package com.ixberel.media17.modules.newuser.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.guestmode.util.isGuestMode
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

@GenericLogEventPage(page = "NewbieMission.Intro.Dialog")
class NewUserGiftDialogFragment : BaseDialogFragment() {
    private lateinit var closeBtn: View
    private lateinit var titleText: TextView
    private lateinit var contentText: TextView
    private lateinit var confirmBtn: Button

    /**
     * Read once in onCreate; it stays false when no context is attached at that point, which
     * selects the non-guest strings.
     */
    private var isGuest = false
    /**
     * Kept only until the first dismissal, so it must be set before the dialog is shown.
     */
    private var listener: OnConfirmClickListener? = null
    fun setOnConfirmClickListener(listener: OnConfirmClickListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Customization_DialogFragment)
        context?.let { isGuest = isGuestMode() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The Dialog already exists when onCreateView runs, so the flags can be set here; outside
        // touches and cancel requests are then ignored.
        dialog?.apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
        return inflater.inflate(R.layout.dialog_newuser_gift, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
        // Cleared so a later dismissal cannot call onDismiss again on the same host.
        listener = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // Applied on every start so the window spans the full width and stays centered despite
            // the frameless style.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window?.setGravity(Gravity.CENTER)
        }

        // Runs on each onStart, so returning to the dialog from the background logs another
        // impression.
        LogEventUtil.logOnboardingMissionImpression()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeBtn = view.findViewById(R.id.imv_close)
        titleText = view.findViewById(R.id.tv_title)
        contentText = view.findViewById(R.id.tv_content)
        confirmBtn = view.findViewById(R.id.btn_newbie_gift)
        titleText.text = getString(if (isGuest) R.string.onboarding_mission_title_tourist else R.string.onboarding_mission_title_nontourist)
        contentText.text = getString(if (isGuest) R.string.onboarding_mission_content_tourist else R.string.onboarding_mission_content_nontourist)
        confirmBtn.text = getString(if (isGuest) R.string.onboarding_mission_agree_tourist else R.string.onboarding_mission_agree_nontourist)
        closeBtn.setOnClickListener {
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder(it)
                    .prefix("NewbieMission.Intro.Dialog")
                    .keyword("button_cancel")
                    .build()
            )
            // onClose runs before dismiss, so the listener sees onClose and then onDismiss; true
            // marks the close button in the log.
            listener?.onClose();LogEventUtil.logOnboardingMissionButton(true);dismiss()
        }
        confirmBtn.setOnClickListener {
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder(it)
                    .prefix("NewbieMission.Intro.Dialog")
                    .keyword("button_more")
                    .build()
            )
            // false marks the confirm button; the listener gets onMoreClick and then onDismiss.
            listener?.onMoreClick();LogEventUtil.logOnboardingMissionButton(false);dismiss()
        }
        // Consume the back key so the dialog can only be closed through its buttons
        dialog?.apply { setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK } }
    }

    /**
     * onDismiss follows either button and also any other way the dialog is dismissed.
     */
    interface OnConfirmClickListener {
        fun onClose()
        fun onMoreClick()
        fun onDismiss()
    }
}
