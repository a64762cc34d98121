package com.ixberel.media17.modules.notification.braze

import android.content.Context
import android.content.Intent
import com.braze.ui.BrazeDeeplinkHandler
import com.braze.ui.actions.UriAction
import com.ixberel.media17.activity.StartActivity

/**
 * Deep links from Braze messages open the start screen with the link as its data, where the app's
 * own deep link handling reads it.
 */
class DeeplinkHandler : BrazeDeeplinkHandler() {
    override fun gotoUri(context: Context, uriAction: UriAction) {
        val intent = Intent(Intent.ACTION_VIEW, uriAction.uri, context, StartActivity::class.java)
        intent.putExtras(uriAction.extras)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
