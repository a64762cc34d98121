/*
 * Shows a frameless, full-screen dialog with a message built from the invitation's streamerName, a
 * looping frame animation, and a confirm button that opens the army instruction dialog. The
 * invitation must be set through newInstance or setInvitation before the dialog is shown. onCreate
 * sets the style, dismisses the dialog if there is no invitation, and builds the frame list once.
 * onCreateView binds the views, and each onStart configures the window and fills the content
 * again. One shared listener sends clicks from both tappable views to onButtonClick, which tells
 * them apart by view id.
 */
package com.ixberel.media17.modules.army.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ixberel.media17.R
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.modules.army.model.ArmyInvitation
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.animation.AnimationView

class ArmyInvitationDialogFragment : DialogFragment() {
    /**
     * This is kept only in this field and not in the fragment's arguments, so an instance made by
     * the no-argument constructor has no invitation and dismisses itself in onCreate.
     */
    private var invitation: ArmyInvitation? = null

    private val clickListener = View.OnClickListener { view -> onButtonClick(view) }

    private lateinit var dismissArea: FrameLayout
    private lateinit var animationContainer: FrameLayout
    private lateinit var messageText: TextView
    private lateinit var confirmButton: TextView
    /**
     * This is built once in onCreate and handed to each AnimationView that onStart creates.
     */
    private var frameResIds: MutableList<Int>? = null

    companion object {
        private val logTag = ArmyInvitationDialogFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(invitation: ArmyInvitation) = ArmyInvitationDialogFragment()
            .apply { setInvitation(invitation) }
    }

    // Frames play forward and then backward.
    private fun createFrameResIds(): MutableList<Int> {
        val frameResIds = mutableListOf<Int>()
        // The array holds ten entries, frames 0 to 4 and then 4 back to 0, so frame 4 shows twice
        // at the turn and frame 0 shows twice when a replay wraps around.
        val baseFrameIds = arrayOf(
            R.drawable.army_invite_loading_frame_0,
            R.drawable.army_invite_loading_frame_1,
            R.drawable.army_invite_loading_frame_2,
            R.drawable.army_invite_loading_frame_3,
            R.drawable.army_invite_loading_frame_4,
            R.drawable.army_invite_loading_frame_4,
            R.drawable.army_invite_loading_frame_3,
            R.drawable.army_invite_loading_frame_2,
            R.drawable.army_invite_loading_frame_1,
            R.drawable.army_invite_loading_frame_0
        )
        for (frameId in baseFrameIds) {
            frameResIds.add(frameId)
        }
        return frameResIds
    }

    private fun dismissDialog() {
        if (isAdded) {
            dismiss()
        }
    }

    private fun setupDialogWindow() {
        val dialog = dialog ?: return
        // Outside taps do not cancel the dialog, so closing by tap goes through dismissArea's
        // click listener.
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.apply {
            addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // MATCH_PARENT on both axes makes the inflated layout cover the whole screen instead
            // of wrapping its content.
            setLayout(
                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.MATCH_PARENT
            )
            setGravity(android.view.Gravity.CENTER)
        }
    }

    private fun setupContent() {
        // With no invitation, the message stays unset and no click listeners are attached.
        val invitation = invitation ?: return
        messageText.text = getString(R.string.ArmyInvitationDialog, invitation.streamerName)
        dismissArea.setOnClickListener(clickListener)
        confirmButton.setOnClickListener(clickListener)

        // This runs on every onStart, and clearing the container first keeps a single
        // AnimationView in it. A null result from a failed creation leaves the container as it
        // was.
        createAnimationView()?.let { view ->
            animationContainer.removeAllViews()
            animationContainer.addView(view)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here because it takes effect only if set before the dialog is
        // created.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Light45_Dialog)

        // Returning early also skips building the frame list, so frameResIds stays null.
        if (invitation == null) {
            dismissDialog()
            return
        }

        if (frameResIds == null) {
            frameResIds = createFrameResIds()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_army_invitation_dialog, container, false)
        dismissArea = rootView.findViewById<FrameLayout>(R.id.fragment_army_invitation_dialog_dismiss_area)
        animationContainer = rootView.findViewById<FrameLayout>(R.id.fragment_army_invitation_dialog_animation)
        messageText = rootView.findViewById<TextView>(R.id.fragment_army_invitation_dialog_message)
        confirmButton = rootView.findViewById<TextView>(R.id.fragmentDialogClickButton)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This removes the animation view along with the view hierarchy, and setupContent adds a
        // fresh one on the next start.
        animationContainer.removeAllViews()
    }

    override fun onStart() {
        super.onStart()
        setupDialogWindow()
        setupContent()
    }

    private fun onButtonClick(view: View) {
        when (view.id) {
            R.id.fragment_army_invitation_dialog_dismiss_area -> {
                dismissDialog()
            }
            R.id.fragmentDialogClickButton -> {
                // The instruction dialog is requested on the parent manager before this dialog
                // removes itself.
                DialogLogic.getInstance().showArmyInstructionDialog(parentFragmentManager)
                dismissDialog()
            }
        }
    }

    fun createAnimationView(): AnimationView? {
        return try {
            // A detached fragment makes context!! throw, and the catch logs it and returns null.
            // The size is 200 by 76 dp in pixels, so a density of 2.0 gives 400 by 152.
            val density = context!!.resources.displayMetrics.density
            val imageWidth = (200.0f * density).toInt()
            val imageHeight = (density * 76.0f).toInt()
            val animationView = AnimationView(
                context!!,
                12,
                imageWidth,
                imageHeight,
                frameResIds
            )
            animationView.setReplayTimes(-1)
            animationView
        } catch (e: Exception) {
            Logs.logToCrashlytics(Log.ERROR, logTag, "createAnimationView) $e")
            null
        }
    }

    fun setInvitation(invitation: ArmyInvitation?) {
        this.invitation = invitation
    }
}
