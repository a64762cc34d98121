package com.ixberel.media17.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.databinding.ActivityWelcomeBinding
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil

/**
 * The value-proposition intro that StartActivity opens for a result (request 3456): one slide per
 * welcome-page image that the config stored for this device. The button, or having no slide to
 * show, finishes it, and StartActivity then routes on.
 */
class WelcomeActivity : BaseBindingActivity<ActivityWelcomeBinding>() {

    override val bindingInflater: (LayoutInflater) -> ActivityWelcomeBinding = ActivityWelcomeBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val urls = listOf(Setting.getDeviceSetting().getSystemResourceUrl()).filter { it.isNotEmpty() }
        if (urls.isEmpty()) {
            finish()
            return
        }
        LogEventUtil.logWelcomePage(intent.getStringExtra("VALUE_PROP_REGION") ?: "")
        val binding = getBinding()
        binding.pager.adapter = SlideAdapter(supportFragmentManager, urls)
        binding.indicator.setViewPager(binding.pager)
        binding.button.setOnClickListener { finish() }
    }

    private class SlideAdapter(fm: FragmentManager, private val urls: List<String>) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int = urls.size

        override fun getItem(position: Int): Fragment = WelcomeSlideFragment.newInstance(urls[position], position)
    }
}
