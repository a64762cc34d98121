/*
 * View holder for a section whose only content is a banner for starting a group stream. Each bind
 * loads region-specific banner artwork, routes banner clicks to a keyword log event and then to
 * the optional listener, and shows the banner only while group calls are available. Instances come
 * from create, which inflates the layout without attaching it to the parent.
 */
package com.ixberel.media17.modules.hotlivev2.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.ixberel.media17.R
import com.ixberel.media17.databinding.HolderSectionGroupStreamOnlyBannerBinding
import com.ixberel.media17.modules.generic.extensions.logViewKeyword
import com.ixberel.media17.modules.groupcall.utils.GroupCallUtils
import com.ixberel.media17.modules.hotlivev2.interfaces.SectionItemContract
import com.ixberel.media17.modules.hotlivev2.model.SectionModel
import com.ixberel.media17.utils.view.RecyclerViewStateReporter

class GroupStreamSectionOnlyBannerHolder(
    private val binding: HolderSectionGroupStreamOnlyBannerBinding
) : SectionHolder(binding.root) {

    // Banner artwork depends on the region the build is configured for.
    private fun getStartIconRes(): Int {
        // The code comes from string resources, so it follows the resource configuration; "CN",
        // "TW" and "HK" share one image, and any other value, such as "US", falls back to img_eng.
        val countryCode = binding.root.resources.getString(R.string.country_code)
        return when (countryCode) {
            "JP" -> R.drawable.img_jp
            "CN", "TW", "HK" -> R.drawable.img_tw
            else -> R.drawable.img_eng
        }
    }

    /**
     * Read when the banner is clicked rather than at bind time, so it can be set after binding;
     * while null, a click is only logged.
     */
    var listener: GroupStreamSectionHolder.GroupStreamSectionHolderListener? = null

    override fun bind(
        model: SectionModel,
        sectionItemPresenter: SectionItemContract.SectionItemPresenter,
        reporter: RecyclerViewStateReporter?,
        sectionIndex: Int,
        pageIndex: Int,
    ) {
        val bannerImage = binding.ivStartGroupStream
        loadResourceCorner(bannerImage, getStartIconRes(), height = 10)
        // Reassigned on every bind, so a recycled holder replaces its previous click handler
        // instead of adding another one.
        bannerImage.setOnClickListener @DeprecatedGenericLogEvent { view ->
            view.logViewKeyword("createGroupCallButton")
            listener?.onStartGroupStream()
        }
        // Set on every bind so a recycled holder reflects current availability rather than a state
        // left from an earlier bind.
        bannerImage.visibility =
            if (GroupCallUtils.isGroupCallAvailable()) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmStatic
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup?
        ): GroupStreamSectionOnlyBannerHolder {
            // attachToRoot is false because RecyclerView attaches item views itself.
            val binding = HolderSectionGroupStreamOnlyBannerBinding.inflate(inflater, parent, false)
            return GroupStreamSectionOnlyBannerHolder(binding)
        }
    }
}
