/*
 * Shows a note's text in a centered, dimmed, frameless dialog and reports the user's choice back
 * through the parent fragment manager's fragment results. newInstance stores the user id and
 * content as arguments. onCreate reads them into the public fields, onCreateView finds the three
 * text views, and onStart sizes the window, wires the buttons and fills in the text. Each button
 * posts a Bundle under one request key and then dismisses.
 */
package com.ixberel.media17.modules.note.fragment

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentNoteViewDialogBinding
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

@GenericLogEventPage(page = "UserNote")
class NoteViewDialogFragment : BaseDialogFragment() {

    private lateinit var contentView: TextView
    private lateinit var cancelButton: TextView
    private lateinit var confirmButton: TextView

    /**
     * False before the dialog is created or once it is gone, as well as while it is hidden.
     */
    override fun isDialogShowing(): Boolean = dialog?.isShowing ?: false

    var noteUserId: String? = null
    var noteContent: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.DialogTransparentStyle)
        arguments?.let {
            // A null passed to newInstance comes back as an empty string, because the default also
            // replaces an explicitly stored null; with no arguments at all, both fields stay null.
            noteUserId = it.getString(ARG_NOTE_USER_ID, "")
            noteContent = it.getString(ARG_NOTE_CONTENT, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentNoteViewDialogBinding.inflate(inflater, container, false)

        contentView = binding.root.findViewById(R.id.tvNoteContent)
        cancelButton = binding.root.findViewById(R.id.tv_cancel)
        confirmButton = binding.root.findViewById(R.id.tv_confirm)

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        configureWindow()
        bindClickListeners()
        // onStart runs every time the dialog becomes visible, so these steps repeat, and the click
        // listeners are simply replaced.
        showContent()
    }

    private fun showContent() {
        // With null or empty content, the view keeps whatever text the layout gives it.
        if(!noteContent.isNullOrEmpty()) {
            contentView.text = noteContent
            contentView.movementMethod = ScrollingMovementMethod.getInstance()
        }
    }

    private fun configureWindow() {
        // Without a dialog window, none of the sizing or flags apply.
        val window = dialog?.window ?: return

        // For example, a 1080 px wide screen gives a dialog 864 px wide.
        val width = (resources.displayMetrics.widthPixels * 0.8).toInt()
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setDimAmount(0.5f)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setGravity(Gravity.CENTER)
    }

    private fun bindClickListeners() {
        cancelButton.setOnClickListener {
            dismissWithResult(
                Bundle().apply {
                    // Action 0 marks cancel and carries no note data.
                    putInt(ARG_NOTE_VIEW_ACTION, 0)
                }
            )
        }

        confirmButton.setOnClickListener {
            dismissWithResult(
                Bundle().apply {
                    // Action 1 marks confirm and returns the id and content, so the listener needs
                    // no state of its own.
                    putInt(ARG_NOTE_VIEW_ACTION, 1)
                    putString(ARG_NOTE_USER_ID, noteUserId)
                    putString(ARG_NOTE_CONTENT, noteContent)
                }
            )
        }
    }

    private fun dismissWithResult(result: Bundle) {
        parentFragmentManager.setFragmentResult(
            REQUEST_KEY_NOTE_VIEW,
            result
        )
        // The result is posted before dismissing, so it is delivered even when the fragment is no
        // longer added and dismiss is skipped.
        if (isAdded) dismiss()
    }

    companion object {
        private const val ARG_NOTE_USER_ID = "ARG_NOTE_USER_ID"
        private const val ARG_NOTE_CONTENT = "ARG_NOTE_CONTENT"
        private const val ARG_NOTE_VIEW_ACTION = "ARG_NOTE_VIEW_ACTION"
        /**
         * Both buttons use this key and are told apart by the action value.
         */
        private const val REQUEST_KEY_NOTE_VIEW = "REQUEST_KEY_NOTE_VIEW"

        @JvmStatic
        fun newInstance(
            notedUserId: String?,
            noteContent: String?
        ): NoteViewDialogFragment {
            val fragment = NoteViewDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_NOTE_USER_ID, notedUserId)
                putString(ARG_NOTE_CONTENT, noteContent)
            }
            return fragment
        }
    }
}
