/*
 * Shows one crew dialog whose content is picked by the TYPE given to the constructor. The type is
 * read in three places: onCreateGenericLogEventPage chooses the logged page name, onCreateView
 * chooses the layout, and onActivityCreated binds views, fills text and attaches click handlers
 * for that layout. onStart then centers the window for every type. Several types share the leave
 * layout and differ only in which buttons are visible and which strings are set. Views sit in
 * lateinit fields that only the matching branch of onActivityCreated assigns, so each field is
 * usable only for the types that bind it.
 */
package com.ixberel.media17.fragment.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

/**
 * title is shown only by the CREATE branch; the other types take their title text from string
 * resources. listener is never called in this class; the fragment itself is handed to the
 * click-listener objects instead.
 */
class ClanDialogFragment(private val type: TYPE, internal val title: String, internal val listener: ClanDialogListener) : BaseDialogFragment() {

    private lateinit var infoIcon: ImageView
    /**
     * These are internal rather than private, so code in the same module can read them. Reading
     * one before onActivityCreated, or for a type whose branch does not assign it, throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var titleText: TextView
    internal lateinit var messageText: TextView
    internal lateinit var primaryButton: Button
    internal lateinit var secondaryButton: Button
    internal lateinit var singleButton: Button

    /**
     * Each of these is assigned by a single type: nameEditText and saveButton by EDIT,
     * createButton by CREATE, confirmButton by CONFIRM, and kickedIcon by KICKED.
     */
    private lateinit var nameEditText: EditText
    private lateinit var saveButton: Button
    private lateinit var createButton: Button
    private lateinit var confirmButton: Button
    private lateinit var kickedIcon: ImageView

    /**
     * Each value picks one layout and one setup branch. LEAVE, LEAVED, DISMISS, DISMISSED and
     * KICKED all use the leave layout.
     */
    enum class TYPE {
        EDIT, INFO, CREATE, LEAVE, LEAVED, DISMISS, DISMISSED, KICKED, CONFIRM
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, which is why it sits in onCreate.
        // STYLE_NO_FRAME drops the default frame, so the layout and CustomDialogTheme decide the
        // look.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialogTheme)
    }

    override fun onCreateGenericLogEventPage() {
        // Only CREATE and LEAVE name a page; every other type leaves the page unset here.
        when (type) {
            TYPE.CREATE ->
                setPage("Crew_Created.Alarm")
            TYPE.LEAVE ->
                setPage("Crew_Leave.Dialog")
            TYPE.LEAVED,
            TYPE.DISMISS,
            TYPE.DISMISSED,
            TYPE.KICKED -> {
            }
            TYPE.EDIT -> {
            }
            else -> {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The when lists every TYPE value except INFO, so the else branch serves INFO alone. The
        // layout chosen here must hold the ids that the same type's branch in onActivityCreated
        // looks up.
        val view: View = when (type) {
            TYPE.CREATE -> inflater.inflate(R.layout.dialog_clan_setting_level_up, container, false)
            TYPE.LEAVE -> inflater.inflate(R.layout.dialog_clan_setting_leave, container, false)
            TYPE.LEAVED -> inflater.inflate(R.layout.dialog_clan_setting_leave, container, false)
            TYPE.DISMISS -> inflater.inflate(R.layout.dialog_clan_setting_leave, container, false)
            TYPE.DISMISSED -> inflater.inflate(R.layout.dialog_clan_setting_leave, container, false)
            TYPE.KICKED -> inflater.inflate(R.layout.dialog_clan_setting_leave, container, false)
            TYPE.EDIT -> inflater.inflate(R.layout.dialog_clan_edit, container, false)
            TYPE.CONFIRM -> inflater.inflate(R.layout.dialog_clan_setting_dissmiss, container, false)
            else -> inflater.inflate(R.layout.dialog_clan_info, container, false)
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, so requireView() returns the layout picked above.
        when (type) {
            TYPE.CREATE -> {
                // CREATE binds createButton to the view with id close. titleText shows the
                // constructor title rather than a string resource.
                createButton = requireView().findViewById(R.id.close)
                titleText = requireView().findViewById(R.id.dialog_clan_dismiss_button_info)
                titleText.text = title
                createButton.setOnClickListener(object : View.OnClickListener {
                    // Logged by hand; the click-logging aspect skips methods marked @DeprecatedGenericLogEvent
                    @DeprecatedGenericLogEvent
                    override fun onClick(v: View) {
                        GenericLogEventUtils.logClickEvent(
                            GenericLogEventTag.TagBuilder("btn_confirm_crew_create_fail_alarm")
                                .keyword("crew_create_fail_alarm").prefix("current").build()
                        )
                        // Logging comes before dismiss, so the click is recorded before the dialog
                        // closes.
                        dismiss()
                    }
                })
            }
            TYPE.LEAVE -> {
                primaryButton = requireView().findViewById(R.id.dialog_clan_leave_button_primary)
                secondaryButton = requireView().findViewById(R.id.dialog_clan_dismiss_button_secondary)
                singleButton = requireView().findViewById(R.id.dialog_clan_leave_button_single)
                titleText = requireView().findViewById(R.id.dialog_clan_dismiss_button_info)
                messageText = requireView().findViewById(R.id.dialog_clan_leave_info_text)

                // LEAVE shows the two-button pair and hides the single button, so the user chooses
                // between the two handlers set below.
                primaryButton.visibility = View.VISIBLE
                secondaryButton.visibility = View.VISIBLE
                singleButton.visibility = View.GONE

                messageText.text = requireActivity().resources.getString(R.string.crew_quit_dialog_txt)
                titleText.text = requireActivity().resources.getString(R.string.crew_alarm_quit)

                // The secondary button carries the confirm-leave handler and the primary button
                // carries the cancel handler. Both objects receive this fragment, so they can
                // reach its internal fields and listener.
                secondaryButton.setOnClickListener(ConfirmLeaveClickListener(this))

                primaryButton.setOnClickListener(CancelLeaveClickListener(this))
            }
            // LEAVED binds nothing, so its leave layout shows as inflated, with no text set and no
            // handlers attached here.
            TYPE.LEAVED -> {

            }
            TYPE.DISMISS -> {
                // DISMISS does not change visibility, so the button set comes from the layout
                // defaults: cancel and confirm.
                primaryButton = requireView().findViewById(R.id.dialog_clan_leave_button_primary)
                secondaryButton = requireView().findViewById(R.id.dialog_clan_dismiss_button_secondary)
                singleButton = requireView().findViewById(R.id.dialog_clan_leave_button_single)
                titleText = requireView().findViewById(R.id.dialog_clan_dismiss_button_info)
                messageText = requireView().findViewById(R.id.dialog_clan_leave_info_text)

                messageText.text = requireActivity().resources.getString(R.string.crew_alarm_dismiss_dialog_text)
                titleText.text = requireActivity().resources.getString(R.string.crew_alarm_dismiss_title_text)

                primaryButton.setOnClickListener(DismissDialogClickListener(this))

                secondaryButton.setOnClickListener(DismissClanClickListener(this))

            }
            TYPE.DISMISSED -> {
                primaryButton = requireView().findViewById(R.id.dialog_clan_leave_button_primary)
                secondaryButton = requireView().findViewById(R.id.dialog_clan_dismiss_button_secondary)
                singleButton = requireView().findViewById(R.id.dialog_clan_leave_button_single)
                titleText = requireView().findViewById(R.id.dialog_clan_dismiss_button_info)
                messageText = requireView().findViewById(R.id.dialog_clan_leave_info_text)

                // DISMISSED and KICKED hide the pair and show only the single button, so each of
                // them has just one handler.
                primaryButton.visibility = View.GONE
                secondaryButton.visibility = View.GONE
                singleButton.visibility = View.VISIBLE

                messageText.text = getString(R.string.crew_has_been_dismmis)
                titleText.text = getString(R.string.dismiss_crew)

                singleButton.setOnClickListener(ClanDialogFragment6(this))

            }
            TYPE.KICKED -> {
                // KICKED sets the icon image and makes it visible. The other leave-layout types
                // leave the icon as the layout defines it.
                kickedIcon = requireView().findViewById(R.id.dialog_clan_kicked_icon)

                primaryButton = requireView().findViewById(R.id.dialog_clan_leave_button_primary)
                secondaryButton = requireView().findViewById(R.id.dialog_clan_dismiss_button_secondary)
                singleButton = requireView().findViewById(R.id.dialog_clan_leave_button_single)
                titleText = requireView().findViewById(R.id.dialog_clan_dismiss_button_info)
                messageText = requireView().findViewById(R.id.dialog_clan_leave_info_text)

                primaryButton.visibility = View.GONE
                secondaryButton.visibility = View.GONE
                singleButton.visibility = View.VISIBLE

                messageText.text = getString(R.string.text_crew_alarm_kick)
                titleText.text = getString(R.string.text_crew_member_kick)
                kickedIcon.setImageResource(R.drawable.ic_crew_alarm_kick)
                kickedIcon.visibility = View.VISIBLE

                singleButton.setOnClickListener(ClanDialogFragment7(this))
            }
            TYPE.INFO -> {
                // INFO attaches its only handler to the icon view with id dialog_clan_info.
                infoIcon = requireView().findViewById(R.id.dialog_clan_info)
                infoIcon.setOnClickListener(ClanDialogFragment8(this))
            }
            TYPE.EDIT -> {
                nameEditText = requireView().findViewById(R.id.dialog_clan_edit_name)
                saveButton = requireView().findViewById(R.id.dialogClanEditSave)

                saveButton.setOnClickListener(ClanDialogFragmentClickListener(this))
            }
            TYPE.CONFIRM -> {
                confirmButton = requireView().findViewById(R.id.dialog_clan_dismiss_confirm_button)

                // CONFIRM only closes the dialog; this handler does not call listener.
                confirmButton.setOnClickListener {
                    dismiss()
                }
            }
        }

    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // dialog is null when the fragment is not shown as a dialog, hence the safe call. Once
            // the dialog exists, its window is forced with !!, and CENTER places the frameless
            // dialog in the middle of the screen.
            window!!.setGravity(Gravity.CENTER)
        }
    }

    /**
     * This is the callback type for the constructor's listener; nothing in this class calls
     * onDialogAction itself.
     */
    interface ClanDialogListener {
        fun onDialogAction()
    }

}
