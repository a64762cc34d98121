/*
 * Shows a full-width, bottom-anchored dialog with the invited user's name and picture, text that
 * depends on the match mode, the topics and duration, and a countdown. newInstance stores a
 * PkInvitingArgs in the fragment's arguments, and args reads it back for every view and log step.
 * The countdown comes from a view model shared with the host: updateMatchTime feeds an expiry into
 * it, and the observer writes each non-negative value into the view. The cancel button stops
 * friend matching, logs the action and closes the dialog.
 */
package com.ixberel.media17.modules.pk.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Observer
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.databinding.FragmentPkInvitingBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.pk.args.PkInvitingArgs
import com.ixberel.media17.modules.pk.viewmodel.PKStreamerDialogViewModel
import com.ixberel.media17.utils.TimeUtil
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PkMatchInvitingDialogFragment : BaseBindingDialogFragment<FragmentPkInvitingBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPkInvitingBinding =
        FragmentPkInvitingBinding::inflate
    /**
     * Koin's sharedViewModel scopes this to the hosting activity, so the host and this dialog
     * share one countdown and matching state.
     */
    private val viewModel by sharedViewModel<PKStreamerDialogViewModel>()
    private val argsCreator = BundleArgsCreator(PkInvitingArgs::class.java)
    /**
     * Resolved through argsCreator from the arguments Bundle that newInstance fills with setArgs.
     */
    private val args by argsCreator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment applies a style only when it is set before the dialog is created, so this
        // call belongs in onCreate.
        setStyle(
            STYLE_NO_FRAME,
            com.ixberel.media17.R.style.DialogFullScreen
        )
    }

    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()
        // Match mode 2 is a friend PK, 3 a scheduled PK
        when (args.matchMode) {
            2 -> setPage("Livestream_FriendPK.Matchwaiting")
            3 -> setPage("Livestream_schedulePK.matchwaiting")
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window is configured here, where the dialog already exists.
        configureDialogWindow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        initAction()
        initObserver()
    }

    private fun configureDialogWindow() {
        // dialog is null when the fragment is not shown as a dialog, so the window setup is
        // skipped then.
        val dialog = dialog ?: return
        dialog.setCanceledOnTouchOutside(false)
        // Passing the same flag as value and mask turns FLAG_FULLSCREEN on without touching other
        // window flags.
        dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    private fun bindViews() {
        val binding = binding ?: return

        binding.fourthTextView.text = args.userModel.displayName
        val picture = args.userModel.picture
        // With a null or empty picture no load is started, so the image view keeps whatever it
        // showed before.
        if (!picture.isNullOrEmpty()) {
            val imageUrl = Singleton.getInstance().getThumbnailUrl(args.userModel.picture)
            binding.pkInvitingPicture.load(imageUrl, 2131233614, 2131233625)
        }

        when (args.matchMode) {
            2 -> {
                binding.nameText.text = getString(2131891286)
                binding.thirdTextView.text = getString(2131891285)
                binding.pkInvitingCancelButton.text = getString(2131891284)
            }

            3 -> {
                binding.nameText.text = getString(2131891352)
                binding.thirdTextView.text = getString(2131891351)
                binding.pkInvitingCancelButton.text = getString(2131891350)
            }

            else -> {
                binding.nameText.text = ""
                binding.thirdTextView.text = ""
                binding.pkInvitingCancelButton.text = ""
            }
        }
        // Topics are copied into a mutable set; null topics or duration are passed through
        // unchanged.
        binding.topicDurationView.bindTopicInfo(args.topics?.toMutableSet(), args.duration)
    }

    private fun initAction() {
        val binding = binding ?: return

        // Matching is interrupted before dismiss, and the log runs while args and context are
        // still reachable.
        binding.pkInvitingCancelButton.clicks {
            viewModel.interruptFriendMatching()
            logAction("pkInvitingCancelButton", "6df2c0d9-c716-4431-b52f-986e997d7924")
            dismiss()
        }
    }

    private fun initObserver() {
        val binding = binding ?: return

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed; the captured
        // binding is the one present at setup.
        viewModel.countdown.observe(
            viewLifecycleOwner,
            Observer { time ->
                if (time >= 0) {
                    binding.secondTextView.text = TimeUtil.formatMinutesSecondsPadded(time)
                }
            }
        )
    }

    private fun logAction(keyword: String, componentId: String) {
        // No event is sent while the fragment is detached from a context.
        val context = context ?: return

        GenericLogEventTag
            .TagBuilder(keyword)
            .prefix("current")
            .keyword(componentId)
            .component(ComponentType.PK_ID.value, args.pkId)
            .traceApiName("updatePKAction")
            .build()
            .sendLogEvent(context)
    }

    /**
     * The host calls this to restart the countdown; the value goes unchanged to the view model,
     * whose countdown the observer above renders.
     */
    fun updateMatchTime(expire: Long) {
        viewModel.setCountdown(expire)
    }

    companion object {
        fun newInstance(
            userModel: UserModel,
            matchMode: Int,
            pkId: String,
            topics: Set<String>?,
            duration: Int?
        ): PkMatchInvitingDialogFragment {

            return PkMatchInvitingDialogFragment().apply {
                setArgs(
                    PkInvitingArgs(
                        userModel,
                        matchMode,
                        pkId,
                        topics,
                        duration
                    )
                )
            }
        }
    }
}
