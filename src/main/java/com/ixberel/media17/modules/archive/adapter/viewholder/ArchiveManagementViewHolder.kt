/*
 * Binds one ArchiveWrappedData to an archive management row and turns taps into adapter events.
 * Click listeners are set once in init and read wrappedData, which onBindData replaces on every
 * bind, so each tap acts on the item shown at that moment. Recording state decides which controls
 * show, and the expiry time becomes a countdown label whose unit and color depend on how much time
 * is left.
 */
package com.ixberel.media17.modules.archive.adapter.viewholder

import android.view.View
import android.widget.TextView
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.databinding.ItemManagementArchiveBinding
import com.ixberel.media17.modules.archive.model.ArchiveMetadata
import com.ixberel.media17.modules.archive.model.ArchiveWrappedData

class ArchiveManagementViewHolder(
    private val binding: ItemManagementArchiveBinding
) : AbstractDataViewHolder<ArchiveWrappedData>(binding.root) {

    /**
     * Latest bound item; it is null until the first onBindData, and until then every click handler
     * does nothing.
     */
    private var wrappedData: ArchiveWrappedData? = null

    init {
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.cancelAutoPublish.setOnClickListener { onCancelAutoPublishClick(this, it) }
        binding.archiveInfoImage.setOnClickListener { onGoArchiveVideoClick(this, it) }
        binding.more.setOnClickListener { onShowMoreClick(this, it) }

    }

    /**
     * Sends the archive ID for cancelling auto-publish; nothing is sent if no item is bound or its
     * archiveID is null.
     */
    private fun onCancelAutoPublishClick(vh: ArchiveManagementViewHolder, view: View) {
        vh.wrappedData?.archive?.archiveID?.let {
            vh.dispatchEvent(
                CancelAutoPublishEvent(
                    archiveId = it
                )
            )
        }
    }

    private fun onGoArchiveVideoClick(vh: ArchiveManagementViewHolder, view: View) {
        vh.wrappedData?.archive?.archiveID?.let { vh.dispatchEvent(GoArchiveVideoEvent(it)) }
    }

    /**
     * Unlike the other two handlers, this one passes the whole metadata, so it needs a bound
     * archive but not an archiveID.
     */
    private fun onShowMoreClick(vh: ArchiveManagementViewHolder, view: View) {
        vh.wrappedData?.archive?.let {  vh.dispatchEvent(ShowMoreDialogEvent(it)) }
    }

    data class CancelAutoPublishEvent(val archiveId: String) : BaseAdapter.AdapterEvent()
    data class GoArchiveVideoEvent(val archiveId: String) : BaseAdapter.AdapterEvent()
    data class ShowMoreDialogEvent(val archiveMetadata: ArchiveMetadata) : BaseAdapter.AdapterEvent()

    /**
     * Both times are in seconds: expiredTime is compared directly with Singleton's current
     * seconds, and the difference picks one of four formats, checked from the largest threshold
     * down.
     */
    private fun updateDeleteTimeText(textView: TextView, expiredTime: Long) {
        val now = Singleton.getCurrentTimeSeconds()
        val diffSeconds = expiredTime - now

        /**
         * Expired or expiring now: the text is cleared.
         */
        if (diffSeconds <= 0) {
            textView.text = ""
            return
        }

        when {
            // Above 172800 seconds (two days); e.g. 200000 seconds gives 200000 / 86400 = 2 days,
            // rounded down by integer division.
            diffSeconds > 172800 -> {
                // More than two days left
                val rawText =
                    textView.resources.getString(R.string.archive_delete_time_format_days)
                val days = diffSeconds / 86400
                textView.text = StringCompact.format2(
                    rawText,
                    days.toString(),
                    textView.resources.getString(R.string.archive_delete_time_unit_day)
                )
                textView.setTextColor(textView.resources.getColor(R.color.light_dark, null))
            }

            // Reached for 86401 to 172800 seconds, so days comes out as 1, or as 2 at exactly
            // 172800; the neutral color is kept.
            diffSeconds > 86400 -> {
                // One to two days left
                val rawText =
                    textView.resources.getString(R.string.archive_delete_time_format_day)
                val days = diffSeconds / 86400
                textView.text = StringCompact.format2(
                    rawText,
                    days.toString(),
                    textView.resources.getString(R.string.archive_delete_time_unit_day)
                )
                textView.setTextColor(textView.resources.getColor(R.color.light_dark, null))
            }

            // Covers 3601 to 86400 seconds; e.g. 7200 gives 2 hours, and from this branch down the
            // text turns red.
            diffSeconds > 3600 -> {
                // More than an hour left
                val rawText =
                    textView.resources.getString(R.string.archive_delete_time_format_hours)
                val hours = diffSeconds / 3600
                textView.text = StringCompact.format2(
                    rawText,
                    hours.toString(),
                    textView.resources.getString(R.string.archive_delete_time_unit_hour)
                )
                textView.setTextColor(textView.resources.getColor(R.color.sb_plus_red, null))
            }

            else -> {
                // An hour or less left
                val rawText =
                    textView.resources.getString(R.string.archive_delete_time_format_hour)
                // Covers 1 to 3600 seconds: integer division gives 1 only at exactly 3600 and 0
                // below it, e.g. 1800 seconds shows 0 hours.
                val hours = diffSeconds / 3600
                textView.text = StringCompact.format2(
                    rawText,
                    hours.toString(),
                    textView.resources.getString(R.string.archive_delete_time_unit_hour)
                )
                textView.setTextColor(textView.resources.getColor(R.color.sb_plus_red, null))
            }

        }

    }

    override fun onBindData(data: ArchiveWrappedData) {
        wrappedData = data
        // While recording, the more button is hidden and the cover tap is disabled, and the mask
        // and processing views are shown instead.
        val isRecording: Boolean =
            data.archive.state == ArchiveMetadata.ArchiveState.RECORDING
        // A visibility value of 1 is treated as public; only an archive that is both recording and
        // public shows the cancel auto-publish button.
        val isPublic: Boolean = data.archive.visibility == 1

        // Cover photo
        data.archive.coverPhotoUrl?.takeIf { it.trim().isNotEmpty() }?.let {
            // A null, empty or whitespace-only cover URL clears the image; otherwise the URL goes
            // through Singleton's CDN mapping and loads with a placeholder.
            loadUrlWithPlaceholder(
                binding.archiveInfoImage,
                Singleton.getInstance().getCdnUrl(it),
                R.drawable.ic_image_holder_rect
            )
        } ?: binding.archiveInfoImage.setImageDrawable(null)


        // Clickable unless recording
        binding.archiveInfoImage.isClickable = !isRecording


        setVisible(
            binding.more,
            !isRecording
        )
        setVisible(
            binding.archiveMask,
            isRecording
        )

        setVisible(
            binding.archiveProcessing, isRecording
        )
        setVisible(
            binding.cancelAutoPublish, isRecording && isPublic
        )

        // createdAt is narrowed to Int before the relative time is formatted.
        binding.subtitleText.text =
            Singleton.getInstance().getRecentTimeAgo(data.archive.createdAt.toInt())
        updateDeleteTimeText(binding.archiveInfoDeleteTime, data.archive.expiredTime)


    }

    private fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

}
