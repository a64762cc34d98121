/*
 * A bottom-anchored dialog lets a streamer pick up to four gifts from tabbed grids and hands the
 * choice to the presenter. It must be created through newInstance, which sets the presenter and
 * the selection list. onCreateView binds the views, then builds one page per gift tab from
 * presenter.getLiveGifts() and gives them to GiftPagerAdapter, which fills each page with a
 * four-column GiftAdapter grid. Every grid shares one listener that edits selectedGifts and
 * refreshes the counter and confirm button. Confirm passes the list to presenter.addGifts and
 * dismisses the dialog.
 */
package com.ixberel.media17.modules.streamerevent.fragment

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogStreamerPickGiftBinding
import com.ixberel.media17.databinding.TabRecyclerBinding
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.streamerevent.adapter.GiftAdapter
import com.ixberel.media17.modules.streamerevent.interfaces.StreamerEventContract
import com.ixberel.media17.view.SlidingTabLayout
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

@GenericLogEventPage(page = "CustEvent_GiftSetting")
class StreamerPickGiftDialogFragment : BaseDialogFragment() {

    private var viewPager: ViewPager? = null
    private var tabLayout: SlidingTabLayout? = null
    private var confirmButton: TextView? = null
    private var selectedCountText: TextView? = null

    /**
     * Set only by newInstance; any other construction throws UninitializedPropertyAccessException
     * once setupTabs reads these.
     */
    internal lateinit var presenter: StreamerEventContract.StreamerEventPresenter
    internal lateinit var selectedGifts: MutableList<GiftModel>

    private fun bindViews(rootView: View) {
        tabLayout = rootView.findViewById(R.id.tabs)
        viewPager = rootView.findViewById(R.id.viewPager)
        confirmButton = rootView.findViewById(R.id.btn_confirm)
        selectedCountText = rootView.findViewById(R.id.tv_selected)
    }

    private fun setupTabs(inflater: LayoutInflater) {
        val liveGifts = presenter.getLiveGifts()
        if (liveGifts != null) {
            val tabs = liveGifts.tabs
            if (tabs != null) {
                val tabCount = tabs.size
                // One page view is inflated per tab up front and kept for the adapter's lifetime,
                // so a page that is destroyed and instantiated again reuses the same view.
                val recyclerViews = ArrayList<View>(tabCount)
                var i = 0
                while (i < tabCount) {
                    val tabLayout = TabRecyclerBinding.inflate(inflater, null, false)
                    recyclerViews.add(tabLayout.root)
                    i++
                }
                val adapter = GiftPagerAdapter(context, tabs, recyclerViews, object : GiftAdapter.GiftSelectListener {
                    override fun canSelect(): Boolean {
                        // Caps the selection at four: with three gifts chosen this returns true,
                        // with four it returns false.
                        return selectedGifts.size < 4
                    }

                    override fun onGiftSelected(gift: GiftModel) {
                        GenericLogEventUtils.logEvent(
                            context,
                            GenericLogEventTag.TagBuilder("gift").prefix("current").component(ComponentType.GIFT.value, gift.giftID).action("add").build()
                        )
                        // Added without a duplicate check; the listener relies on its caller to
                        // offer only gifts that are not already selected.
                        selectedGifts.add(gift)
                        updateSelectionState()
                    }

                    override fun onGiftDeselected(gift: GiftModel) {
                        GenericLogEventUtils.logEvent(
                            context,
                            GenericLogEventTag.TagBuilder("gift").prefix("current").component(
                                ComponentType.GIFT.value, gift.giftID).action("remove").build()
                        )
                        // Removes the first entry equal to gift, then refreshes the counter and
                        // button.
                        selectedGifts.remove(gift)
                        updateSelectionState()
                    }

                    override fun isSelected(gift: GiftModel): Boolean {
                        return selectedGifts.contains(gift)
                    }
                })
                viewPager!!.adapter = adapter
                tabLayout!!.setViewPager(viewPager!!)
            }
            // This is wired whenever live gift data exists, even if it has no tabs and no pager
            // was set up.
            confirmButton!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // An empty selection is ignored and the dialog stays open.
                    if (selectedGifts.size > 0) {
                        // The presenter receives this fragment's own mutable list, not a copy.
                        presenter.addGifts(selectedGifts)
                        this@StreamerPickGiftDialogFragment.dismiss()
                    }
                }
            })
            // Shows the initial count, which is zero for a fragment from newInstance.
            updateSelectionState()
        } else {
            // Dismissal is requested from inside onCreateView, and the inflated view is still
            // returned to the caller.
            this.dismiss()
        }
    }

    private fun updateSelectionState() {
        val count = selectedGifts.size
        selectedCountText!!.text = this.getString(R.string.gift_selected, count.toString())
        if (count > 0) {
            // -1 is opaque white as an ARGB int, the enabled look when at least one gift is
            // chosen.
            confirmButton!!.setTextColor(-1)
            confirmButton!!.setBackgroundResource(R.drawable.selector_btn_gradient_disable)
        } else {
            confirmButton!!.setTextColor(resources.getColor(R.color.grey_light))
            confirmButton!!.setBackgroundResource(R.drawable.selector_btn_white_disable)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 2 is DialogFragment.STYLE_NO_FRAME, combined with the custom dialog theme.
        setStyle(2, R.style.CustomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DialogStreamerPickGiftBinding.inflate(inflater, container, false)
        val rootLayout = binding.root
        bindViews(rootLayout)
        setupTabs(inflater)
        return rootLayout
    }

    override fun onStart() {
        super.onStart()
        val dialog = getDialog()

        if (dialog != null) {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; with bottom gravity the
            // dialog spans the screen width at the bottom.
            dialog.window!!.setLayout(-1, -2)
            dialog.window!!.setGravity(Gravity.BOTTOM)
        }
    }

    private class GiftPagerAdapter(private val context: Context?, private val tabs: List<LiveGiftModelsTab.Gifts>, private val pageViews: List<View>, private val listener: GiftAdapter.GiftSelectListener) : PagerAdapter() {

        override fun getCount(): Int {
            // pageViews was built with one view per tab, so this equals the tab count.
            return pageViews.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The view is detached from the pager but kept in pageViews, so instantiateItem can
            // add it back later.
            container.removeView(pageViews[position])
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabs[position].name
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = pageViews[position]
            val gifts = tabs[position].gifts
            val recyclerView = view.findViewById<RecyclerView>(R.id.giftRecyclerView)
            recyclerView.setHasFixedSize(true)//固定大小
            recyclerView.layoutManager = GridLayoutManager(context, 4)
            // A fresh GiftAdapter is built each time a page is instantiated; because all grids
            // share one listener backed by selectedGifts, isSelected reflects choices made on
            // other tabs. context!! throws if the fragment is detached.
            recyclerView.adapter = GiftAdapter(context!!, tabs[position].type, gifts, listener)
            container.addView(view)
            return view
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(presenter: StreamerEventContract.StreamerEventPresenter): StreamerPickGiftDialogFragment {
            val fragment = StreamerPickGiftDialogFragment()
            fragment.presenter = presenter
            // The initial capacity of four matches the selection cap in canSelect.
            fragment.selectedGifts = ArrayList(4)
            return fragment
        }
    }
}
