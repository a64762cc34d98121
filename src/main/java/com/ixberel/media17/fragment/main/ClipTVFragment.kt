package com.ixberel.media17.fragment.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.main.fragment.TvShowFragment
import com.ixberel.media17.fragment.main.viewmodel.HomeTabViewModel
import com.ixberel.media17.model.FeatureModel

/**
 * The main menu's EXPLORE tab when the ClipTv tab type is chosen: a pager whose pages are listed
 * in [ViewPagerIndexType] order. A page asked for before the view exists is shown once it does.
 */
class ClipTVFragment : BaseFragment() {

    enum class ViewPagerIndexType {
        TV_SHOW
    }

    private var viewPager: ViewPager? = null
    private var pendingPage = ViewPagerIndexType.TV_SHOW.ordinal

    /** The view model that the pages post their live cells' taps to (TvShowFragment's parent's), as on HOME. */
    private val homeTabViewModel: HomeTabViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val pager = ViewPager(inflater.context)
        pager.id = View.generateViewId()
        viewPager = pager
        return pager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager?.adapter = object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = ViewPagerIndexType.values().size

            override fun getItem(position: Int): Fragment = when (ViewPagerIndexType.values()[position]) {
                ViewPagerIndexType.TV_SHOW -> TvShowFragment.newInstance(FeatureModel.FeatureType.TV_TAB)
            }
        }
        viewPager?.currentItem = pendingPage
        homeTabViewModel.goToLiveStreamLiveData.observe(viewLifecycleOwner) {
            AppLogic.getInstance().goToLiveStream(requireActivity(), javaClass, it)
        }
    }

    override fun onDestroyView() {
        viewPager = null
        super.onDestroyView()
    }

    fun setCurrentPage(index: Int) {
        pendingPage = index
        viewPager?.currentItem = index
    }
}
