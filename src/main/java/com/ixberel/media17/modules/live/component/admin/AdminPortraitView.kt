/*
 * Adds the admin controls to the portrait top bar when admin mode is enabled in the user's
 * settings. Views are found by resource id on the binding root. First btn_admin is made visible so
 * its layout inflates, then each text_* view is assigned to a shared property, and finally
 * super.onBindView runs. With admin mode off, the whole sequence, including the base bind, is
 * skipped.
 */
package com.ixberel.media17.modules.live.component.admin

import android.view.View
import android.view.ViewStub
import android.widget.TextView

import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewerLivestreamPortraitTopSimplifyV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.setting.Setting

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class AdminPortraitView(
    fragment: LiveBaseModuleFragment<*>
) : AdminComponentView<ViewerLivestreamPortraitTopSimplifyV2Binding>(fragment) {

    private fun bindPortraitViews(binding: ViewerLivestreamPortraitTopSimplifyV2Binding) {
        with(binding.root) {
            stub = findViewById<View?>(R.id.btn_admin) as? ViewStub
            // Setting the stub visible inflates it, so the text views below exist only after this
            // line.
            stub?.visibility = View.VISIBLE
            // These casts are non-null casts, so an absent id throws rather than leaving the
            // property unset.
            reconnectButton = findViewById<View?>(R.id.text_eighth) as TextView
            filterModeView = findViewById<View?>(R.id.text_sixth) as TextView
            regionView = findViewById<View?>(R.id.text_eleventh) as TextView
            deviceInfoView = findViewById<View?>(R.id.text_tenth) as TextView
            extraInfoView = findViewById<View?>(R.id.text_fourth) as TextView
            viewerCountView = findViewById<View?>(R.id.text_seventh) as TextView
            revenueShareView = findViewById<View?>(R.id.text_ninth) as TextView
            adIdView = findViewById<View?>(R.id.text_second) as TextView
            cdnUrlView = findViewById<View?>(R.id.text_third) as TextView
            copyButton = findViewById<View?>(R.id.text_fifth) as TextView
            // This is a safe cast, so reportButton tolerates a layout without text_first.
            reportButton = findViewById<View?>(R.id.text_first) as? TextView
        }
    }

    override fun onBindView(binding: ViewerLivestreamPortraitTopSimplifyV2Binding) {
        if (Setting.getUserSetting().isAdminEnabled) {
            bindPortraitViews(binding)
            super.onBindView(binding)
        }
    }

}
