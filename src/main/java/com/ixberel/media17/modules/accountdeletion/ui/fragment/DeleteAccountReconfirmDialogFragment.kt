/*
 * Shows the final confirmation before an account is deleted. bindViews reads the reason and
 * optional feedback from the fragment arguments and installs the click listener. The positive
 * click only logs a cancel and closes. The negative click shows a progress dialog and sends reason
 * and feedback to repository.authUserDeletion on an IO coroutine. On success it logs, closes and
 * logs the user out; on failure it shows a network toast and closes on the main thread. The
 * progress dialog is dismissed after either outcome.
 */
package com.ixberel.media17.modules.accountdeletion.ui.fragment

import android.app.ProgressDialog
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.CoroutineExecutor
import com.ixberel.media17.R
import com.ixberel.media17.Story17Application
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.modules.accountdeletion.model.repository.DeleteAccountRepository
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import org.koin.android.ext.android.inject

@GenericLogEventPage(page = "AccountDeletionReconfirm")
class DeleteAccountReconfirmDialogFragment : BaseNormalConfirmDialogFragment() {
    private val repository: DeleteAccountRepository by inject()
    /**
     * Starts at 6 and is replaced in bindViews from the arguments.
     */
    private var reason = 6
    private var feedback: String? = null
    private var progressDialog: ProgressDialog? = null

    override fun createCustomView(): View? {
        return null
    }

    override fun bindViews() {
        super.bindViews()
        // If arguments exist but lack the key, Bundle.getInt returns 0 rather than 6. The 6
        // fallback applies only when arguments is null.
        reason = arguments?.getInt("EXTRA_REASON") ?: 6
        feedback = arguments?.getString("EXTRA_FEEDBACK")
        // Each handler below calls dismissSafely itself on the paths where the dialog should
        // close.
        dismissAfterListener = false
        listener = object : NormalConfirmListener {
            override fun onPositiveClick() {
                // Log the cancel event
                GenericLogEventUtils.logEvent(
                    GenericLogEventTag.TagBuilder("button_cancel")
                        .prefix("AccountDeletionReconfirm")
                        .keyword("button_cancel")
                        .build()
                )
                dismissSafely()
            }

            override fun onSingleClick() {
            }

            override fun onNegativeClick() {
                showProgress()
                CoroutineExecutor.launchIO {
                    // "reason" is always sent, while "feedback" is added only when the arguments
                    // carried a non-null string.
                    val params = HashMap<String, Any>()
                    params["reason"] = reason
                    feedback?.let { value ->
                        params["feedback"] = value
                    }
                    when (val apiResult = repository.authUserDeletion(params)) {
                        is ApiResult.Success<*> -> {
                            // Log the confirm event
                            GenericLogEventUtils.logEvent(
                                GenericLogEventTag.TagBuilder("button_confirm")
                                    .prefix("AccountDeletionReconfirm")
                                    .keyword("button_confirm")
                                    .traceApiName("authUserDeletion")
                                    .build()
                            )
                            dismissSafely()
                            // Uses the application object rather than the fragment's context,
                            // because the dialog has just been dismissed.
                            AppLogic.getInstance().logout(Story17Application.application)
                        }
                        is ApiResult.Failure -> {
                            // Uses the application context because the fragment may already be
                            // detached when the request returns. Posted to the main thread.
                            Handler(Looper.getMainLooper()).post {
                                ToastCompat.makeText(Story17Application.application, R.string.alert_no_network, Toast.LENGTH_SHORT).show()
                                dismissSafely()
                            }
                        }
                    }
                    // Reached after both the success and failure branches, still on the IO
                    // coroutine. On failure it may run before the posted toast.
                    dismissProgress()
                }
            }
        }
    }

    /**
     * Can be called repeatedly; once cleared, later calls do nothing.
     */
    fun dismissProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * The dialog is created only once, so repeated taps reuse it. Any exception while showing it,
     * such as a missing context, is swallowed so the deletion request still proceeds.
     */
    fun showProgress() {
        try {
            if (progressDialog == null)
                progressDialog = ProgressDialog.show(context, "", getString(R.string.dialog_loading))

            // Lets the user dismiss the spinner with back while the request keeps running.
            progressDialog?.setCancelable(true)
        } catch (ignore: Exception) {
        }
    }
}
