package com.ixberel.media17.modules.iap.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.layoutInflater
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.AdapterIapOwnerListItemBinding
import com.ixberel.media17.modules.army.extension.ArmyExt
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import com.ixberel.media17.modules.common.model.OverviewModel
import com.ixberel.media17.utils.TimeUtil

class SubscribersAdapter(private val items: List<Any>?) : RecyclerView.Adapter<SubscribersAdapter.ViewHolder>() {

    /**
     * A null list is shown as an empty list.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Items of any other type get no bind call.
        when (val item = items?.get(position)) {
            is OverviewModel -> holder.bindOverview(item)
            is ArmyInfoModel -> holder.bindArmyInfo(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(AdapterIapOwnerListItemBinding.inflate(parent.layoutInflater))

    class ViewHolder(private val viewBinding: AdapterIapOwnerListItemBinding) : AbstractViewHolder(viewBinding.root) {
        companion object {}

        fun bindOverview(model: OverviewModel) {
            // The CDN key is the picture prefixed with "THUMBNAIL_". It is null when the streamer
            // or picture is missing, and placeholder_gray is passed for that case.
            val avatarUrl = model.streamer?.picture?.let { Singleton.getInstance().getCdnUrl("THUMBNAIL_$it") }
            loadUrlWithPlaceholderOnly(viewBinding.ivStreamerAvatar, avatarUrl, R.drawable.placeholder_gray)

            // Holders are reused across both item types, so each bind path sets the visibility of
            // all three views.
            viewBinding.countdownView.setVisible(false)
            viewBinding.ivTypeIcon.setVisible(false)
            viewBinding.tvExpiredDate.setVisible(false)

            viewBinding.dateText.text = viewBinding.root.context.resources.getString(R.string.xiaozhi_subscription)
            viewBinding.priceText.text = viewBinding.root.context.resources.getString(R.string.general_upper)
            viewBinding.statusText.text = model.streamer?.displayName

            // expireTimeMs is in milliseconds. The tick passes it to formatCountdown in seconds,
            // so 90000 becomes 90.
            viewBinding.countdownView.h(model.expireTimeMs)
            // Refresh the remaining time every second
            viewBinding.countdownView.g(1000) { _, _ ->
                viewBinding.nameText.text = TimeUtil.formatCountdown(model.expireTimeMs / 1000)
            }
        }

        fun bindArmyInfo(model: ArmyInfoModel) {
            val avatarUrl = model.displayInfo?.picture?.let { Singleton.getInstance().getCdnUrl("THUMBNAIL_$it") }
            loadUrlWithPlaceholderOnly(viewBinding.ivStreamerAvatar, avatarUrl, R.drawable.placeholder_gray)

            // Army rows show the rank icon and expiry date but no countdown.
            viewBinding.countdownView.setVisible(false)
            viewBinding.ivTypeIcon.setVisible(true)
            viewBinding.tvExpiredDate.setVisible(true)

            viewBinding.dateText.text = ArmyExt.getRankName(model.rank)
            viewBinding.priceText.text = viewBinding.root.context.getString(R.string.pay_via_xiaozhui_level)
            viewBinding.statusText.text = model.displayInfo.displayName

            viewBinding.ivTypeIcon.setImageResource(ArmyExt.getRankSmallIconResId(model.rank))
            // endTime is in seconds and is scaled to milliseconds for formatDate, so 60 becomes
            // 60000.
            viewBinding.tvExpiredDate.text = TimeUtil.formatDate(model.endTime * 1000)
        }
    }
}
