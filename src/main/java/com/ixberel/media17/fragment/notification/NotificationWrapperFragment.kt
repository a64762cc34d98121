/*
 * Hosts a two-tab notification screen, with a message list and a personal notification list paged
 * in a ViewPager and driven by a SlidingTabLayout. onCreateView inflates the layout, then
 * onActivityCreated binds views, sets up the toolbar button and builds the pager. bindViews must
 * run first, since the later steps dereference the bound views with !!. Tab clicks, reselections
 * and page changes feed a logging path that swaps the tracked page name in currentPageName, which
 * the generic log event page hooks also read. A companion-object listener is told to open the menu
 * on the toolbar click and to close it on resume.
 */
package com.ixberel.media17.fragment.notification

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.fragment.notification.utils.LogKeyMapping
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.SlidingTabLayout

class NotificationWrapperFragment : BaseFragment() {
    private var titleView: TextView? = null
    private var tabLayout: SlidingTabLayout? = null
    private var viewPager: ViewPager? = null
    /**
     * Starts with a default so onLoadGenericLogEventPage has a page to log before any tab is
     * selected; logPageSelected later replaces it.
     */
    private var currentPageName: String? = "Notification_Message"

    /**
     * Fragments and titles sit in two parallel lists filled together by addFragment, so index i of
     * one always matches index i of the other.
     */
    private inner class NotificationPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        private val mFragments = ArrayList<Fragment>()
        private val mTitles = ArrayList<String>()

        override fun getCount(): Int {
            return ArrayUtils.collectionSize(mFragments)
        }

        override fun getPageTitle(position: Int): CharSequence {
            // An empty title list gives an empty title; otherwise an out-of-range position throws.
            return if (ArrayUtils.isCollectionEmpty(mTitles)) "" else mTitles[position]
        }

        // Drops the saved fragment states so they are not restored from the bundle
        override fun saveState(): Parcelable? {
            val state = super.saveState()
            // Only a Bundle result is changed; any other state is returned as is.
            if (state != null && state is Bundle) {
                state.putParcelableArray("states", null)
            }
            return state
        }

        override fun getItem(position: Int): Fragment {
            // With no fragments this throws through !! instead of returning, but getCount then
            // reports 0.
            return (if (ArrayUtils.isCollectionEmpty(mFragments)) null else mFragments[position])!!
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragments.add(fragment)
            mTitles.add(title)
        }
    }

    private fun bindViews(v: View) {
        titleView = v.findViewById(R.id.title) as TextView
        tabLayout = v.findViewById(R.id.tabs) as SlidingTabLayout
        viewPager = v.findViewById(R.id.view_pager) as ViewPager
    }

    private fun setupToolbar(v: View) {
        titleView!!.text = getString(R.string.notifications)
        val menuView:ImageView = v.findViewById(R.id.tab_b) as ImageView
        menuView.setImageResource(R.drawable.icon_global_menu_21)
        menuView.visibility = View.VISIBLE
        menuView.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(v: View) {
                // Logs the "img_left" tag, asks the listener to open the menu, then pops this
                // fragment off the back stack; any exception, including a null fragmentManager, is
                // swallowed.
                try {
                    GenericLogEventUtils.sendViewTag(v, GenericLogEventTag.TagBuilder("img_left").prefix("Notification").build())
                    if(menuListener != null)
                        menuListener!!.setMenuOpen(true)
                    fragmentManager!!.popBackStack()
                } catch (e: Exception) {

                }
            }
        })
    }

    private fun setupTabs() {
        val adapter = NotificationPagerAdapter(childFragmentManager)

        adapter.addFragment(MessageFragment.newInstance(), getString(R.string.message_tab))
        adapter.addFragment(NotificationFragment.newInstance("page_type_self"), getString(R.string.personal))

        // With only two pages, a limit of 2 keeps both tab fragments alive while switching.
        viewPager!!.offscreenPageLimit = 2
        viewPager!!.adapter = adapter

        tabLayout!!.setViewPager(viewPager!!)
        tabLayout!!.setOnTabClickListener { _, position -> onTabClicked(position) }
        // Reselecting the current tab logs its page again, the same as arriving there through
        // onPageSelected.
        tabLayout!!.setOnTabReselectedListener(object : SlidingTabLayout.OnTabReselectedListener {
            override fun onTabReselected(view: View?, position: Int) {
                logPageSelected(position)
            }

            override fun onTabSelected(v: View?, position: Int, tabName: String) {

            }
        })
        tabLayout!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                logPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun onTabClicked(position: Int) {
        // Only positions 0 and 1 exist; 0 sends the message tag and 1 the personal notification
        // tag.
        if (position >= 2) {
            return
        }

        val tagName = if (position == 0) {
            "message_tab_clicked"
        } else {
            "notification_self_tab_clicked"
        }

        GenericLogEventUtils.logEvent(context, GenericLogEventTag.TagBuilder(tagName).prefix("current").build())
    }

    private fun removeLogPage() {
        // Copies the var into a local so the null check holds for the call.
        val pageName = currentPageName
        if (null != pageName) {
            GenericLogEventUtils.removePageForTarget(this, pageName)
        }
    }

    /**
     * For example, selecting position 1 removes the tracked page, stores the page LogKeyMapping
     * gives for 1, logs it and flushes. A null mapping leaves everything unchanged.
     */
    private fun logPageSelected(position: Int) {
        if (position >= 2) {
            return
        }

        val pageName = LogKeyMapping.getNotificationTabPage(position)
        if (null != pageName) {
            removeLogPage()

            currentPageName = pageName.page

            GenericLogEventUtils.logWithKey(this, currentPageName)
            GenericLogEventUtils.flush()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // view is non-null here because onCreateView returned the inflated layout.
        bindViews(view!!)
        setupToolbar(view!!)

        setupTabs()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notification_wrapper, container, false)
    }

    override fun onLoadGenericLogEventPage(isViewLoaded: Boolean) {
        super.onLoadGenericLogEventPage(isViewLoaded)

        // Logs whichever page is tracked, either the default or the last selected tab.
        GenericLogEventUtils.logWithKey(this, currentPageName)
    }

    override fun onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage()

        removeLogPage()
    }

    override fun onResume() {
        super.onResume()

        if(menuListener != null)
            // Resuming tells the listener the menu is closed, the opposite of the toolbar click.
            menuListener!!.setMenuOpen(false)

        LogEventUtil.logMsgPageEnter()
    }

    interface NotifiToMenuInterface {
        fun setMenuOpen(`is`:Boolean)
    }

    companion object {
        /**
         * Lives in the companion object, so all instances share it; every use checks it for null
         * first.
         */
        internal var menuListener: NotifiToMenuInterface? = null
    }
}
