/*
 * Shows one archived video as a list item and turns clicks into adapter events. The constructor
 * fixes the item width and the thumbnail's shape once, and installs click listeners that read
 * whichever item was bound last. Each bind stores the item, fills the text fields and loads the
 * thumbnail.
 */
package com.ixberel.media17.modules.hotlivev2.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractDataViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.LayoutHomeArchiveVideoInfoBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.model.ArchiveVideoInfo

class ArchiveVideoInfoViewHolder(
    val binding: LayoutHomeArchiveVideoInfoBinding,
    private val aspectRatio: Float,
    private val width: Int?
) : AbstractDataViewHolder<ArchiveVideoInfo>(binding.root) {

    /**
     * Stays null until the first bind, so clicks before then dispatch nothing.
     */
    private var boundData: ArchiveVideoInfo? = null

    init {
        // A null width keeps the width set by the inflated layout.
        width?.let {
            binding.root.layoutParams.width = it
        }

        // 封面比例由 aspectRatio 決定
        (binding.thumbnail.layoutParams as ConstraintLayout.LayoutParams)
            .dimensionRatio = "H,${aspectRatio}:1"

        // Listeners are installed once per holder, not per bind; they look up boundData when
        // clicked, so a recycled holder reports its current item.
        bindClickListeners()
    }

    /**
     * The title and the thumbnail both open the video; openId reports the user id instead.
     */
    private fun bindClickListeners() {
        binding.openId.clicks {
            boundData?.userId?.let {
                dispatchEvent(
                    OpenIdClickEvent(it)
                )
            }
        }
        binding.title.clicks {
            boundData?.id?.let {
                dispatchEvent(
                    OpenArchiveVideoEvent(it)
                )
            }
        }

        binding.thumbnail.clicks {
            boundData?.id?.let {
                dispatchEvent(
                    OpenArchiveVideoEvent(it)
                )
            }
        }
    }

    fun bindData(data: ArchiveVideoInfo) {
        boundData = data
        binding.run {
            title.text = data.title
            durationText.text = data.viewCount
            openId.text = data.openId
            firstText.text = Singleton.getInstance().getRecentTimeAgo(data.createdTime.toInt())
            // Option 0 is used when duration is at least 3600 and option 4 otherwise, so 3599
            // takes option 4.
            secondText.text = AppLogic.getInstance().formatTimeByOption(
                data.duration,
                if (data.duration >= 3600L) 0 else 4
            )

            // Queues the load on the view's message queue so it runs after the current binding
            // pass.
            thumbnail.post {
                loadUrlWithScale(
                    thumbnail,
                    data.thumbnail
                )
            }
        }
    }

    override fun onBindData(data: ArchiveVideoInfo) {
        bindData(data)
    }

    data class OpenArchiveVideoEvent(
        val archiveId: String
    ) : BaseAdapter.AdapterEvent()

    data class OpenIdClickEvent(
        val userId: String
    ) : BaseAdapter.AdapterEvent()

    companion object {
        @JvmStatic
        fun create(
            inflater: LayoutInflater,
            group: ViewGroup?,
            aspectRatio: Float,
            width: Int?
        ): ArchiveVideoInfoViewHolder {
            // Inflates without attaching to the parent, which the RecyclerView attaches itself
            // later.
            return ArchiveVideoInfoViewHolder(
                binding = LayoutHomeArchiveVideoInfoBinding.inflate(
                    inflater,
                    group,
                    false
                ),
                aspectRatio = aspectRatio,
                width = width
            )
        }
    }
}
