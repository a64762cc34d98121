/*
 * Wires an existing member-list screen for one army rank. It finds the back button and
 * RecyclerView in the given view, gives the button the rank's large icon, and attaches a vertical
 * RankMemberAdapter that updateMembers later fills. The view is held only weakly, so if it is gone
 * before construction ends, nothing is wired and updateMembers does nothing.
 */
package com.ixberel.media17.modules.army.customview

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.model.DisplayInfo
import com.ixberel.media17.modules.army.adapter.RankMemberAdapter
import com.ixberel.media17.modules.army.extension.getRankLargeIconResId
import com.ixberel.media17.modules.army.model.Army
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.media17.utils.ArrayUtils
import java.lang.ref.WeakReference
import java.util.ArrayList

open class ArmyRankMembersView(
    view: View,
    @Army.ArmyRank private var rank: Int,
    private val itemClickListener: RankMemberAdapter.OnItemClickListener?,
    var promotedClickListener: RankMemberAdapter.OnPromotedItemClickListener?
) {

    private val viewRef = WeakReference(view)

    private var backButton: ImageView? = null
    private var membersList: RecyclerView? = null

    private var adapter: RankMemberAdapter? = null

    init {
        initViews()
        setupList()
    }

    private fun initViews() {
        viewRef.get()?.let {
            backButton = it.findViewById(R.id.fragment_army_search_members_back_button)
            membersList = it.findViewById(R.id.fragment_army_search_members_list)
        }
    }

    private fun setupList() {
        viewRef.get()?.let {
            backButton!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The listener field is read at click time, so reassigning
                    // promotedClickListener changes what this button calls.
                    if (promotedClickListener != null) {
                        val model = ArmyInfoModel()
                        model.rank = rank
                        model.user = DisplayInfo()
                        promotedClickListener?.onPromotedItemClick(rank)
                    }
                }
            })
            backButton!!.background = ContextCompat.getDrawable(it.context, getRankLargeIconResId(rank))
            // The adapter gets the listeners as they are now; a later reassignment of
            // promotedClickListener does not reach it.
            adapter = RankMemberAdapter(this.rank, itemClickListener, promotedClickListener)
            membersList!!.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            membersList!!.adapter = adapter
        }
    }

    fun updateMembers(list: List<ArmyInfoModel>?) {
        // Input that ArrayUtils reports as empty becomes a fresh empty list. Otherwise a mutable
        // copy is passed, so the adapter never holds the caller's list.
        adapter?.setMembers(if (ArrayUtils.isCollectionEmpty(list)) ArrayList() else list!!.toMutableList())
    }

}
