/*
 * Opens Zendesk messaging and finishes at once, so this activity shows no layout and only launches
 * it.
 */
package com.ixberel.media17.activity

import android.app.Activity
import android.os.Bundle
import zendesk.android.Zendesk

class UserFeedbackActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Zendesk.instance.messaging.showMessaging(this)
        finish()
    }
}
