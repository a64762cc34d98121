package com.ixberel.media17.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixberel.media17.model.HeadsetPlugInfo;

/**
 * The app's registered-at-runtime receiver: the live screens register it for connectivity changes
 * and for headset plugs. A headset plug updates HeadsetPlugInfo; every intent goes to the listener.
 */
public class Media17BroadcastReceiver extends BroadcastReceiver {

    public interface OnReceiveListener {
        void onReceive(Intent intent);
    }

    private OnReceiveListener onReceiveListener;

    public void setOnReceiveListener(OnReceiveListener listener) {
        onReceiveListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            HeadsetPlugInfo.setUsingHeadset(intent.getIntExtra("state", 0) == 1);
        }
        if (onReceiveListener != null) {
            onReceiveListener.onReceive(intent);
        }
    }
}
