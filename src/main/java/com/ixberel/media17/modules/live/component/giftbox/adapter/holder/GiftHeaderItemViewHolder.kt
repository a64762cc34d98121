/*
 * Binds the gift box header row to a looping banner pager and turns banner taps into adapter
 * events. onBindData builds a GiftBannerPagerAdapter whose click callback goes to onBannerAction,
 * which maps the banner's action type to one of the nested events and dispatches it. With more
 * than one banner the pager auto-slides and each swipe goes through onBannerSwiped. With a single
 * banner, sliding is stopped and that banner is checked once. Both paths call logPromoBannerShow
 * only when the banner on screen has a non-empty merchandise id.
 */
package com.ixberel.media17.modules.live.component.giftbox.adapter.holder

import android.view.View
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.adapter.GiftBannerPagerAdapter
import com.ixberel.media17.databinding.ItemGiftBannerBinding
import com.ixberel.media17.model.GiftBannerModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.ui.view.viewpager.infinite.LoopViewPager

class GiftHeaderItemViewHolder(private val binding: ItemGiftBannerBinding) :
    BaseAdapter.AdapterDataViewHolder<GiftBannerHeaderModel>(binding.root) {

    companion object {}

    /**
     * Events sent to the adapter's listener: the object events carry no data, and the class events
     * carry the value the handler needs.
     */
    object OnGoToMissionClickEvent : BaseAdapter.AdapterEvent()
    class OnButtonClickEvent(val id: String) : BaseAdapter.AdapterEvent()
    object OnArmyClickEvent : BaseAdapter.AdapterEvent()
    class OnUrlClickClickEvent(val title: String?, val url: String?) : BaseAdapter.AdapterEvent()
    class OnBannerClickEvent(val bannerRefId: Int) : BaseAdapter.AdapterEvent()
    class OnPromoBannerClickEvent(val merchandiseId: String) : BaseAdapter.AdapterEvent()

    override fun onBindData(data: GiftBannerHeaderModel) {
        val banners = data.banners

        /**
         * A new pager adapter is built on every bind, so the pager always shows this model's
         * banners; its click callback is the only route into onBannerAction.
         */
        val bannerPagerAdapter = GiftBannerPagerAdapter(banners, binding.root.context) {
            onBannerAction(it)
        }

        binding.bannerView.apply {
            setAdapter(bannerPagerAdapter)
            setBannerLayoutVisible(View.VISIBLE)
            hideIndicator()
        }

        /**
         * Auto-slide and swipe tracking need at least two pages to move between; for example,
         * three banners rotate at the 3000 interval and each one that comes into view is checked
         * for a promo id.
         */
        if (banners.size > 1) {
            binding.bannerView.apply {
                setAutoSlide(true)
                setBannerInterval(3000)
                startAutoSlide()

                // The listener captures this bind's data, so the swiped index is read against the
                // same banner list the adapter was built from.
                setSwipeListener { direction, index, isSwiped ->
                    onBannerSwiped(data, direction, index, isSwiped)
                }
            }
        } else {
            binding.bannerView.apply {
                setAutoSlide(false)
                // The bound view can be bound again, so sliding is explicitly turned off and
                // stopped rather than left as a previous bind set it.
                stopAutoSlide()

                // A lone banner never produces a swipe event, so its promo impression is logged
                // here, once per bind.
                val merchandiseId = banners[0].merchandiseID
                if (!merchandiseId.isNullOrEmpty()) {
                    logPromoBannerShow(merchandiseId)
                }
            }
        }
    }

    private fun onBannerAction(model: GiftBannerModel) {
        // Only these five action types produce an event; every other type falls into the empty
        // else branch, so the tap does nothing. ELITE sends the fixed id "m_level".
        when (model.actionType) {
            GiftBannerModel.ActionType.ARMY -> dispatchEvent(OnArmyClickEvent)
            GiftBannerModel.ActionType.LINK -> dispatchEvent(
                OnUrlClickClickEvent(
                    model.bannerTitle,
                    model.bannerURL
                )
            )
            GiftBannerModel.ActionType.EVENT -> dispatchEvent(OnBannerClickEvent(model.bannerRefID))
            GiftBannerModel.ActionType.ELITE -> dispatchEvent(OnButtonClickEvent("m_level"))
            GiftBannerModel.ActionType.PROMO -> dispatchEvent(OnPromoBannerClickEvent(model.merchandiseID))
            else -> {}
        }
    }

    // Logs a promo banner impression whenever the banner swiped into view carries a merchandise id
    private fun onBannerSwiped(
        data: GiftBannerHeaderModel,
        direction: LoopViewPager.Direction,
        index: Int,
        isSwiped: Boolean
    ) {
        val banners = data.banners
        // The index is used directly as a position in banners, so it must fall within the list's
        // range.
        val swipedBanner = banners[index]
        val merchandiseId = swipedBanner.merchandiseID
        if (!merchandiseId.isNullOrEmpty()) {
            logPromoBannerShow(merchandiseId)
        }
    }

    private fun logPromoBannerShow(merchandiseId: String) {
        // Builds an onPromoBannerShow tag with a fixed keyword and the "current" prefix, and
        // attaches the merchandise id under the MERCHANDISE_ID component key.
        GenericLogEventUtils.setTag(
            GenericLogEventTag.TagBuilder("onPromoBannerShow")
                .keyword("056f13f9-41aa-4994-81bf-e2cd64512edc")
                .prefix("current")
                .component(ComponentType.MERCHANDISE_ID.key, merchandiseId)
                .build()
        )
    }
}
