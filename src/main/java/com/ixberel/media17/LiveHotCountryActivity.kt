/*
 * Shows a list of live-stream regions and returns the one the user taps to the caller as the
 * "RETURN_REGION" extra with RESULT_OK. onCreate reads the launch extras, builds the header, seeds
 * the fixed "global" entry and an optional "local" entry, then requests the hot country list. The
 * callback showRegions hides the spinner, puts the summed live count on the first entry, appends
 * the fetched regions and installs MyAdapter. The adapter renders the shared regions list by
 * position, and a row tap ends the activity with the chosen region.
 */
package com.ixberel.media17

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.LiveRegionModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils

class LiveHotCountryActivity : BaseActivity() {

    private lateinit var app: Story17Application
    private var inflater: LayoutInflater? = null
    private lateinit var listView: PullToRefreshListView
    private lateinit var imgLoadding: ProgressBar
    private lateinit var imageView: ImageView
    private var mAdapter: MyAdapter? = null
    protected var extras: Bundle? = null
    var activity = this
    /**
     * Holds the fixed entries first and the fetched regions after them, so adapter positions index
     * straight into it.
     */
    var regions = ArrayList<LiveRegionModel>()
    /**
     * Set to the fetched region matching AppLogic's nowRegion, or to the unknown-location label; a
     * row tap overwrites it with the tapped region.
     */
    var selectedRegion = ""
    /**
     * When true, onCreate leaves out the "local" entry.
     */
    private var isHidingLocal: Boolean = false

    /**
     * Must run before onCreate seeds the list. It leaves isHidingLocal false when there are no
     * extras or the key is absent, and it logs any exception instead of rethrowing it.
     */
    private fun readExtras() {
        extras = intent.extras

        if (extras == null) {
            return
        }

        try {
            if (extras!!.containsKey("BUNDLE_IS_HIDING_LOCAL")) {
                isHidingLocal = extras!!.getBoolean("BUNDLE_IS_HIDING_LOCAL", false)
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

    }

    private fun setupHeader() {
        val llTopButton = findViewById<View>(R.id.ll_topbar) as RelativeLayout
        (findViewById<View>(R.id.tvTop) as TextView).text = getString(R.string.title_locations)

        val btnBack = findViewById<View>(R.id.ivLeftBtn) as ImageView
        btnBack.setImageResource(R.drawable.icon_back)
        btnBack.visibility = View.VISIBLE
        btnBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                activity.finish()
            }
        })
    }

    /**
     * On failure or an empty result, only the spinner is hidden and no adapter is set. Example:
     * fetched counts 5 and 3 make the first entry show 8.
     */
    private fun showRegions(bSuccess: Boolean, getRegions: ArrayList<LiveRegionModel>?) {

        imgLoadding.visibility = View.GONE

        if (!bSuccess || ArrayUtils.isCollectionEmpty(getRegions))
            return

        var totalCount = 0

        var region: LiveRegionModel?
        for (i in getRegions!!.indices) {
            region = getRegions[i]
            totalCount += region?.liveCount ?: 0
            if (AppLogic.getInstance().nowRegion == region!!.region)
                selectedRegion = region.region
        }
        // regions[0] is the "global" entry seeded in onCreate, so the total goes there before the
        // fetched items are appended.
        if (regions[0] != null) regions[0].liveCount = totalCount

        regions.addAll(getRegions)
        // Covers the case where none of the fetched regions matches nowRegion.
        if (selectedRegion.isEmpty()) selectedRegion = getString(R.string.location_unknow)

        // The adapter is created only here, so the list stays empty until the data arrives.
        this.mAdapter = MyAdapter()
        listView.setAdapter(this.mAdapter)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.listview_with_header)
        app = activity.application as Story17Application
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        readExtras()
        setupHeader()

        listView = this.findViewById<View>(R.id.listView) as PullToRefreshListView
        imgLoadding = this.findViewById<View>(R.id.imageview_loadding) as ProgressBar
        imageView = this.findViewById<View>(2131300203) as ImageView
        imgLoadding.visibility = View.VISIBLE

        // Fixed entries listed before the fetched regions; the first one gets the total count
        var region = LiveRegionModel()
        region.region = "global"
        region.liveCount = 0
        regions.add(region)

        if (!isHidingLocal) {
            region = LiveRegionModel()
            region.region = "local"
            region.liveCount = 0
            regions.add(region)
        }


        // The lambda's regions parameter shadows the field; showRegions appends its contents to
        // the field.
        apiManager2.getLiveStreamHotCountryList { bSuccess, regions -> activity.showRegions(bSuccess, regions) }

    }

    private class ViewHolderGrid {
        lateinit var layout: LinearLayout
        lateinit var flag: ImageView
        lateinit var countText: TextView
        lateinit var nameText: TextView
    }

    /**
     * MyAdapter is inner so it can read the activity's regions, inflater and resources.
     */
    private inner class MyAdapter : BaseAdapter() {

        override fun getCount(): Int {
            return regions.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Recycles convertView and keeps the looked-up child views in a ViewHolderGrid stored as
         * the view's tag.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var v = convertView
            val holder: ViewHolderGrid
            if (v == null) {
                holder = ViewHolderGrid()

                v = inflater!!.inflate(R.layout.list_item_hot_country, null)
                holder.nameText = v.findViewById(R.id.tv_location) as TextView
                holder.layout = v.findViewById(R.id.layout) as LinearLayout
                holder.flag = v.findViewById(R.id.ivFlag) as ImageView
                holder.countText = v.findViewById(R.id.tv_partener_watch_count) as TextView
                v.tag = holder
            } else
                holder = v.tag as ViewHolderGrid

            val region = regions[position].region
            // The fixed entries use their own code, "global" or "local", as a string resource name
            // to get the label.
            if ("global" == region || "local" == region) {
                holder.countText.visibility = View.GONE

                val rid = resources.getIdentifier(region, "string", packageName)
                val name = resources.getString(rid)
                holder.nameText.text = name
            } else {
                holder.countText.visibility = View.VISIBLE

                // A fetched region code may have no matching string resource. getIdentifier then
                // returns 0, getString throws Resources.NotFoundException, and the row shows the
                // unknown-location label.
                try {
                    val rid = resources.getIdentifier(regions[position].region, "string", packageName)
                    val name = resources.getString(rid)
                    holder.nameText.text = name
                } catch (e: Exception) {
                    holder.nameText.text = getString(R.string.location_unknow)
                }
            }

            holder.countText.text = regions[position].liveCount.toString()
            // The listener is rebound on every call, so a recycled row reports its current
            // position rather than an old one.
            holder.layout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    selectedRegion = regions[position].region
                    val i = Intent()
                    i.putExtra("RETURN_REGION", selectedRegion)
                    setResult(Activity.RESULT_OK, i)
                    activity.finish()
                }
            })


            // This setting decides the final count visibility for every row, so it overrides the
            // choice made above for the global and local entries.
            if (Setting.getInstance().isShowingLiveCount())
                holder.countText.visibility = View.VISIBLE
            else
                holder.countText.visibility = View.GONE


            return v!!
        }

    }

}
