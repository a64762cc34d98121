/*
 * Shows a full-width, bottom-anchored dialog that swaps two child pages in one container and
 * publishes the host's hang-up choice to its parent. Creating the view copies the call info and
 * host user id from the arguments into a Koin view model, then shows the HangUp page. Since the
 * dialog is the HangUpListener, onHangUpAction either switches pages or sets the "host_hang_up"
 * fragment result and dismisses. Both results carry the selected next host's id and a flag saying
 * whether the stream ends.
 */
package com.ixberel.media17.modules.groupcall.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.AnyRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogGroupCallHangUpHostBinding
import com.ixberel.media17.modules.generic.extensions.logViewKeyword
import com.ixberel.media17.modules.generic.extensions.logViewWithContext
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo
import com.ixberel.media17.modules.groupcall.ui.fragment.GroupCallHangUpFragment.ClickAction
import com.ixberel.media17.modules.groupcall.viewmodel.GroupCallHostHangUpViewModel
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Header controls (back icon, cancel button, title) live in this dialog's own binding, while page
 * content comes from the child fragments placed in R.id.container.
 */
class GroupCallHostHangUpDialogFragment : BaseBindingDialogFragment<DialogGroupCallHangUpHostBinding>(),
        GroupCallHangUpFragment.HangUpListener {

    override val bindingInflater: (layoutInflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) -> DialogGroupCallHangUpHostBinding =
        DialogGroupCallHangUpHostBinding::inflate

    private val viewModel by viewModel<GroupCallHostHangUpViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops the default dialog frame so the layout's own styling is what the user sees.
        setStyle(STYLE_NO_FRAME, 2131952159)
    }

    override fun onStart() {
        super.onStart()
        // Window settings go here because the dialog's window is only available after the dialog
        // has been created.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // Fires only when the dialog is cancelled, for example by touching outside or pressing
        // back, not when dismiss() is called from the buttons, so only that path is logged.
        dialog?.setOnCancelListener(object : DialogInterface.OnCancelListener {
            @DeprecatedGenericLogEvent
            override fun onCancel(dialogInterface: DialogInterface?) {
                logViewWithContext(context, "hangup_root_panel_outside", "backgroundView")
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both arguments are required, and a missing one throws while the view is being created.
        // They are stored before the first page is shown.
        viewModel.callInfo = arguments?.getParcelable<GroupCallInfo>("BUNDLE_KEY_GROUP_CALL_INFO")?: throw IllegalArgumentException("group call information is empty")
        viewModel.hostOpenId = arguments?.getString("BUNDLE_KEY_USER_ID")?: throw IllegalArgumentException("my user id is empty")

        binding?.backIcon?.setOnClickListener {
            onBackClicked(it)
        }
        binding?.cancelBtn?.setOnClickListener(DismissClickListener(this))

        showPage(PageType.HangUp)
    }

    private fun onBackClicked(view: View) {
        view.logViewKeyword("backButton")
        showPage(PageType.HangUp)
    }

    /**
     * Each switch adds an unnamed back-stack entry, so going back and forth adds more entries. The
     * animations are set before replace so they apply to that replace.
     */
    private fun replaceChildFragment(fragment: Fragment, @AnyRes enter: Int, @AnyRes exit: Int) {
        childFragmentManager.beginTransaction().apply {
            addToBackStack(null)
            setCustomAnimations(enter, exit)
            replace(R.id.container, fragment)
        }.commit()
    }

    /**
     * The header mirrors the page. HangUp hides the back icon and shows cancel, and HandOver does
     * the reverse, so exactly one exit control is visible.
     */
    private fun showPage(type: PageType) {
        when(type) {
            PageType.HangUp -> {
                replaceChildFragment(GroupCallHangUpFragment.newInstance(), R.anim.anim_7f010041, R.anim.anim_7f010059)
                binding?.apply {
                    backIcon.visibility = View.GONE
                    cancelBtn.apply {
                        visibility = View.VISIBLE
                    }
                    titleText.text = context?.getString(2131889468)
                }
            }
            PageType.HandOver -> {
                replaceChildFragment(GroupCallHandOverFragment.newInstance(), R.anim.anim_7f010058, R.anim.anim_7f010043)
                binding?.apply {
                    backIcon.visibility = View.VISIBLE
                    cancelBtn.apply {
                        visibility = View.GONE
                    }
                    titleText.text = context?.getString(2131889455)
                }
            }
        }
    }

    /**
     * NextHost and BACK only change the page. The other two actions end the dialog with a result.
     */
    override fun onHangUpAction(action: ClickAction) {
        when(action) {
            ClickAction.NextHost -> {
                showPage(PageType.HandOver)
            }
            ClickAction.BACK -> {
                showPage(PageType.HangUp)
            }
            ClickAction.BackSingleStream -> {
                // The next host id is empty when memberLiveData holds no member. For example, with
                // member "u1" selected, the result is next host "u1" and end stream false.
                setFragmentResult("host_hang_up", bundleOf(
                        "BUNDLE_KEY_NEXT_HOST_USER_ID" to (viewModel.memberLiveData.value?.userID ?: ""),
                        "BUNDLE_KEY_END_STREAM" to false)
                )
                dismiss()
            }
            ClickAction.LeaveAndEnd -> {
                setFragmentResult("host_hang_up", bundleOf(
                        "BUNDLE_KEY_NEXT_HOST_USER_ID" to (viewModel.memberLiveData.value?.userID ?: ""),
                        "BUNDLE_KEY_END_STREAM" to true)
                )
                dismiss()
            }
        }
    }

    /**
     * Logs the tap, then dismisses the dialog directly, so the cancel listener's outside-tap log
     * does not fire.
     */
    private class DismissClickListener(private val fragment: GroupCallHostHangUpDialogFragment) : View.OnClickListener {
        @DeprecatedGenericLogEvent
        override fun onClick(view: View) {
            view.logViewKeyword("cancelButton")
            fragment.dismiss()
        }
    }

    private enum class PageType {
        HangUp, HandOver
    }

    companion object {

        @JvmStatic
        fun newInstance() = GroupCallHostHangUpDialogFragment()
    }
}
