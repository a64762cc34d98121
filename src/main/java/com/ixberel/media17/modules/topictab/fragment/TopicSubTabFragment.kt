/*
 * Shows one topic tab's VODs. The tab id arrives through the fragment arguments, and the VODs are
 * fetched once the view exists. The reply builds a fresh adapter on the grid, and a tap on a VOD
 * starts the player activity when VOD playback is allowed.
 */
package com.ixberel.media17.modules.topictab.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.Story17Application
import com.ixberel.media17.activity.TVNewsPlayerActivity
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.model.VodModel
import com.ixberel.media17.modules.topictab.adapter.TopicTabVodAdapter

/**
 * One page of the topic VOD screen: the VODs of the tab whose id it was created with, in a
 * two-column grid. A tap opens the VOD player, as the home topic tab does.
 */
class TopicSubTabFragment : BaseFragment() {
    /**
     * Cleared in onDestroyView. A reply that arrives after the view is gone therefore sets no
     * adapter.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Empty when the fragment was made without arguments; newInstance is the way to supply the id.
     */
    private val tabId: String get() = arguments?.getString(ARG_TAB_ID) ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(context, 2)
            recyclerView = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadVods()
    }

    override fun onDestroyView() {
        recyclerView = null
        super.onDestroyView()
    }

    private fun loadVods() {
        ApiManager.getInstance().getHomeTabDatasByRegion("", "", "30", tabId) { success, cursorTab, _ ->
            // A failed request leaves the page empty.
            if (!success || cursorTab == null) return@getHomeTabDatasByRegion
            // Cells without a vod are dropped, and a null cell list gives an empty adapter. So a
            // successful reply with no VODs still replaces the adapter and shows an empty grid.
            val vods = cursorTab.cells?.mapNotNull { it.vod } ?: emptyList()
            recyclerView?.adapter = TopicTabVodAdapter(vods, object : TopicTabVodAdapter.TopicTabVodListener {
                override fun onVodClicked(vodModel: VodModel?) {
                    if (vodModel != null) openVodPlayer(vodModel)
                }
            })
        }
    }

    private fun openVodPlayer(model: VodModel) {
        // Null once the fragment is detached; the tap then does nothing.
        val context = context ?: return
        if (Story17Application.canPlayVod()) {
            val intent = Intent(context, TVNewsPlayerActivity::class.java)
            // The VOD travels as a Gson JSON string, not as a parcel.
            intent.putExtra("TVNewsPlayerActivity_Vod", Gson().toJson(model))
            intent.putExtra("TVNewsPlayerActivity_Vod_Tab", "topic_tab")
            context.startActivity(intent)
        } else {
            Toast.makeText(context, R.string.not_supported, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val ARG_TAB_ID = "topic_sub_tab_id"

        /**
         * The tab id is kept in the argument Bundle, which the framework restores when it
         * recreates the fragment, so tabId stays readable.
         */
        fun newInstance(tabId: String): TopicSubTabFragment = TopicSubTabFragment().apply {
            arguments = Bundle().apply { putString(ARG_TAB_ID, tabId) }
        }
    }
}
