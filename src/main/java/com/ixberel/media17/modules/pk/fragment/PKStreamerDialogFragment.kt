/*
 * Shows a bottom sheet whose content shares its state through PKStreamerDialogViewModel. Callers
 * holding this dialog push the countdown, a successful match and an interruption into that view
 * model rather than into views. The content fragment renders from the view model.
 */
package com.ixberel.media17.modules.pk.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.pk.viewmodel.PKStreamerDialogViewModel
import com.ixberel.media17.utils.view.bottomsheet.M17BottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The streamer's PK bottom sheet. It hosts PKStreamerContentFragment and passes the match events of
 * PKViewActionImpl to the activity-scoped PKStreamerDialogViewModel the content pages observe.
 */
class PKStreamerDialogFragment : M17BottomSheetDialog() {

    /**
     * sharedViewModel scopes the view model to the activity, so its state outlives one showing of
     * this sheet.
     */
    private val viewModel by sharedViewModel<PKStreamerDialogViewModel>()

    override fun createContentFragment(): Fragment = PKStreamerContentFragment.newInstance()

    override fun getSheetHeight(): Float = 0.9f

    override fun getExpandedRatio(): Float = 0.9f

    /**
     * Returns false before the dialog is created and after it is gone, because dialog is then
     * null.
     */
    fun isDialogShowing(): Boolean = dialog?.isShowing == true

    fun setCountdown(remainingMillis: Long) {
        viewModel.setCountdown(remainingMillis)
    }

    fun startMatch() {
        viewModel.onSucceedInMatching()
    }

    fun endPkMatch() {
        viewModel.interruptMatching()
    }

    companion object {
        private const val KEY_USER_ID = "user_id"
        private const val KEY_STREAMER_MODEL = "streamer_model"
        private const val KEY_IS_STREAM_LIVE = "is_stream_live"

        @JvmStatic
        fun newInstance(userId: String?, streamerModel: UserModel?, isStreamLive: Boolean): PKStreamerDialogFragment {
            return PKStreamerDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_USER_ID, userId)
                    putSerializable(KEY_STREAMER_MODEL, streamerModel)
                    putBoolean(KEY_IS_STREAM_LIVE, isStreamLive)
                }
            }
        }
    }
}
