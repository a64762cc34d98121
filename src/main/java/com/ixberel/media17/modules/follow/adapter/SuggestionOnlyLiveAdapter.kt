/*
 * Shows a fixed list of live-stream suggestions, each as a thumbnail and a display name. The inner
 * holder binds one DisplayInfoFollow and sets a click listener on its bottom area. That listener
 * calls the adapter's openLiveStream. openLiveStream hands AppLogic the stream ID, the picture and
 * the UI location tag that opens the user's live stream.
 */
package com.ixberel.media17.modules.follow.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.modules.follow.model.DisplayInfoFollow
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrl

class SuggestionOnlyLiveAdapter(
    private val items: List<DisplayInfoFollow>
) : RecyclerView.Adapter<SuggestionOnlyLiveAdapter.OnlyLiveItemHolder>() {

    /**
     * The count comes straight from the list passed in at construction. The adapter has no way to
     * replace that list.
     */
    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: OnlyLiveItemHolder, position: Int) {
        if (ArrayUtils.isEmpty(items)) {
            return
        }
        val model = items[position] ?: return
        holder.bindData(model)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnlyLiveItemHolder {
        return OnlyLiveItemHolder(parent)
    }

    /**
     * The adapter's class is passed as the caller. The stream ID is read from the item's
     * onLiveInfo, and the item's picture URL goes along with it.
     */
    internal fun openLiveStream(context: Context, model: DisplayInfoFollow) {
        AppLogic.getInstance().goToLiveStream(
            context, this@SuggestionOnlyLiveAdapter.javaClass,
            GoToLiveStreamData(
                LiveStreamActivity.EnterFrom.IN_STREAM,
                model.onLiveInfo.liveStreamID
            ).apply {
                picture = model.pictureUrl
                uilocation = "stream_ending_recommend"
            }
        )
    }

    /**
     * The holder is inner so its click listener can reach openLiveStream on the adapter.
     */
    inner class OnlyLiveItemHolder(view: View) : AbstractViewHolder(view) {
        constructor(group: ViewGroup) : this(
            LayoutInflater.from(group.context)
                .inflate(R.layout.generic_cell_live_end_viewer_preview, group, false)
        )

        /**
         * The context is kept from the item view and used later when a click opens the stream.
         */
        val context: Context = view.context
        private val thumbnail = view.findViewById<ImageView>(R.id.imageViewLiveRecommend)
        private val nameText = view.findViewById<TextView>(R.id.liveRecommendName)
        private val clickArea = view.findViewById<View>(R.id.bottomRecommend)

        fun bindData(dispalyInfo: DisplayInfoFollow) {
            // The thumbnail key is the picture URL with "THUMBNAIL_" added in front, resolved
            // through the CDN. For example, pictureUrl "a.jpg" becomes
            // getCdnUrl("THUMBNAIL_a.jpg"). The same default avatar drawable is passed for both
            // fallback images.
            val thumbnailUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + dispalyInfo.pictureUrl)
            thumbnail.loadUrl(
                thumbnailUrl, R.drawable.default_100_avartar,
                R.drawable.default_100_avartar
            )
            // A null or empty name is written as an empty string, so a recycled holder never shows
            // the previous item's name.
            if (!TextUtils.isEmpty(dispalyInfo.displayName)) {
                nameText.text = dispalyInfo.displayName
            } else {
                nameText.text = ""
            }
            //跳到該用戶的直播
            clickArea.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    openLiveStream(context, dispalyInfo)
                }
            })
        }

    }
}
