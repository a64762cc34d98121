/*
 * Shows a section as a horizontally paged carousel of streams, with the current stream's display
 * name and bio above it. bind wraps each grid in a SectionShowViewModel tagged with the section id
 * and hands the list to a fresh pager adapter. It also rewires one shared page-change listener, so
 * selecting a page updates both texts and the item that title and description clicks report to the
 * presenter. Pager margin, offscreen limit, transformer and listener are set on the first bind
 * only.
 */
package com.ixberel.media17.modules.hotlivev2.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.duolingo.open.rtlviewpager.RtlViewPager
import com.fenvolor.core.extension.OnPageChangeListener
import com.ixberel.media17.R
import com.ixberel.media17.databinding.LayoutSectionShowBinding
import com.ixberel.media17.modules.hotlivev2.adapter.SectionShowViewPagerAdapter
import com.ixberel.media17.modules.hotlivev2.interfaces.SectionItemContract
import com.ixberel.media17.modules.hotlivev2.model.SectionModel
import com.ixberel.media17.modules.hotlivev2.viewmodel.SectionShowViewModel
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.view.RecyclerViewStateReporter

class SectionShowHolder(private val binding: LayoutSectionShowBinding) : SectionHolder(binding.getRoot()) {

    /**
     * Stays null until the first bind, which is how bind tells first setup apart from rebinds.
     */
    private var adapter: SectionShowViewPagerAdapter? = null
    private val titleHotView: TextView = binding.titleHotShow
    private val showTitleView: TextView = binding.txtShowTitle
    private val showDescView: TextView = binding.txtShowDescription
    private val pager: RtlViewPager = binding.pagerSectionShow
    /**
     * Added to the pager once; bind replaces its page-selected callback each time so that it
     * refers to the latest list.
     */
    private val onPageChangeListener = OnPageChangeListener()

    override fun bind(model: SectionModel,
                      sectionItemPresenter: SectionItemContract.SectionItemPresenter,
                      recyclerViewStateReporter: RecyclerViewStateReporter?,
                      adapterPosition:Int,
                      sectionsListSize:Int) {

        // Builds one view model per grid, each carrying the section id; null grids yield a null
        // list rather than an empty one.
        val datas = if (model.grids != null) {
            val viewModels = ArrayList<SectionShowViewModel>(model.grids!!.size)
            for (girdModel in model.grids!!) {
                val showViewModel = SectionShowViewModel()
                showViewModel.setSectionId(model.id)
                showViewModel.setGridModel(girdModel)
                viewModels.add(showViewModel)
            }
            viewModels
        } else {
            null
        }

        // Only an empty, non-null list returns early, leaving the views as the previous bind set
        // them; a null list goes on with empty texts.
        if (datas != null && datas.isEmpty()) {
            // don't show title and descriptions
            return
        }

        // This is a captured var, and the click lambdas read it only when clicked, so after a page
        // change they pass the newly selected item rather than the first one.
        var data: SectionShowViewModel? = datas?.get(0)

        showTitleView.setText(datas?.get(0)?.getGridModel()?.stream?.getUserInfo()?.getDisplayName() ?: "")
        showDescView.setText(datas?.get(0)?.getGridModel()?.stream?.getUserInfo()?.getBio() ?: "")

        titleHotView.setText(I18nTokenUtils.toSpanned(model.name))

        showTitleView.setOnClickListener(View.OnClickListener { view -> onTitleClick(sectionItemPresenter, data, sectionsListSize, view) })
        showDescView.setOnClickListener(View.OnClickListener { view -> onDescClick(sectionItemPresenter, data, sectionsListSize, view) })
        // The pager is set up on the first bind only. Later binds give it a new adapter for the
        // new data.
        if (adapter == null) {
            adapter = SectionShowViewPagerAdapter(datas, sectionItemPresenter)
            pager.setAdapter(adapter)
            pager.setPageMargin(pager.getResources().getDimensionPixelOffset(R.dimen.space_4))
            pager.setOffscreenPageLimit(3)
            pager.setPageTransformer(true, pageTransformer)
            pager.h()

            pager.addOnPageChangeListener(onPageChangeListener)
        } else {
            adapter = SectionShowViewPagerAdapter(datas, sectionItemPresenter)
            pager.setAdapter(adapter)
        }
        // currentPage indexes datas directly, so pager pages map one-to-one onto grids.
        onPageChangeListener.setOnPageSelectedListener({ currentPage ->
            data = datas?.get(currentPage)
            showTitleView.setText(data?.getGridModel()?.stream?.getUserInfo()?.getDisplayName() ?: "")
            showDescView.setText(data?.getGridModel()?.stream?.getUserInfo()?.getBio() ?: "")
        })
    }

    private val pageTransformer = ViewPager.PageTransformer { page, position ->

        val rebasePosition = page.getLeft() - (page.getParent() as View).getScrollX() +
                page.getMeasuredWidth() / 2 -
                (page.getParent() as View).getMeasuredWidth() / 2

        // Example: with a pager 1000 px wide and a page centered 900 px to the right, scale is
        // 0.108 and translate is 0.135, so the page is drawn at 0.892 of its size.
        val scale = 0.12f * rebasePosition / (page.getParent() as View).getMeasuredWidth()
        val translate = 0.15f * rebasePosition / (page.getParent() as View).getMeasuredWidth()

        val currentScale = 1 - Math.abs(scale)

        // Skips pages more than about 8.3 pager widths away, where the scale would reach zero or
        // below.
        if (currentScale > 0) {
            page.setScaleX(currentScale)
            page.setScaleY(currentScale)

            // Pages at or left of the current position shift by the space_12 offset times
            // translate, while pages to the right use scale instead.
            if (position <= 0)
                page.setTranslationX(-(binding.getRoot().getContext()?.getResources()?.getDimensionPixelOffset(R.dimen.space_12) ?: 0) * translate)
            else
                page.setTranslationX(-(binding.getRoot().getContext()?.getResources()?.getDimensionPixelOffset(R.dimen.space_12) ?: 0) * scale)
        }
    }

    companion object {

        @JvmStatic
        fun create(layoutInflater: LayoutInflater, parent: ViewGroup?): SectionShowHolder {
            val binding =
                LayoutSectionShowBinding.inflate(layoutInflater, parent, false)
            return SectionShowHolder(binding)
        }
        /**
         * Both click handlers forward the captured item and the given int to updateItem.
         */
        private fun onTitleClick(sectionItemPresenter: SectionItemContract.SectionItemPresenter, data: SectionShowViewModel?, adapterPosition: Int, view: View) {
            sectionItemPresenter.updateItem(data, adapterPosition)
        }

        private fun onDescClick(sectionItemPresenter: SectionItemContract.SectionItemPresenter, data: SectionShowViewModel?, adapterPosition: Int, view: View) {
            sectionItemPresenter.updateItem(data, adapterPosition)
        }
    }
}
