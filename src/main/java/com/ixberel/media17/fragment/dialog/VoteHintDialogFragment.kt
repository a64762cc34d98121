/*
 * Shows a dialog that puts a colored vote count inside the vote_hint_info text, with confirm and
 * cancel controls. Callers set the listener and the count before the views are built, because
 * onActivityCreated reads voteCount once to render the text. Confirm clicks go to
 * VoteHintConfirmClickListener, which calls the listener and then dismisses. Cancel clicks go to
 * VoteHintDismissClickListener, which only dismisses.
 */
package com.ixberel.media17.fragment.dialog

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogVoteHintBinding
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class VoteHintDialogFragment : BaseDialogFragment() {

    interface VoteHintDialogListener {
        fun onConfirm()
    }

    /**
     * Internal so the click listener classes in this package can read it; when it is null, confirm
     * only dismisses.
     */
    internal var listener: VoteHintDialogListener? = null

    /**
     * Read once in onActivityCreated and defaults to 0, so calling setVoteCount afterwards does
     * not change the shown text.
     */
    private var voteCount = 0

    /**
     * Used by both click listeners so that a click arriving after the fragment is detached does
     * not call dismiss.
     */
    fun dismissIfAdded() {
        if (isAdded) dismiss()
    }

    fun setListener(listener: VoteHintDialogListener) {
        this.listener = listener
    }

    fun setVoteCount(count: Int) {
        voteCount = count
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val contentView = requireView()

        val tvPoint = contentView.findViewById<TextView>(R.id.voteHintTvPoint)
        val strVoteCount = StringCompact.format2(resources.getString(R.string.vote_count), voteCount.toString())
        // Only the count is wrapped in a font tag, so Html.fromHtml colors that part and leaves
        // the rest of the hint text unchanged.
        val voteCountRed = "<font color=\"#f5487d\">${strVoteCount}</font>"
        val display_hint_info = StringCompact.format2(resources.getString(R.string.vote_hint_info), voteCountRed)
        tvPoint.setText(Html.fromHtml(display_hint_info, Html.FROM_HTML_MODE_LEGACY))

        // Each control gets its own listener object, and both hold this fragment to act on it.
        contentView.findViewById<View>(R.id.llConfirm).setOnClickListener(VoteHintConfirmClickListener(this))
        contentView.findViewById<View>(R.id.btnCancel).setOnClickListener(VoteHintDismissClickListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.DialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return DialogVoteHintBinding.inflate(inflater, container, false).root
    }

}
