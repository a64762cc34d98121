// Stand-in for the Zopim chat SDK's IntentLauncher (com.zopim.android.sdk.chatlog, not served):
// starts an activity when some app can handle the intent.
package com.zopim.android.sdk.chatlog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

final class IntentLauncher {
    private IntentLauncher() {
    }

    /** False when no app handles the intent. */
    static boolean launch(Context context, Intent intent) {
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
