/*
 * Shows a two-tab pager of liked posts and liked clips, with a tab strip and a back icon. onCreate
 * inflates the binding and calls setupView, which attaches the adapter, the page-change listener
 * and the tab icons. Each tab change goes through switchTab, which sends a view event for the page
 * being left and then logs the new page name. onDestroy sends the view event for whichever page is
 * current, with currentPageName linking all these calls.
 */
package com.ixberel.media17.modules.likes.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.fenvolor.core.extension.OnPageChangeListener
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.databinding.ActivityLikesBinding
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.likes.adapter.SimpleFragmentAdapter

class LikesActivity : BaseActivity() {

    lateinit var binding: ActivityLikesBinding

    /**
     * Name of the page now shown; switchTab reads it to report the page being left before
     * overwriting it.
     */
    private var currentPageName = "Profile_posts.liked.photo"

    /**
     * The order sets tab positions: index 0 is posts and 1 is clips, matching the cases in
     * switchTab.
     */
    private val pages = listOf(LikesPage.PostLikesPage, LikesPage.ClipLikesPage)

    private val fragmentAdapter: SimpleFragmentAdapter<LikesPage> by lazy {
        SimpleFragmentAdapter(this, supportFragmentManager, pages)
    }

    private fun setupView() {
        // Runs before the adapter is attached, so the first report is a view event for the initial
        // name, then the same name is logged again.
        switchTab(0)
        binding.viewPager.adapter = fragmentAdapter
        binding.viewPager.addOnPageChangeListener(OnPageChangeListener().apply {
            setOnPageSelectedListener { position ->
                GenericLogEventUtils.sendTagWithObject(GenericLogEventTag.TagBuilder("click_tab").prefix("current").build())
                this@LikesActivity.switchTab(position)
            }
        })
        // Tabs are built from the pager's adapter here, so the icon loop has to come after this
        // call.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        for (i in 0..binding.tabLayout.tabCount) {
            binding.tabLayout.getTabAt(i)?.setIcon(pages[i].getTitleRes())
        }
        binding.tabLayout.setTabRippleColor(null)
        binding.iconImage.setOnClickListener {
            onBackButtonClicked(it)
        }
    }

    private fun onBackButtonClicked(view: View) {
        GenericLogEventUtils.sendTagWithObject(GenericLogEventTag.TagBuilder("click_back_button").prefix("current").build())
        finish()
    }

    /**
     * Positions other than 0 and 1 change nothing; for both, the old name is reported first, then
     * the new name is logged and clearLogEvents is called.
     */
    private fun switchTab(position: Int) {
        when (position) {
            0 -> {
                GenericLogEventUtils.addViewEvent(this, currentPageName)
                currentPageName = "Profile_posts.liked.photo"
                GenericLogEventUtils.logWithKey(this, currentPageName)
                GenericLogEventUtils.clearLogEvents()
            }
            1 -> {
                GenericLogEventUtils.addViewEvent(this, currentPageName)
                currentPageName = "Profile_posts.liked.clip"
                GenericLogEventUtils.logWithKey(this, currentPageName)
                GenericLogEventUtils.clearLogEvents()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLikesBinding.inflate(LayoutInflater.from(this), null, false)
        setContentView(binding.root)
        setupView()
    }

    override fun onDestroy() {
        super.onDestroy()
        GenericLogEventUtils.addViewEvent(this, currentPageName)
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity?) {
            activity?.startActivity(Intent(activity, LikesActivity::class.java))
        }
    }

}
