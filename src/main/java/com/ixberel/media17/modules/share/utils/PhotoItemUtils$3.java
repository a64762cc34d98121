/*
 * Click listener for a list of report reasons. The tapped position selects a reason key from
 * Constants.REPORT_REASONS, Singleton turns that key into text, and the post is reported through
 * ApiManager with it. When the report request answers, a toast shows the server message on success
 * or a connection error otherwise, over the current activity.
 */
package com.ixberel.media17.modules.share.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.Constants;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.utils.Logs;

class PhotoItemUtils$3 implements DialogInterface.OnClickListener {

    /**
     * All three fields must be set before a click: postId and userId are sent with the report, and
     * context supplies the toast strings.
     */
    Context context;
    String postId;
    String userId;


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The clicked position i is used directly as the index into REPORT_REASONS, so the
        // dialog's items must be listed in the same order as that list.
        String reportReason = Singleton.getInstance()
                .getStringByName(Constants.REPORT_REASONS.get(i));

        ApiManager.reportPostAction(postId,
                reportReason,
                userId, new ApiManager.ReportPostActionCallback() {
                    @Override
                    public void onPostReported(boolean result, String errMsg) {
                        try {
                            if (result) {
                                ToastCompat.makeFromText(Story17Application.getActivity(),
                                        context.getString(
                                                R.string.report_server_message),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                ToastCompat.makeFromText(Story17Application.getActivity(),
                                        context.getString(R.string.connection_error),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Logs.recordException(e);
                            LogDog.INSTANCE.logThrowable(e);
                        }
                    }
                });
    }
}
