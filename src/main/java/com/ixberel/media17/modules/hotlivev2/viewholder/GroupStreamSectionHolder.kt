/*
 * Binds one home-list section that shows group streams in a horizontal RecyclerView, with a header
 * icon that opens the streamer screen and a button that asks the host to start a group stream.
 * Each bind rebuilds the inner layout manager, spacing, adapter and click and visibility callbacks
 * from the given SectionModel, so a recycled holder shows only the new section's data. A scroll
 * listener handed in through addScrollListener is kept in a field and attached on the next bind,
 * so it must be set before bind to apply to that bind. When the first cell becomes visible, its
 * on-screen rect is reported to the shared MaskViewReporter so a guidance mask can be drawn over
 * it.
 */
package com.ixberel.media17.modules.hotlivev2.viewholder

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.SimpleItemDecoration
import com.ixberel.media17.databinding.HolderSectionGroupStreamBinding
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.generic.extensions.logViewKeyword
import com.ixberel.media17.modules.groupcall.utils.GroupCallUtils
import com.ixberel.media17.modules.hotlivev2.adapter.GroupCallFirstCellListener
import com.ixberel.media17.modules.hotlivev2.adapter.SubSectionGroupStreamHolder
import com.ixberel.media17.modules.hotlivev2.interfaces.IHorizonalScrollImpression
import com.ixberel.media17.modules.hotlivev2.interfaces.SectionItemContract
import com.ixberel.media17.modules.hotlivev2.model.SectionModel
import com.ixberel.media17.modules.hotlivev2.viewmodel.SectionGroupStreamUIModel
import com.ixberel.media17.modules.hotopt.actvity.HotOptStreamerActivity
import com.ixberel.media17.modules.hotopt.fragment.VirtualStreamerTabFragment
import com.ixberel.media17.modules.hotopt.model.TabsModel
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.view.MaskViewData
import com.ixberel.media17.utils.view.MaskViewReporter
import com.ixberel.media17.utils.view.RecyclerViewStateReporter

class GroupStreamSectionHolder(
    private val groupStreamBinging: HolderSectionGroupStreamBinding,
    private val mMaskViewReporter: MaskViewReporter<LiveModel>) :
    SectionHolder(groupStreamBinging.root), IHorizonalScrollImpression {

    companion object {
        /**
         * Exposed as a static method so Java callers can write GroupStreamSectionHolder.create
         * without going through Companion.
         */
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?,
            mMaskViewReporter: MaskViewReporter<LiveModel>
        ): GroupStreamSectionHolder {
            val binding = HolderSectionGroupStreamBinding.inflate(inflater, parent, false)
            return GroupStreamSectionHolder(binding, mMaskViewReporter)
        }
    }

    interface GroupStreamSectionHolderListener {
        fun onStartGroupStream()
    }
    /**
     * Optional: when null, tapping the start button still logs the keyword but nothing else
     * happens.
     */
    var listener: GroupStreamSectionHolderListener? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Builds a list with exactly one tab, carrying the section's id and name, for the streamer
     * screen's tab bar.
     */
    private fun buildTabs(model: SectionModel): ArrayList<TabsModel> {
        val list = ArrayList<TabsModel>()
        val group = TabsModel()
        group.id = model.id
        group.name = model.name
        list.add(group)
        return list
    }

    private fun openStreamerActivity(context: Context, model: SectionModel, position: Int){
        val bundle = bundleOf(
                Pair("bundle_title_content_type", 2),
                Pair("bundle_title_content_label_list", buildTabs(model)),
                Pair("bundle_page_type", VirtualStreamerTabFragment.PageType.HotLiveV2Id.ordinal),
                Pair("bundle_type_tab", position)
        )
        val intent = Intent()
        intent.setClass(context, HotOptStreamerActivity::class.java)
        // SINGLE_TOP makes Android reuse a HotOptStreamerActivity already at the top of the task
        // instead of stacking a second copy.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    // Icon for the start-group-stream button, chosen by the app's country code
    private fun getFlagResource():Int{
        // HK, TW and CN share the same drawable, JP has its own, and any other code falls back to
        // the generic icon.
        return when(groupStreamBinging.root.resources.getString(R.string.country_code)){
            "HK" -> {
                R.drawable.ic_group_all_flag_tw
            }
            "TW" -> {
                R.drawable.ic_group_all_flag_tw
            }
            "JP" -> {
                R.drawable.ic_group_all_flag_jp
            }
            "CN" -> {
                R.drawable.ic_group_all_flag_tw
            }
            else -> {
                R.drawable.ic_group_all_flag_other
            }
        }
    }

    override fun bind(model: SectionModel, sectionItemPresenter: SectionItemContract.SectionItemPresenter, recyclerViewStateReporter: RecyclerViewStateReporter?, position: Int, maxItemSize: Int) {
        groupStreamBinging.firstIcon.setOnClickListener {
            it.logViewKeyword("groupStreamMoreButton")
            openStreamerActivity(it.context, model, maxItemSize)
        }
        groupStreamBinging.titleText.text = I18nTokenUtils.toSpanned(model.name)
        val layoutManager = LinearLayoutManager(groupStreamBinging.rvSectionItems.context, RecyclerView.HORIZONTAL, false)
        val space = groupStreamBinging.rvSectionItems.context.resources.getDimensionPixelOffset(R.dimen.live_list_item_margin)
        groupStreamBinging.rvSectionItems.apply {
            // Clearing first and re-adding only the stored listener keeps listeners from piling up
            // each time a recycled holder is bound again.
            clearOnScrollListeners()
            scrollListener?.let {
                addOnScrollListener(it)
            }
            this.layoutManager = layoutManager
            val decorationSize = itemDecorationCount
            for (i in 0 until decorationSize) {
                this.removeItemDecorationAt(i)
            }
            // Horizontal gap between cells, taken from live_list_item_margin.
            addItemDecoration(SimpleItemDecoration(space, 0))
        }
        // A null grid list becomes an empty list, so the adapter is given no items instead of
        // failing.
        val groupStreamUIModelList = (model.grids ?: emptyList()).map {
            SectionGroupStreamUIModel(model.id, it.stream, it.groupCallInfo)
        }
        // A fresh adapter is made on every bind, so its listeners capture this bind's model and
        // presenter and not a previous section's.
        val mAdapter = SubSectionGroupStreamHolder()
        mAdapter.listener = (object : GroupStreamSectionItemHolder.SubSectionGroupStreamHolderListener{
            override fun onItemClick(view: View, position: Int) {
                // The tapped cell's position is turned into a section model through GroupCallUtils
                // before it reaches the presenter.
                sectionItemPresenter.onItemClick(view, GroupCallUtils.getStreamSectionModel(model, position), 1)
            }
        })
        mAdapter.setItems(groupStreamUIModelList)
        mAdapter.cellListener = (object : GroupCallFirstCellListener {
            override fun onFirstCellVisible(rect: Rect) {
                // Nothing is reported unless the section has an id, the first grid entry exists
                // and says the new-user mask should show, and that entry has a stream.
                val sectionId = model.id ?: return
                val gridModel = model.grids?.get(0)
                if(gridModel!=null) {
                    if (!gridModel.isNewMaskShow()) return
                    val stream = gridModel.stream ?: return
                    val title = groupStreamBinging.rvSectionItems.context.getString(R.string.new_user_guidance)
                    // The rect comes from the adapter's first cell and is paired with the section
                    // id, the localized guidance title and the stream for the mask.
                    mMaskViewReporter.report(android.util.Pair(rect, MaskViewData(sectionId, title, stream)))
                }
            }
        })
        groupStreamBinging.rvSectionItems.adapter = mAdapter
        // Fixed size tells the RecyclerView that adapter changes won't alter its own size, so it
        // can skip full relayouts.
        groupStreamBinging.rvSectionItems.setHasFixedSize(true)
        loadResourceCorner(groupStreamBinging.ivStartGroupStream, getFlagResource(), width = 10)
        groupStreamBinging.ivStartGroupStream.setOnClickListener {
            it.logViewKeyword("createGroupCallButton")
            listener?.onStartGroupStream()
        }

        // Shown only when group calls are available and maxItemSize is not 2; for example, a
        // maxItemSize of 2 hides the button even when group calls are on.
        groupStreamBinging.ivStartGroupStream.visibility = if (GroupCallUtils.isGroupCallAvailable() && maxItemSize != 2) View.VISIBLE else View.GONE
    }

    /**
     * Gives the horizontal scroll impression logic the inner list whose scrolling it tracks.
     */
    override val recyclerView: RecyclerView
        get() {
        return groupStreamBinging.rvSectionItems
    }

    /**
     * Only stores the listener; it is attached to the list during the next bind.
     */
    override fun addScrollListener(listener: RecyclerView.OnScrollListener) {
        this.scrollListener = listener
    }
}
