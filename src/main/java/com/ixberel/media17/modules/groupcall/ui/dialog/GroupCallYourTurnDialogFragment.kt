/*
 * Shows a full-width dialog at the bottom of the screen that asks the user to join or decline a
 * group call, with a countdown on the join button. The call info and turn index come from the
 * fragment arguments and are stored in a view model owned by this fragment, which also runs the
 * timer. A tap, or the countdown reaching zero, passes the choice to submitChoice. That method
 * either sends an intent to the view model shared with the host activity or posts a fragment
 * result, and then it closes the dialog.
 */
package com.ixberel.media17.modules.groupcall.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Observer
import com.fenvolor.core.extension.safeSend
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.sendViewLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogGroupCallYourTurnBinding
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.utils.GroupCallUtils
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallIntent
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallYourTurnViewModel
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * This page name matches the prefix given to both button tags below.
 */
@GenericLogEventPage(page = "Groupstream_AddQueuingPanel")
class GroupCallYourTurnDialogFragment : BaseBindingDialogFragment<DialogGroupCallYourTurnBinding>() {

    /**
     * This view model is scoped to the host activity through Koin, so invitation intents reach the
     * call screen's view model, which stays alive after this dialog closes.
     */
    private val groupCallViewModel: GroupCallViewModel by sharedViewModel<GroupCallViewModel>()

    /**
     * This view model belongs to this fragment and holds the call info, the turn index, the
     * yourTurn flag and the countdown values.
     */
    private val yourTurnViewModel: GroupCallYourTurnViewModel by viewModel()

    companion object {
        @JvmStatic
        fun newInstance(): GroupCallYourTurnDialogFragment = GroupCallYourTurnDialogFragment()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogGroupCallYourTurnBinding =
        DialogGroupCallYourTurnBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built, so that the default
        // frame is removed.
        setStyle(STYLE_NO_FRAME, R.style.WideDialog1)
    }

    override fun onStart() {
        super.onStart()
        // The window exists only after the dialog has been created, so the size and gravity are
        // applied here rather than in onCreate.
        dialog?.window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If this argument is missing the info is null, and submitChoice then sends nothing but
        // still closes the dialog.
        yourTurnViewModel.groupCallInfo = arguments?.getParcelable<GroupCallInfo>("BUNDLE_KEY_GROUP_CALL_INFO")
        // Bundle.getInt returns 0 for a missing key, so -1 is used only when there are no
        // arguments at all.
        yourTurnViewModel.setTurnIndex(arguments?.getInt("BUNDLE_KEY_GROUP_ROOM_ID") ?: -1)
        // For example, an index of 3 sets yourTurn to true and choices go out as intents, while 0
        // or -1 makes the choice go out as a fragment result.
        yourTurnViewModel.yourTurn = yourTurnViewModel.getTurnIndex() > 0
        // The observer is registered before the timer starts, so the button label follows the
        // countdown from its first value.
        observeCountdown()
        yourTurnViewModel.startTimer()
        // The annotation keeps the click out of the automatic click logging; the tag below is sent instead.
        binding?.cancelButton?.setOnClickListener @DeprecatedGenericLogEvent {
            GenericLogEventTag.TagBuilder("rejectButton")
                .prefix("Groupstream_AddQueuingPanel")
                .keyword("rejectButton")
                .build()
                .sendViewLogEvent(it)
            submitChoice(false)
        }
        binding?.confirmButton?.setOnClickListener @DeprecatedGenericLogEvent {
            GenericLogEventTag.TagBuilder("joinButton")
                .prefix("Groupstream_AddQueuingPanel")
                .keyword("joinButton")
                .build()
                .sendViewLogEvent(it)
            submitChoice(true)
        }
        // The warning and the toast appear only when the stored index is not positive but the
        // yourTurn flag is still set.
        if (yourTurnViewModel.getTurnIndex() <= 0 && yourTurnViewModel.yourTurn) {
            LogDog.instance.withTag("GroupCall").warn("EROOR:Group call room id =$id ")
            activity?.let {
                val message = "Error : id=$id "
                ToastCompat.makeText(it, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * A choice of true means join and false means decline; the yourTurn flag decides whether the
     * choice goes to the shared view model or back to the fragment that registered for the result.
     */
    private fun submitChoice(choice: Boolean) {
        val info = yourTurnViewModel.groupCallInfo
        info?.run {
            if (yourTurnViewModel.yourTurn) {
                if (choice) {
                    LogDog.instance.withTag("GroupCall")
                        .info("Group call ConfirmInvitation : $info,roomID=${yourTurnViewModel.getTurnIndex()}")
                    // The turn index is sent with the confirmation so the shared view model knows
                    // which room to join.
                    groupCallViewModel.getIntentChannel().safeSend(
                        GroupCallIntent.ConfirmInvitation(
                            info,
                            yourTurnViewModel.getTurnIndex()
                        )
                    )
                } else {
                    LogDog.instance.withTag("GroupCall")
                        .info("Group call RejectInvitation :$info")
                    groupCallViewModel.getIntentChannel().safeSend(GroupCallIntent.RejectInvitation(info))
                }
            } else {
                if (choice) {
                    LogDog.instance.withTag("GroupCall")
                        .info("Group call ConfirmInvitation : $info,roomID=${yourTurnViewModel.getTurnIndex()}")
                    // Any fragment listening on this request key receives the state, where 0 means
                    // join.
                    setFragmentResult(
                        "YOUR_TURN_REQUEST_KEY", bundleOf(
                            "BUNDLE_KEY_YOUR_TURN_STATE" to 0
                        )
                    )
                } else {
                    LogDog.instance.withTag("GroupCall").info("Group call RejectInvitation :$info")
                    // A state of 1 means the user declined.
                    setFragmentResult(
                        "YOUR_TURN_REQUEST_KEY", bundleOf(
                            "BUNDLE_KEY_YOUR_TURN_STATE" to 1
                        )
                    )
                }
            }
        }
        // The dialog is dismissed on every path, including when the info is null and nothing was
        // sent.
        dismiss()
    }

    private fun observeCountdown() {
        yourTurnViewModel.liveData.observe(viewLifecycleOwner, Observer<Int> {
            // While seconds remain, the join label is followed by the count, for example "(5s)".
            if (it > 0) {
                binding?.confirmButton?.text = "${
                    context?.getString(R.string.group_call_join_dialog_confirm)
                }(${it}s)"
            } else {
                // When the count reaches zero or below, the plain label is restored and the
                // configured default answer is submitted as if the user had tapped a button.
                binding?.confirmButton?.text = context?.getString(R.string.group_call_join_dialog_confirm)
                submitChoice(
                    GroupCallUtils.configuration.queuingDefaultAccept
                )
            }
        })
    }
}
