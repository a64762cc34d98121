/*
 * Lists ArchiveVideoInfo items diffed with ArchiveVideoInfoDiff, building each holder with the
 * constant 1.32f and the given layoutType. Taps are forwarded to an optional listener together
 * with the current section.
 */
package com.ixberel.media17.modules.hotlivev2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.model.ArchiveVideoInfo
import com.ixberel.media17.modules.hotlivev2.interfaces.ArchiveSectionListener
import com.ixberel.media17.modules.hotlivev2.utils.ArchiveVideoInfoDiff
import com.ixberel.media17.modules.hotlivev2.viewholder.ArchiveVideoInfoViewHolder

class SubSectionArchiveAdapter(
    private val layoutType : Int,
    private val listener: ArchiveSectionListener?
)
    : ListAdapter<ArchiveVideoInfo, ArchiveVideoInfoViewHolder>(ArchiveVideoInfoDiff()){
    /**
     * Read when a tap happens rather than when the row is bound, so changing it also affects rows
     * already on screen.
     */
    var section : String? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArchiveVideoInfoViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        return ArchiveVideoInfoViewHolder.create(inflater, parent, 1.32f, layoutType)
    }

    override fun onBindViewHolder(holder: ArchiveVideoInfoViewHolder, position: Int) {
        val archiveVideo = getItem(position)
        holder.bindData(archiveVideo)
        // Listeners are replaced on every bind so they capture the item now bound. Thumbnail and
        // title taps both call onVideoLongClicked with the video id, and an openId tap passes the
        // video's userId to onSectionSelected.
        holder.binding.thumbnail.clicks {
            listener?.onVideoLongClicked(section, archiveVideo.id)
        }
        holder.binding.title.clicks {
            listener?.onVideoLongClicked(section, archiveVideo.id)
        }
        holder.binding.openId.clicks {
            listener?.onSectionSelected(archiveVideo.userId)
        }
    }
}
