/*
 * Renders a hot-page billboard section as a looping banner pager and reports banner clicks and
 * swipes as log events. bind rebuilds the banners list from the section's grids, creates and
 * configures the pager adapter only on the first bind, and re-attaches the click listener every
 * time. The swipe and click handlers read that same list and write into bannerLogData, which bind
 * replaces on each call, so nothing is logged before the first bind.
 */
package com.ixberel.media17.modules.hotlivev2.viewholder

import android.app.Activity
import android.util.Pair
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.adapter.BannerPagerAdapter
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.LayoutSectionBillboardBinding
import com.ixberel.media17.model.data.BannerData
import com.ixberel.media17.modules.hotlivev2.interfaces.SectionItemContract
import com.ixberel.media17.modules.hotlivev2.model.GridModel
import com.ixberel.media17.modules.hotlivev2.model.SectionBannerLogData
import com.ixberel.media17.modules.hotlivev2.model.SectionModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.utils.gacampaign.UTMParameter
import com.ixberel.media17.utils.view.RecyclerViewStateReporter
import com.ixberel.media17.utils.view.ViewStateListener
import com.ixberel.media17.view.BannerView
import com.ixberel.ui.view.viewpager.infinite.LoopViewPager
import kotlin.Lazy
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SectionBillboardHolder(val binding: LayoutSectionBillboardBinding) : SectionHolder(binding.root), KoinComponent {

    companion object {

        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup?) : SectionBillboardHolder {
            val binding = LayoutSectionBillboardBinding.inflate(inflater, parent, false)
            return SectionBillboardHolder(binding)
        }
    }

    /**
     * Resolved from Koin only when logEventManager is first read, which happens on the first
     * banner click.
     */
    private val logEventManagerLazy: Lazy<LogEventManager> = inject()

    private val bannerView = binding.viewFlipperCtl
    private var pagerAdapter: BannerPagerAdapter? = null
    private var bannerLogData: SectionBannerLogData? = null

    /**
     * Refilled in place on every bind; it is handed to the adapter when the adapter is created,
     * and swipe indexes are looked up in it.
     */
    private val banners = ArrayList<BannerData.Banners>()

    init {
        // Registered once per holder; the lambda reads banners and bannerLogData when a swipe
        // happens, so it sees whatever the latest bind stored.
        bannerView.setSwipeListener { direction, index, fromUser ->
            onBannerSwiped(bannerView, direction, index, fromUser)
        }
    }

    /**
     * Logs the click with the banner's id, stream id and index, then hands the banner to AppLogic
     * for navigation; both steps run only when bannerLogData is set, and the view's context must
     * be an Activity or the cast throws.
     */
    private fun onBannerClicked(bannerView: BannerView,
                                sectionModel: SectionModel,
                                adapter: PagerAdapter,
                                index: Int,
                                banner: BannerData.Banners) {
        logEventManager.onUserInteraction()
        bannerLogData?.apply {
            // 轉換完成的 bannerData.
            bannerId = banner.id.toString()
            // Banners that carry no liveModel log an empty stream id.
            streamId = banner.content?.liveModel?.streamID ?: ""
            xPosition = index
            val tag = GenericLogEventTag.TagBuilder("banner_clicked")
                    .prefix("Live_HotpageV3")
                    .component(ComponentType.BANNER.value, logDataString)
                    .build()
            tag.sendLogEvent(bannerView.context)
            AppLogic.getInstance().handleBannerClick(null, bannerView.context as Activity,
                    banner, true, LiveStreamActivity.EnterFrom.HOT_LIVE_V2_TOP_BANNER, sectionModel.id)
        }
    }

    private fun onBannerSwiped(bannerView: BannerView,
                               direction: LoopViewPager.Direction,
                               index: Int,
                               fromUser: Boolean) {
        if (banners.isEmpty()) { return }
        // A swipe can arrive while the list is empty or after a rebind shrank it; such indexes are
        // ignored rather than logged.
        if (index !in banners.indices) { return }
        val banner = banners[index]
        bannerLogData?.apply {
            bannerId = banner.id.toString()
            streamId = banner.content?.liveModel?.streamID ?: ""
            xPosition = index
            // Only RIGHT is logged as a right swipe; every other direction value is logged as a
            // left swipe.
            if (direction == LoopViewPager.Direction.RIGHT) {
                GenericLogEventTag.TagBuilder("billboard_banner_swipe_right")
                        .prefix("Live_HotpageV3")
                        .keyword("f089e16f-65e7-4ee0-a185-69e95e9bd424")
                        .component(ComponentType.BANNER.value, bannerLogData?.logDataString)
                        .build()
                    .sendLogEvent(bannerView.context)
            } else {
                GenericLogEventTag.TagBuilder("billboard_banner_swipe_left")
                        .prefix("Live_HotpageV3")
                        .keyword("4dd3be91-ad09-481b-9ec1-ae13a8e00da2")
                        .component(ComponentType.BANNER.value, bannerLogData?.logDataString)
                        .build()
                        .sendLogEvent(bannerView.context)
            }
        }
    }

    override fun bind(sectionModel: SectionModel,
                      sectionItemPresenter: SectionItemContract.SectionItemPresenter,
                      stateReporter: RecyclerViewStateReporter?,
                      position: Int,
                      countPerRow: Int) {
        // A fresh log record per bind, with empty banner and stream ids and xPosition -1 until a
        // click or swipe fills them in.
        bannerLogData = SectionBannerLogData(countPerRow, sectionModel.id.toString(), "", "", -1, position)
        if (banners.isNotEmpty()) {
            banners.clear()
        }
        // Each grid yields at most one banner; grids with no banner, or a stream that converts to
        // null, are skipped, so banner indexes can differ from grid indexes. For example, grids
        // [BANNER, STREAM, other with null banner] give two banners at indexes 0 and 1.
        sectionModel.grids?.map {
            val bannerData = when(it.type) {
                GridModel.GridType.BANNER -> it.banner?.apply {
                    // A banner keeps the VOD file type; any other banner file type is replaced
                    // with IMAGE_WITH_RADIUS.
                    setFileType(if (it.banner?.fileType == BannerData.FileType.VOD) BannerData.FileType.VOD.value else BannerData.FileType.IMAGE_WITH_RADIUS.value)
                }
                GridModel.GridType.STREAM -> it.stream?.toPinToTopBanner()?.apply {
                    setFileType(BannerData.FileType.PROMOTE.value)
                }
                else -> it.banner
            }
            bannerData?.let { data -> banners.add(data) }
        }
        // Adapter and view settings are applied only on the first bind of this holder; later binds
        // reuse them, so the interval, ratio and visibility listener keep the values from that
        // first section.
        if(pagerAdapter == null) {
            pagerAdapter = BannerPagerAdapter(bannerView.context, banners)
            // The visibility listener is registered only when the first banner is a promoted
            // stream and the ijk-player test flag is off.
            if (banners.isNotEmpty() && banners[0].fileType == BannerData.FileType.PROMOTE && !AppLogic.getInstance().isIjkPlayerTesting) {
                stateReporter?.registerListener(position, object: ViewStateListener<Pair<Int, Int>> {
                    override fun onStateChanged(state: Pair<Int, Int>) {
                        val adapter = pagerAdapter ?: return
                        // Shows the billboard only when the state's second value equals the
                        // position captured at the first bind; with position 0, a state of (x, 0)
                        // turns it on and (x, 2) turns it off.
                        adapter.setBillboardVisibility(state.second == position)
                    }
                })
            }
            pagerAdapter?.setCampaignSource(UTMParameter.Content.TAB_HOTV3_TOP.toString())
            bannerView.setAdapter(pagerAdapter)
            bannerView.hideIndicator()
            bannerView.viewPager.setBoundaryCaching(true)
            bannerView.setBannerViewRatio("banner_ratio_17_6")
            // scrollInterval is multiplied by 1000, so a value of 5 is passed as 5000.
            bannerView.setBannerInterval(sectionModel.scrollInterval * 1000)
        }
        // Set again on every bind so that clicks report the id of the current sectionModel rather
        // than the one from the first bind.
        pagerAdapter?.setListener { pagerAdapter, index, bannerData ->
            onBannerClicked(bannerView, sectionModel, pagerAdapter, index, bannerData)
        }
        // Needed because the banners list was refilled after the adapter was created.
        pagerAdapter?.notifyDataSetChanged()
    }

    private val logEventManager : LogEventManager
        get() = logEventManagerLazy.value
}
