/*
 * Abstract base for the group-call raise-hand control in a live view. A subclass hands over its
 * view and button through the setters before calling super.onBindView. That bind then shows the
 * view and subscribes to the view model's raise-hand status and queue reminder events. It also
 * wires the click to an optional archive warning dialog, followed by phone verification, which
 * toggles the raise-hand state. The button icon follows the status, and a reminder popup appears
 * over the view for three seconds.
 */
package com.ixberel.media17.modules.live.component.groupcall.handsup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.PopupWindow

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.PermissionAction
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.databinding.LayoutRaiseHandReminderBinding
import com.ixberel.media17.extensions.isActivityAlive
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.live.viewmodel.GroupCallInteractionViewModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.archive.dialog.ArchiveWarningDialog
import com.ixberel.media17.modules.generic.extensions.logViewKeyword
import com.ixberel.media17.modules.groupcall.utils.GroupCallUtils
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.setting.Setting

import org.koin.androidx.viewmodel.ext.android.getViewModel

abstract class LiveHandsUp<VB : ViewBinding>(fragment: LiveBaseModuleFragment<*>) : BaseComponentView<VB>(fragment) {
    /**
     * Both stay null until a subclass sets them, and every use goes through safe calls, so a null
     * value silently disables that part.
     */
    private var handsUpView: View? = null
    private var handsUpButton: ImageButton? = null

    /**
     * Resolved lazily from the parent fragment's view model store; requireParentFragment throws if
     * the fragment has no parent.
     */
    val groupCallViewModel: GroupCallInteractionViewModel by lazy {
        fragment.requireParentFragment().getViewModel<GroupCallInteractionViewModel>()
    }

    /**
     * The toggle runs only when verification reports acceptance; a denial does nothing.
     */
    private fun requestHandsUpPermission() {
        AppLogic.getInstance().checkPhoneVerification(activity, object : PermissionLogic.PermissionListener {
            override fun onPermissionAccepted(action: PermissionAction, isSelected: Boolean) {
                groupCallViewModel.onRaiseHandToggle()
            }

            override fun onPermissionDenied(action: PermissionAction, doNotAsk: Boolean) {}
        })
    }

    protected fun setHandsUpView(view: View?) {
        handsUpView = view
    }

    protected fun setHandsUpButton(button: ImageButton?) {
        handsUpButton = button
    }

    /**
     * Returns early when the view is GONE; a null view passes this check but returns at the height
     * lookup, after the layout is already inflated.
     */
    fun showRaiseHandReminder() {
        if (handsUpView?.visibility == View.GONE) {
            return
        }
        val view =
            LayoutRaiseHandReminderBinding.inflate(LayoutInflater.from(handsUpView?.context), null, false).root
        val popWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // The y offset lifts the popup above the anchor: with a height of 40, yoff is -155, so the
        // popup's top sits 115 px above the anchor's top.
        val height = handsUpView?.height ?: return
        // The popup is only shown while the activity is alive, which avoids attaching a window to
        // a finishing activity.
        if (activity.isActivityAlive()) {
            // Drop popup window
            popWindow.showAsDropDown(handsUpView, 0, -(height + 115))
            //  Automatically disappear after 3 seconds
            view.postDelayed({ popWindow.dismiss() }, 3000)
        }
    }

    /**
     * Declared as a Fragment extension so viewLifecycleOwner belongs to that fragment, and the
     * observers stop when its view is destroyed.
     */
    fun Fragment.observeViewModel() {
        groupCallViewModel.raiseHandStatusEvent.observe(viewLifecycleOwner, observerKt {
            updateHandsUpIcon(it)
        })
        groupCallViewModel.queueRemind.observe(viewLifecycleOwner, observerKt {
            showRaiseHandReminder()
        })
    }

    /**
     * Statuses 0 and 2 show the plain icon, while 1 and 3 show the blue one; any other value
     * leaves the icon unchanged.
     */
    fun updateHandsUpIcon(status: Int) {
        when (status) {
            0, 2 -> handsUpButton?.setImageResource(R.drawable.ic_hand_up)
            1, 3 -> handsUpButton?.setImageResource(R.drawable.ic_hand_up_blue)
        }
    }

    /**
     * Expects the subclass to have set the view and button first; otherwise the visibility, click
     * and icon steps are all no-ops.
     */
    override fun onBindView(binding: VB) {
        handsUpView?.visibility = View.VISIBLE
        fragment.observeViewModel()
        handsUpView?.setOnClickListener {
            // Clicks do nothing while group call is unavailable.
            if (GroupCallUtils.isGroupCallAvailable()) {
                it.logViewKeyword("handActionButton")

                // The warning dialog comes before verification only when the archive feature, the
                // user's archive setting and the warning flag are all on; confirming it continues
                // to verification.
                if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.STREAM_ARCHIVE) && Setting.userSetting.isArchiveEnabled() && Setting.userSetting.shouldShowArchiveWarning()) {
                    val archiveWarningDialog = ArchiveWarningDialog.newInstance()
                    archiveWarningDialog.setOnConfirmListener {
                        requestHandsUpPermission()
                    }
                    archiveWarningDialog.showHandUp(fragment.parentFragmentManager)
                } else {
                    requestHandsUpPermission()
                }
            }
        }
        // Sets the icon from the current status right away, without waiting for an event.
        updateHandsUpIcon(groupCallViewModel.raiseHandStatus)
    }
}
