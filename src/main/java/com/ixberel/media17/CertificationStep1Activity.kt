/*
 * Shows the first step of the streamer certification. onCreate reads the user id that createIntent
 * put in the intent, fills the toolbar title and the description from string resources, and shows
 * a back arrow that finishes the activity.
 */
package com.ixberel.media17

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixberel.media17.base.ui.activity.BaseActivity

/**
 * First step of the streamer certification, opened from the settings' certification row (shown
 * only to users who are not certified streamers yet) for the signed-in user's id.
 */
class CertificationStep1Activity : BaseActivity() {

    /**
     * Empty until onCreate reads the extra, and it stays empty when the intent carries none.
     */
    private var userId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certification_step1)
        // The elvis fallback keeps the non-null field from receiving null when the extra is
        // missing.
        userId = intent.getStringExtra(BUNDLE_USER_ID) ?: ""
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.streamer_certification_title)
        findViewById<TextView>(R.id.text_description).text = getString(R.string.streamer_certification_description)
        val buttonBack: ImageView = findViewById(R.id.btn_back_left)
        buttonBack.setImageResource(R.drawable.baseline_arrow_back_ios_24)
        buttonBack.visibility = View.VISIBLE
        buttonBack.setOnClickListener { finish() }
    }

    companion object {
        private const val BUNDLE_USER_ID = "BUNDLE_USER_ID"

        @JvmStatic
        fun createIntent(context: Context, userId: String): Intent {
            val intent = Intent(context, CertificationStep1Activity::class.java)
            // The key must match the one onCreate reads, which is why both use BUNDLE_USER_ID.
            intent.putExtra(BUNDLE_USER_ID, userId)
            return intent
        }
    }
}
