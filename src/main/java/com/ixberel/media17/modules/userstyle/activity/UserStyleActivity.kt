/*
 * Hosts a two-tab style-management screen, comment border and entry animation, in a pager whose
 * tab changes drive view-log events. The activity builds the two fragments and their titles once
 * and hands them to a pager adapter, and the tab strip reports each selection back through
 * setCurrentTab. currentPage holds the key of the visible tab and is shared by the tab, visibility
 * and destroy hooks, so each page's view event is flushed when the user leaves it. Callers open
 * the screen through launch or launchWithStyle, which put the chosen style type into the intent.
 */
package com.ixberel.media17.modules.userstyle.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.tabs.TabLayout
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.extensions.sendViewLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.putArgs
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.databinding.ActivityUserStylePageBinding
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.userstyle.fragment.BaseUserStyleFragment
import com.ixberel.media17.modules.userstyle.fragment.CommentBorderFragment
import com.ixberel.media17.modules.userstyle.fragment.EntryAnimationFragment
import com.ixberel.media17.modules.userstyle.model.CommentStyleType
import com.ixberel.media17.modules.userstyle.model.StyleTypeArgs

class UserStyleActivity : BaseBindingActivity<ActivityUserStylePageBinding>() {

    override val bindingInflater: (LayoutInflater) -> ActivityUserStylePageBinding =
            ActivityUserStylePageBinding::inflate

    /**
     * Analytics key of the visible tab; it stays "none" until the first setCurrentTab call, and
     * the visibility and destroy hooks skip logging while it is "none".
     */
    private var currentPage = "none"

    private val argsCreator = BundleArgsCreator(StyleTypeArgs::class.java)
    /**
     * Only CommentBorderFragment receives these args; EntryAnimationFragment is built without
     * them.
     */
    val args: StyleTypeArgs by argsCreator

    /**
     * Built lazily and only once, so the pager, the back handler and every index lookup share the
     * same two instances; the list order must match UserStylePage ordinals and the title order.
     */
    private val fragmentsLazy: Lazy<List<BaseUserStyleFragment>> = lazy {
        listOf(
            CommentBorderFragment.newInstance(args),
            EntryAnimationFragment.newInstance(),
        )
    }

    private val fragments
        get() = fragmentsLazy.value

    private val titlesLazy: Lazy<List<String>> = lazy {
        listOf(getString(R.string.style_management_comment_border), getString(R.string.style_management_enter_style))
    }

    private val titles
        get() = titlesLazy.value

    private fun onBackClicked(view: View) {
        GenericLogEventTag.TagBuilder("StyleManagement-button_back")
            .prefix("StyleManagement.root")
            .build()
            .sendViewLogEvent(view)
        onBackPressed()
    }

    override fun setVisibility2(toVisible: Boolean) {
        super.setVisibility2(toVisible)
        if (currentPage != "none") {
            GenericLogEventUtils.logWithKey(this, currentPage)
        }
    }

    override fun prepareDestroy() {
        super.prepareDestroy()
        if (currentPage != "none") {
            GenericLogEventUtils.addViewEvent(this, currentPage)
        }
    }

    private fun setCurrentTab(position: Int) {
        // Holds the key of the tab being left, not an index, despite its name.
        val previousIndex = currentPage

        currentPage = when (position) {
            0 -> "StyleManagement.CommentBorder"
            1 -> "StyleManagement.EntryAnimation"
            else -> "none"
        }

        // On the first call previousIndex is "none", so no click is sent; moving from tab 0 to 1
        // sends "StyleManagement.EntryAnimation-tab_item_clicked" and records a view event for
        // "StyleManagement.CommentBorder".
        if (previousIndex != "none") {
            GenericLogEventTag.TagBuilder("$currentPage-tab_item_clicked")
                .prefix("StyleManagement.root")
                .build()
                .sendLogEvent(this)

            GenericLogEventUtils.addViewEvent(this, previousIndex)
        }

        // Runs on every call, so a position other than 0 or 1 logs with the key "none".
        GenericLogEventUtils.logWithKey(this, currentPage)
        GenericLogEventUtils.clearLogEvents()
    }

    private fun init() {
        binding.button.setOnClickListener(::onBackClicked)

        binding.pager.adapter = UserStyleAdapter(this, fragments, titles)

        // The selection listener is added after the tabs are linked to the pager, and the first
        // page is logged by the explicit setCurrentTab(0) call below.
        binding.tabs.setupWithViewPager(binding.pager)
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.position?.let {
                    setCurrentTab(it)
                }
            }
        })

        setCurrentTab(0)
    }

    override fun onBackPressed() {
        // The two checks are independent, so when both fragments are attached the activity handles
        // back and the entry animation fragment is also reset through applyDefault.
        if (!fragments[UserStylePage.COMMENT_BORDER.ordinal].isDetached) {
            super.onBackPressed()
        }

        if (!fragments[UserStylePage.ENTRY_ANIMATION.ordinal].isDetached) {
            fragments[UserStylePage.ENTRY_ANIMATION.ordinal].applyDefault()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        init()
    }

    internal class UserStyleAdapter(
        fragmentActivity: FragmentActivity,
        private val fragments: List<Fragment>,
        private val title: List<String>
    ) : FragmentStatePagerAdapter(
        fragmentActivity.supportFragmentManager,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {

        /**
         * The page count comes from the titles, so the fragment list must have at least as many
         * entries as there are titles.
         */
        override fun getCount(): Int = title.size

        override fun getPageTitle(position: Int): CharSequence? = title[position]

        override fun getItem(position: Int) = fragments[position]
    }

    /**
     * Ordinals 0 and 1 index the fragments list and match the tab positions mapped in
     * setCurrentTab.
     */
    enum class UserStylePage {
        COMMENT_BORDER,
        ENTRY_ANIMATION
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun launch(context: Context?) {
            launchWithStyle(context = context)
        }

        @JvmStatic
        @JvmOverloads
        fun launchWithStyle(context: Context?, styleType: CommentStyleType = CommentStyleType.LEVEL_BADGE) {
            // A null context is ignored and no screen opens; without an explicit style the
            // LEVEL_BADGE id is sent.
            if (context != null) {
                val intent = Intent(context, UserStyleActivity::class.java)
                intent.putArgs(StyleTypeArgs(styleType.id))
                context.startActivity(intent)
            }
        }
    }
}
