/*
 * Adds the admin controls to the landscape top bar when admin mode is enabled in the user's
 * settings. Unlike the group-call variant, it finds views by resource id on the binding root
 * rather than through generated binding fields. The stub is shown first, which inflates it, and
 * only then are the text views looked up and assigned to the shared properties, before
 * super.onBindView runs.
 */
package com.ixberel.media17.modules.live.component.admin

import android.view.View
import android.view.ViewStub
import android.widget.TextView

import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewerLivestreamLandscapeTopSimplifyV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.setting.Setting

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class AdminLandscapeView(
    fragment: LiveBaseModuleFragment<*>
) : AdminComponentView<ViewerLivestreamLandscapeTopSimplifyV2Binding>(fragment) {

    private fun bindLandscapeViews(binding: ViewerLivestreamLandscapeTopSimplifyV2Binding) {
        with(binding.root) {
            stub = findViewById<View?>(R.id.btn_admin) as? ViewStub
            // Making a ViewStub visible inflates its layout, which is what lets the text_* lookups
            // below resolve; a missing or non-ViewStub btn_admin leaves stub null and nothing is
            // inflated.
            stub?.visibility = View.VISIBLE
            // Every lookup except the stub and the report button uses a hard cast, so a missing id
            // or a view that is not a TextView throws here.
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
            // The report button uses a safe cast, so it may be left null when text_first is
            // absent.
            reportButton = findViewById<View?>(R.id.text_first) as? TextView
        }
    }

    override fun onBindView(binding: ViewerLivestreamLandscapeTopSimplifyV2Binding) {
        if (Setting.getUserSetting().isAdminEnabled) {
            bindLandscapeViews(binding)
            super.onBindView(binding)
        }
    }

}
