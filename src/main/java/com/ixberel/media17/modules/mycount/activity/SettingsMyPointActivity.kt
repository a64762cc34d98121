package com.ixberel.media17.modules.mycount.activity

import android.os.Bundle
import android.widget.FrameLayout
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.modules.mycount.fragment.SettingsMyPointFragment

/**
 * "My points" screen (profile settings, menu, deep link my_point_page): hosts
 * SettingsMyPointFragment, which shows the balance, the gain and usage lists and the coupon entry.
 */
class SettingsMyPointActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = R.id.container }
        setContentView(container)
        // On re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(container.id, SettingsMyPointFragment())
                .commit()
        }
    }
}
