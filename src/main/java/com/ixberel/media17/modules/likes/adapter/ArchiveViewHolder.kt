/*
 * Binds one archive entry into a list row: cover image, view count, age, duration, caption,
 * hashtags and an expiry mark. onBindData stores the entry in metadata so the click listener, set
 * once in init, reads the archive ID of whatever entry is bound at click time. A click calls the
 * optional onItemClick callback first, then dispatches NavToArchiveEvent with the same ID.
 */
package com.ixberel.media17.modules.likes.adapter

import android.content.Context
import android.view.View
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ItemProfileArchiveBinding
import com.ixberel.media17.modules.archive.model.ArchiveMetadata
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrl

class ArchiveViewHolder(
    private val binding: ItemProfileArchiveBinding,
    private val onItemClick: ((value: String) -> Unit)? = null
) : AbstractDataViewHolder<ArchiveMetadata>(binding.root) {

    private val previewView = binding.preview
    private val expireMarkView = binding.expireMark
    private val viewCountView = binding.viewCount
    private val createdTimeView = binding.createdTime
    private val durationView = binding.duration
    private val titleView = binding.title
    private val hashtagView = binding.hashtagDynamicLayout
    private val moreView = binding.more

    private var metadata: ArchiveMetadata? = null

    init {
        setupClickListener()
    }

    private fun setupClickListener() {
        binding.root.setOnClickListener { onItemClicked(it) }
    }

    private fun onItemClicked(view: View) {
        // An entry with a null archiveID triggers neither the callback nor the event.
        metadata?.archiveID?.let { id ->
            onItemClick?.invoke(id)
            dispatchEvent(NavToArchiveEvent(id))
        }
    }

    override fun onBindData(data: ArchiveMetadata) {
        metadata = data
        // A null or empty cover URL shows the placeholder drawable directly instead of loading.
        if (!data.coverPhotoUrl.isNullOrEmpty()) {
            previewView.loadUrl(
                Singleton.getInstance().getCdnUrl(data.coverPhotoUrl),
                placeholderResId = R.drawable.art_preloading,
                null
            )
        } else {
            previewView.setImageResource(R.drawable.art_preloading)
        }
        viewCountView.text = """${data.viewCount} ${binding.root.context.resources.getString(R.string.the_views)}"""
        createdTimeView.text = Singleton.getInstance().getRecentTimeAgo(data.createdAt.toInt())
        // duration is divided by 1000 before formatting, while the option comes from
        // durationSeconds: 3600 or more picks option 0, anything shorter option 4.
        durationView.text = AppLogic.getInstance().formatTimeByOption(
            data.duration.toLong() / 1000,
            if (data.durationSeconds >= 60 * 60) 0 else 4
        )
        titleView.text = data.caption
        hashtagView.setHashtags(data.hashTag)
        // INVISIBLE rather than GONE keeps the hashtag area's space when there are no tags.
        if (data.hashTag.count() == 0) {
            hashtagView.visibility = View.INVISIBLE
        } else {
            hashtagView.visibility = View.VISIBLE
        }
        val markText = binding.root.context.formatExpireCountdown(data.expiredTime.toInt())
        expireMarkView.visibility = if (markText.isNotEmpty()) View.VISIBLE else View.GONE
        expireMarkView.text = markText
    }

    /**
     * Returns text only when expiry falls within the next 86400 seconds, passing whole hours left,
     * so 7200 seconds gives "2" and 3599 gives "0"; a past or farther expiry returns an empty
     * string, which hides the mark.
     */
    private fun Context.formatExpireCountdown(expireTime: Int): String {
        val remainSec = expireTime - Singleton.getCurrentTimeSeconds()
        if (remainSec <= 0) {
            return ""
        } else if (remainSec < 86400) {
            return StringCompact.format2(getString(2131886216), "" + remainSec / 3600)
        }
        return ""
    }

    data class NavToArchiveEvent(val archiveId: String) : BaseAdapter.AdapterEvent()
}
