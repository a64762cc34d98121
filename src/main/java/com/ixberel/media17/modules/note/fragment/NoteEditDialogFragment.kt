/*
 * Shows a centered dialog where the user edits a note's text, and reports each outcome to the
 * parent fragment manager as a fragment result under REQUEST_KEY_NOTE_EDIT, with an action code in
 * ARG_NOTE_EDIT_ACTION. Callers build it through newInstance, which stores the user id and
 * starting text as arguments. onCreate reads those arguments, onCreateView binds the views, and
 * onStart sizes the window, wires the buttons and the length watcher, then pre-fills the field.
 * Because onStart runs on every return to the foreground, the wiring steps must be safe to repeat.
 */
package com.ixberel.media17.modules.note.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentNoteEditDialogBinding
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

@GenericLogEventPage(page = "UserNote_UserNote.Edit")
class NoteEditDialogFragment : BaseDialogFragment() {

    private lateinit var contentEditText: EditText
    private lateinit var cancelButton: Button
    private lateinit var postButton: Button

    private var userId: String? = null
    private var content: String? = null
    /**
     * Holds the watcher added last, so setupListeners can remove it before adding a new one and
     * the field never carries more than one.
     */
    private var textWatcher: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.DialogTheme)
        arguments?.let {
            // getString with a default gives "" both when the key is absent and when it was stored
            // as null, so after this userId and content are never null.
            userId = it.getString(ARG_NOTE_USER_ID, "")
            content = it.getString(ARG_NOTE_CONTENT, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = FragmentNoteEditDialogBinding.inflate(inflater, container, false)
        cancelButton = binding.cancelButton
        postButton = binding.postButton
        contentEditText = binding.contentEditText
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        configureWindow()
        // Runs before setupEditText and again on every onStart, so the click listeners are set each
        // time the dialog becomes visible and the watcher replaces the one added before.
        setupListeners()
        setupEditText()
    }

    override fun isDialogShowing(): Boolean {
        // Returns false both when no dialog exists yet and when it exists but is hidden.
        return this.dialog?.isShowing ?: false
    }

    private fun configureWindow() {
        dialog?.window?.apply {
            // Uses 80 percent of the screen width, so a 1080 px wide display gives a dialog 864 px
            // wide, while the height wraps its content.
            val width: Int = ((resources.displayMetrics.widthPixels) * 0.8).toInt()
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 設置背景遮罩透明度 (0.0f - 1.0f)
            setDimAmount(0.5f)
            addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setGravity(Gravity.CENTER) // Ensure dialog is centered
        }
    }

    private fun setupEditText() {
        // Pre-fill content if we are editing
        if (!content.isNullOrEmpty()) {
            contentEditText.setText(content)
        }

        // Move cursor to end
        contentEditText.text?.let { text ->
            contentEditText.setSelection(text.length)

            // 監聽 contentEditText 的焦點狀態
            contentEditText.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    // 當 contentEditText 獲得焦點時，發送 Analytics 事件
                    GenericLogEventUtils.sendViewTag(
                        contentEditText,
                        GenericLogEventTag.TagBuilder("et_note_focus").build()
                    )
                }
            }
        }
    }

    private fun setupListeners() {

        // Cancel sends action 0 with no other data, and sets the result before dismissing the
        // dialog; dismiss is called only while the fragment is still added.
        cancelButton.setOnClickListener {
            // Send fragment result with ACTION_EDIT_ACTION_DISMISS
            val result = Bundle().apply {
                putInt(ARG_NOTE_EDIT_ACTION, ACTION_EDIT_ACTION_DISMISS)
            }
            parentFragmentManager.setFragmentResult(REQUEST_KEY_NOTE_EDIT, result)
            if (isAdded) {
                dismiss()
            }
        }

        postButton.setOnClickListener {
            GenericLogEventUtils.sendViewTag(
                it,
                GenericLogEventTag.TagBuilder(it)
                    .traceApiName("postNote")
                    .build()
            )

            // The post result carries action 1, the user id read in onCreate and the field's text
            // exactly as typed, with no trimming.
            val result = Bundle().apply {
                putInt(ARG_NOTE_EDIT_ACTION, ACTION_EDIT_ACTION_POST)
                putString(ARG_NOTE_USER_ID, userId)
                putString(ARG_NOTE_CONTENT, contentEditText.text.toString())
            }
            parentFragmentManager.setFragmentResult(REQUEST_KEY_NOTE_EDIT, result)
            if (isAdded) {
                dismiss()
            }
        }
        // 添加 TextWatcher 監聽文本變化
        textWatcher?.let { contentEditText.removeTextChangedListener(it) }
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // 不需要實現
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 檢查文本長度
                val textLength = s?.toString()?.length ?: 0
                // This check runs on every change while the text is over the limit, so typing the
                // 501st and then the 502nd character sends action 2 twice; the text itself is
                // never shortened.
                if (textLength > 500) {
                    // 發送 fragment result 通知最大長度狀態
                    val result = Bundle().apply {
                        putInt(ARG_NOTE_EDIT_ACTION, ACTION_EDIT_ACTION_MAX_LENGTH)
                    }
                    parentFragmentManager.setFragmentResult(REQUEST_KEY_NOTE_EDIT, result)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // 不需要實現
            }
        }.also { contentEditText.addTextChangedListener(it) }
    }

    companion object {
        private const val ARG_NOTE_USER_ID = "ARG_NOTE_USER_ID"
        private const val ARG_NOTE_CONTENT = "ARG_NOTE_CONTENT"

        const val REQUEST_KEY_NOTE_EDIT = "REQUEST_KEY_NOTE_EDIT"
        const val ARG_NOTE_EDIT_ACTION = "ARG_NOTE_EDIT_ACTION"

        /**
         * These are the codes a result listener reads from ARG_NOTE_EDIT_ACTION: cancel, post and
         * the over-500 notice.
         */
        const val ACTION_EDIT_ACTION_DISMISS = 0
        const val ACTION_EDIT_ACTION_POST = 1
        const val ACTION_EDIT_ACTION_MAX_LENGTH = 2

        @JvmStatic
        fun newInstance(userID: String?, content: String?): NoteEditDialogFragment {
            val fragment = NoteEditDialogFragment()
            val args = Bundle()
            args.putString(ARG_NOTE_USER_ID, userID)
            args.putString(ARG_NOTE_CONTENT, content)
            fragment.arguments = args
            return fragment
        }
    }
}
