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
            viewStub = findViewById<View?>(R.id.btn_admin) as? ViewStub
            // Making a ViewStub visible inflates its layout, so views from that layout can be
            // found by the lookups below.
            viewStub?.visibility = View.VISIBLE
            // These are hard casts: each id must resolve to a TextView or binding throws. Only
            // text_first uses as? and may stay null.
            eighthText = findViewById<View?>(R.id.text_eighth) as TextView
            sixthText = findViewById<View?>(R.id.text_sixth) as TextView
            eleventhText = findViewById<View?>(R.id.text_eleventh) as TextView
            tenthText = findViewById<View?>(R.id.text_tenth) as TextView
            fourthText = findViewById<View?>(R.id.text_fourth) as TextView
            seventhText = findViewById<View?>(R.id.text_seventh) as TextView
            ninthText = findViewById<View?>(R.id.text_ninth) as TextView
            secondText = findViewById<View?>(R.id.text_second) as TextView
            thirdText = findViewById<View?>(R.id.text_third) as TextView
            fifthText = findViewById<View?>(R.id.text_fifth) as TextView
            firstText = findViewById<View?>(R.id.text_first) as? TextView
        }
    }

    override fun onBindView(binding: ViewerLivestreamLandscapeTopSimplifyV2Binding) {
        // Unless admin is enabled for the user, no view is looked up and super.onBindView never
        // runs.
        if (Setting.getUserSetting().isAdminEnabled) {
            bindLandscapeViews(binding)
            super.onBindView(binding)
        }
    }

}
