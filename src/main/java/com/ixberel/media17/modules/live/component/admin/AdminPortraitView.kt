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
            viewStub = findViewById<View?>(R.id.btn_admin) as? ViewStub
            // Setting the stub visible inflates it, and this happens before the text views are
            // searched for.
            viewStub?.visibility = View.VISIBLE
            // Every id except text_first must be present as a TextView, or the cast throws.
            // text_first is optional and is left null if absent.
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

    override fun onBindView(binding: ViewerLivestreamPortraitTopSimplifyV2Binding) {
        // Lookups and super.onBindView both depend on the admin setting, and lookups come first.
        if (Setting.getUserSetting().isAdminEnabled) {
            bindPortraitViews(binding)
            super.onBindView(binding)
        }
    }

}
