/*
 * A bottom-sheet notice for a viewer that comments are limited to followers, with a follow button
 * for the given user. Its values come from the arguments bundle written by newInstance and read
 * back in onCreate. When a follow click reports FOLLOWING, the dialog sends a live-stream reaction
 * and closes. A follow-status observer, registered in setupFollowView and unregistered in
 * onDestroyView, hides the button and shows the join text.
 */
package com.ixberel.media17.modules.follow.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.modules.followcore.enums.FollowStatus
import com.ixberel.media17.modules.followcore.ui.FollowClickResultListener
import com.ixberel.media17.modules.followcore.ui.FollowView
import com.ixberel.media17.modules.followcore.util.FollowObserver
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class FollowOnlyChatInfoDialogFragment : BaseDialogFragment() {

    companion object {

        /**
         * The keys here must match the ones readArguments reads back.
         */
        fun newInstance(displayName: String, userId: String, liveStreamId: Int, followOnlyCommentMins: Int): FollowOnlyChatInfoDialogFragment {
            val dialogFragment = FollowOnlyChatInfoDialogFragment()
            dialogFragment.arguments = bundleOf(
                    "display_name" to displayName,
                    "user_id" to userId,
                    "live_stream_id" to liveStreamId,
                    "follower_only_comment_mins" to followOnlyCommentMins
            )
            return dialogFragment
        }

    }


    private var displayName: String = ""
    private var userId: String = ""
    private var liveStreamId: Int = 0
    private var followerOnlyCommentMins: Int = 0

    private var infoText: TextView? = null
    private var followView: FollowView? = null
    /**
     * This is created with the fragment. Every status it reports goes to onFollowStatusChanged.
     */
    private val mFollowObserver = FollowObserver { status -> onFollowStatusChanged(status) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TransparentBottomDialog)
        readArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_follow_only_chat, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so the window flags and size are applied here.
        applyWindowLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are looked up first so that setupFollowView finds followView non-null.
        bindViews(view)
        setupFollowView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mFollowObserver.unregister()
    }

    private fun readArguments() {
        arguments?.let { bundle ->
            displayName = bundle.getString("display_name") ?: ""
            userId = bundle.getString("user_id") ?: ""
            liveStreamId = bundle.getInt("live_stream_id")
            followerOnlyCommentMins = bundle.getInt("follower_only_comment_mins")
        }
    }

    private fun setupFollowView() {
        // This starts status updates for the user from the arguments. It is balanced by unregister
        // in onDestroyView.
        mFollowObserver.observeUser(userId)
        followView?.userId = userId
        followView?.followClickResultListener = object : FollowClickResultListener {
            override fun onFollowClick(userId: String, followStatus: FollowStatus) {
                // Only a FOLLOWING result reacts and closes the dialog. Any other status leaves it
                // open.
                if (followStatus == FollowStatus.FOLLOWING) {
                    ApiManager.reactToLiveStream(liveStreamId, 3) { onReactResult(it) }
                    // The dialog closes right away and does not wait for the reaction callback.
                    dismiss()
                }
            }

            private fun onReactResult(success: Boolean) {}
        }
    }

    private fun bindViews(view: View) {
        infoText = view.findViewById(R.id.info_text)
        followView = view.findViewById(R.id.follow_view)
    }

    private fun applyWindowLayout() {
        dialog?.window?.apply {
            // The dialog is fullscreen, keeps the screen on, and sits at the bottom at full width
            // with content height.
            setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun onFollowStatusChanged(status: FollowStatus) {
        // This runs for every reported status, whatever its value. For example, a displayName
        // "Ann" and 5 minutes are formatted into the join string as "Ann" and "5".
        followView?.visibility = View.GONE
        infoText?.text = getString(R.string.follow_only_comment_join_des, displayName, followerOnlyCommentMins.toString())
    }

}
