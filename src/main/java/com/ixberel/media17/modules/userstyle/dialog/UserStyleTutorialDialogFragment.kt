/*
 * Bottom-sheet dialog that shows a non-cancelable user style tutorial in one of two text variants
 * and reports when the user taps done. Callers get an instance from forFragment, which picks the
 * variant from the concrete type of the style fragment and stores it as a parcelable argument, so
 * the choice survives fragment recreation. onCreateView keeps the view binding until onDestroyView
 * clears it, and onViewCreated fills the texts from that argument and wires the action button. The
 * done tap logs an event, notifies the listener set through setCompletionListener, then dismisses
 * the dialog.
 */
package com.ixberel.media17.modules.userstyle.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.databinding.DialogUserStyleTutorialBinding
import com.ixberel.media17.modules.common.dialog.BaseBottomSheetDialogFragment
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.userstyle.fragment.BaseUserStyleFragment
import com.ixberel.media17.modules.userstyle.fragment.CommentBorderFragment
import com.ixberel.media17.modules.userstyle.fragment.EntryAnimationFragment

import kotlin.jvm.JvmStatic

import kotlinx.parcelize.Parcelize

@GenericLogEventPage(page = "StyleManagement.Tutorial")
class UserStyleTutorialDialogFragment : BaseBottomSheetDialogFragment() {

    /**
     * Delegated read of the arguments written by createInstance; bindTexts relies on it to choose
     * the variant.
     */
    private val args: UserStyleTutorialArgs by BundleArgsCreator(UserStyleTutorialArgs::class.java)
    /**
     * Non-null only between onCreateView and onDestroyView, so the destroyed view hierarchy is not
     * kept alive.
     */
    private var binding: DialogUserStyleTutorialBinding? = null
    /**
     * Held only in memory and not in the arguments, so it stays null unless setCompletionListener
     * is called on this exact instance.
     */
    private var listener: OnTutorialCompletedListener? = null

    fun interface OnTutorialCompletedListener {
        fun onCompleted()
    }

    private fun logDoneTapped() {
        logGenericEvent(
            GenericLogEventTag.TagBuilder("button_tutorial.done").prefix("current").build()
        )
    }

    /**
     * Logs first, then notifies the listener, then dismisses; dismissAllowingStateLoss lets the
     * dismissal proceed even after the host has saved its state.
     */
    private fun onDoneClicked(view: View) {
        logDoneTapped()
        listener?.onCompleted()
        dismissAllowingStateLoss()
    }

    /**
     * Decoration variant: a 16sp normal-weight title and the selection group shown.
     */
    private fun DialogUserStyleTutorialBinding.bindDecorationTexts() {
        eighthText.text = getString(R.string.user_style_video_border)
        firstText.run {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            // Passing the current typeface keeps its font family and changes only the style.
            setTypeface(typeface, Typeface.NORMAL)
            text = getString(R.string.user_style_comment_block_title)
        }
        groupSelect.setVisible(true)
        fourthText.text = getString(R.string.user_style_decorations_tutorial_content1)
        fifthText.text = getString(R.string.user_style_decorations_tutorial_content2)
        secondText.text = getString(R.string.user_style_decorations_tutorial_content3)
        thirdText.text = getString(R.string.user_style_decorations_tutorial_content4)
    }

    /**
     * Default variant: a 20sp bold title and the selection group hidden. Both variants set the
     * same text fields, so the layout looks consistent whichever one runs.
     */
    private fun DialogUserStyleTutorialBinding.bindDefaultTexts() {
        eighthText.text = getString(R.string.user_style_entry_animation)
        firstText.run {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            setTypeface(typeface, Typeface.BOLD)
            text = getString(R.string.user_style_tutorial_title)
        }
        groupSelect.setVisible(false)
        fourthText.text = getString(R.string.user_style_tutorial_content1)
        fifthText.text = getString(R.string.user_style_tutorial_content2)
        secondText.text = getString(R.string.user_style_tutorial_content3)
        thirdText.text = getString(R.string.user_style_tutorial_content4)
    }

    private fun DialogUserStyleTutorialBinding.bindTexts()  {
        if (args.showDecorationTutorial) {
            bindDecorationTexts()
        } else {
            bindDefaultTexts()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built, or it has no effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return DialogUserStyleTutorialBinding.inflate(inflater, container, false).let {
            binding = it
            it.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the binding is missing, this returns early and leaves the texts and click handler
        // unset.
        val binding = binding ?: return
        // Back presses and outside taps cannot close the dialog, so the done button is the only
        // way to dismiss it.
        setCancelable(false)

        binding.bindTexts()
        binding.actionButton.setOnClickListener(::onDoneClicked)
    }

    fun setCompletionListener(listener: OnTutorialCompletedListener) {
        this.listener = listener
    }

    companion object {

        private fun createInstance(showDecorationTutorial: Boolean): UserStyleTutorialDialogFragment =
            UserStyleTutorialDialogFragment().apply {
                setArgs(UserStyleTutorialArgs(showDecorationTutorial))
            }

        /**
         * Example: a CommentBorderFragment gets the decoration variant (true) and an
         * EntryAnimationFragment the default one (false). Any other subclass gets null, so callers
         * must handle the case of no tutorial.
         */
        @JvmStatic
        fun forFragment(fragment: BaseUserStyleFragment): UserStyleTutorialDialogFragment? {
            return when (fragment) {
                is CommentBorderFragment -> createInstance(true)
                is EntryAnimationFragment -> createInstance(false)
                else -> null
            }
        }

        /**
         * Private, so only createInstance builds it; Parcelize lets it be written into the
         * argument bundle.
         */
        @Parcelize
        private data class UserStyleTutorialArgs(
            val showDecorationTutorial: Boolean
        ) : BundleArgs
    }
}
