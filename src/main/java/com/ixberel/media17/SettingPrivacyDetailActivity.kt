/*
 * A static screen that fills its toolbar title and description from string resources and shows a
 * back arrow that only closes the screen. Callers open it through createIntent.
 */
package com.ixberel.media17

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixberel.media17.base.ui.activity.BaseActivity

/** The details of the privacy settings, opened from the settings' privacy-details row. */
class SettingPrivacyDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_privacy_detail)
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.setting_privacy_detail_title)
        findViewById<TextView>(R.id.text_description).text = getString(R.string.setting_privacy_detail_description)
        // The back button's icon and visibility are set in code here, not taken from the layout.
        val buttonBack: ImageView = findViewById(R.id.btn_back_left)
        buttonBack.setImageResource(R.drawable.baseline_arrow_back_ios_24)
        buttonBack.visibility = View.VISIBLE
        buttonBack.setOnClickListener { finish() }
    }

    companion object {
        /**
         * JvmStatic lets Java callers write SettingPrivacyDetailActivity.createIntent(context)
         * without going through Companion.
         */
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, SettingPrivacyDetailActivity::class.java)
    }
}
