package com.ixberel.media17.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixberel.media17.model.HeadsetPlugInfo;

/**
 * Keeps HeadsetPlugInfo in step with wired headset plugs (state 1 plugged in, 0 pulled out) while
 * the broadcast screen has it registered.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            HeadsetPlugInfo.setUsingHeadset(intent.getIntExtra("state", 0) == 1);
        }
    }
}
