/*
 * Request callback with the same behaviour as PhotoItemUtils$1: on true it toasts that the user is
 * now followed, on false it toasts a connection error, both over Story17Application.getActivity().
 */
package com.ixberel.media17.modules.share.utils;

import android.content.Context;
import android.widget.Toast;

import com.fenvolor.core.ui.view.ToastCompat;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.Story17Application;
import com.ixberel.media17.utils.Logs;

class PhotoItemUtils$2 implements ApiManager.RequestCallback {

    /**
     * Has to be assigned before the callback fires; it resolves the string resources, so a null
     * value ends in the catch block and no toast appears.
     */
    Context context;

    @Override
    public void onResult(boolean result) {
        try {
            if (result) {
                ToastCompat.makeFromText(Story17Application.getActivity(),
                        context.getString(
                                R.string.you_follow_this_user),
                        Toast.LENGTH_SHORT).show();
            } else {
                ToastCompat.makeFromText(Story17Application.getActivity(),
                        context.getString(
                                R.string.connection_error),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logs.recordException(e);
            LogDog.INSTANCE.logThrowable(e);
        }

    }

}
