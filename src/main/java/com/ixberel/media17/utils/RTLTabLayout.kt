package com.ixberel.media17.utils

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.fenvolor.core.utils.log.LogDog

class RTLTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : TabLayout(context, attrs, defStyleAttr) {

    /**
     * A listener interface for use with the [TabLayout] RTL mode
     */
    interface RTLTabLayoutListener {

        /**
         * Invoke when a tab is clicked.
         *
         * @param tab the clicked tab
         */
        fun onTabSelected(position: Int, tab: Tab)

        /**
         * Invoke to create the CustomView of a tab.
         *
         * @param position the specified position of the tab
         */
        fun createTabView(position: Int): View?
    }

    private var listener: RTLTabLayoutListener? = null

    /**
     * @return the listener set using [.setRTLTabLayoutListener],
     * or null if no listener is set
     */
    /**
     * Set a [RTLTabLayoutListener] that creates the tab views and is invoked when a tab is clicked.
     *
     * @param listener listener to set
     */
    var rtlTabLayoutListener: RTLTabLayoutListener?
        get() = listener
        set(value) {
            listener = value
        }

    private var pagerAdapter: PagerAdapter? = null

    /** Our data observer for listening to changes to the adapter. */
    private val pagerObserver: DataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            super.onChanged()
            postBindTabs()
        }
    }

    /** Post the bind tabs Runnable into the message queue */
    private fun postBindTabs() {
        // Posted rather than run inline so binding happens after the current change notification
        // has finished.
        post(bindTabsTask)
    }

    /** bind custom view to TabLayout with TabItem and set TabItem click listener */
    private val bindTabsTask = Runnable {
        for (i in 0 until tabCount) {

            val tabItem = getTabAt(i)
            if (tabItem != null) {
                // A missing listener or a null view ends the whole pass, so this tab and all later
                // tabs stay unbound.
                val customView = listener?.createTabView(i) ?: return@Runnable
                tabItem.setCustomView(customView)
            }

            val index = i
            // The click handler goes on the custom view, so a tab without one gets no
            // onTabSelected callback.
            tabItem?.customView?.setOnClickListener {

                listener?.onTabSelected(index, tabItem)
            }
        }
    }

    /** Register the pager data set observer */
    private fun registerObserver() {
        pagerAdapter?.registerDataSetObserver(pagerObserver)
    }

    /** Unregister the pager data set observer */
    private fun unregisterObserver() {
        // Unregistering an observer that is not registered throws, for example before the first
        // setup or after a detach.
        try {
            pagerAdapter?.unregisterDataSetObserver(pagerObserver)
        } catch (e: IllegalStateException) {
            LogDog.instance.logThrowableMessage(e, "the observer is not yet registered exception")
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Unregister first because registering the same observer twice throws
        // IllegalStateException.
        unregisterObserver()
        registerObserver()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterObserver()
    }

    override fun setupWithViewPager(viewPager: ViewPager?) {
        super.setupWithViewPager(viewPager)
        // Moves the observer from the previous adapter to the new one; a null pager or adapter
        // leaves nothing registered.
        unregisterObserver()
        pagerAdapter = viewPager?.adapter
        registerObserver()
    }
}
