/*
 * Backs a list view of the clans the user has joined. Each row shows a clan's name, member count,
 * description, level, host badge, thumbnail and level icon. Tapping a row logs an event, then
 * opens the clan info screen with that clan serialized to JSON. An empty list yields one
 * placeholder row of a separate view type. Binding any of the last five positions calls the scroll
 * listener so the owner can fetch more clans.
 */
package com.ixberel.media17.adapter.clan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.ClanModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType

/**
 * The click handler casts context to Activity, so an Activity context is required; clanList is
 * read on every bind, so any replacement list is shown on the next redraw.
 */
class ClanListJoinedAdapter(val context: Context, var clanList: MutableList<ClanModel.ClanInfoModel>,private val scrollListener: OnListScrollEnd) : BaseAdapter() {
    private var inflater: LayoutInflater = LayoutInflater.from(context)

    // An empty list still shows one "no data" row.
    override fun getCount(): Int {
        return if (clanList.size == 0) 1 else clanList.size
    }

    /**
     * Only meaningful for a non-empty list; the placeholder row has no backing item.
     */
    override fun getItem(position: Int) = clanList[position]

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Two types keep recycled views matched to their layout: 0 is the placeholder, 1 is a clan
     * row.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }

    /**
     * The type depends only on whether the list is empty, never on the position.
     */
    override fun getItemViewType(position: Int): Int {
        return if (clanList.size == 0) {
            0
        } else {
            1
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view: View? = null
        view = convertView
        // With 20 clans, positions 15 to 19 each call onScrollEnd(19), so the listener can fire
        // several times in one scroll. With an empty list, count is 1 and position 0 calls
        // onScrollEnd(0).
        if ((position >= (count  - 5))) {
            scrollListener.onScrollEnd(count  - 1)
        }
            when (getItemViewType(position)){
                    0->{
                        if (view==null){
                            // The holder is stored in the view's tag so that a recycled
                            // placeholder view is recognized later.
                            view = inflater.inflate(R.layout.item_adapter_settings_list_default,null)
                            val holder = view.let { NoDataViewHolder(it) }
                            view.let {
                                it.tag = holder
                            }
                        }else{
                            val holder = view.tag as NoDataViewHolder
                        }
                    }
                    1->{
                        val holder: ListJoinedViewHolder
                        if (view == null) {
                            view = inflater.inflate(R.layout.item_list_crew_joined_title_create_search, null)
                            holder = ListJoinedViewHolder(view!!)
                            view.tag = holder
                        } else {
                            holder = view.tag as ListJoinedViewHolder
                        }
                        holder.nameText.setText(clanList[position].name)
                        holder.memberCountText.setText(clanList[position].memberCount.toString())
                        holder.descriptionText.setText(clanList[position].description)
                        // Level 3 displays as "LV 3".
                        holder.levelText.setText("LV " + clanList[position].level)
                        // The badge is set to GONE explicitly because a recycled row may still
                        // show the previous clan's badge.
                        if ( clanList[position].relationType == ClanModel.ClanMemberRelation.HOSTCLAN) {
                            holder.hostBadge.visibility = View.VISIBLE
                        } else {
                            holder.hostBadge.visibility = View.GONE
                        }
                        // The picture name gets a "THUMBNAIL_" prefix and is resolved to a CDN
                        // URL; the crew drawable shows until it loads.
                        val thumbnailUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + clanList[position].picture)
                        holder.loadUrlWithPlaceholderDefault(holder.thumbnail, thumbnailUrl, R.drawable.btn_main_crew_nor)
                        holder.avatar.setImageResource(AppLogic.getInstance().getClanLevelIconResId(clanList[position].level))

                        // The listener is replaced on every bind so it captures the current
                        // position rather than the one a recycled view was first bound to.
                        holder.itemLayout.setOnClickListener(object : View.OnClickListener {

                            @DeprecatedGenericLogEvent
                            override fun onClick(v: View) {
                                GenericLogEventUtils.logEvent(
                                    context,
                                    GenericLogEventTag.TagBuilder("clan_item_clicked").prefix("Crew_Joined.List")
                                        .component(ComponentType.CREW.key, clanList[position].clanID)
                                        .build()
                                )
                                val intent = Intent()
                                // The extras carry the target page name, the clan as JSON and its
                                // list position; the activity is started with request code 2.
                                intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.CLAN_INFO_FRAGMENT.name)
                                val bundle = Bundle()
                                bundle.putString("clanInfoModel", Gson().toJson(clanList[position]).toString())
                                bundle.putInt("position", position)
                                intent.putExtras(bundle)
                                intent.setClass(context, LoadFragmentActivity::class.java)
                                (context as Activity).startActivityForResult(intent, 2)
                            }
                        })

                    }
            }
        return view
    }

    /**
     * Caches the clan row's child views so recycling skips repeated lookups.
     */
    class ListJoinedViewHolder(view: View) : AbstractViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.user_avatar)
        val thumbnail: ImageView = view.findViewById(R.id.user_thumbnail)
        val nameText: TextView = view.findViewById(R.id.user_name_text)
        val memberCountText: TextView = view.findViewById(R.id.member_count_text)
        val descriptionText: TextView = view.findViewById(R.id.description_text)
        val levelText: TextView = view.findViewById(R.id.level_text)
        val itemLayout: RelativeLayout = view.findViewById(R.id.user_layout)
        val hostBadge: ImageView = view.findViewById(R.id.host_badge)
    }

    inner class NoDataViewHolder(View:View){

    }

    /**
     * Implemented by the owner to load more clans; it receives the last row index, count minus
     * one.
     */
    interface OnListScrollEnd{
        fun onScrollEnd(position: Int)
    }
}
