/*
 * Shows an entrance room as a PK card in the home live list. A full bind sizes the card, builds
 * the banner from the room's streams and sets the caption. Banner clicks read the stored room
 * model to build the item handed to the adapter listener. Payload-only rebinds leave the card as
 * it was.
 */
package com.ixberel.media17.modules.pk.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixberel.media17.Constants
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter
import com.ixberel.media17.adapter.recycleview.HomeLiveAdapter.HomeLiveAdapterListener.PressType
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.data.HomeLiveItem
import com.ixberel.media17.modules.entranceroom.model.EntranceRoomModel
import com.ixberel.media17.modules.pk.adapter.PKEntranceRoomBannerAdapter
import com.ixberel.media17.modules.pk.utils.assignPkInfosToStreams
import com.ixberel.media17.modules.revenuemonth.utils.inflateLayout
import com.ixberel.media17.view.BannerView

import kotlin.math.roundToInt

class PKEntranceRoomHolder(view: View, private val listener: HomeLiveAdapter.HomeLiveAdapterListener?) : RecyclerView.ViewHolder(view) {

    companion object {
        fun create(parent: ViewGroup, listener: HomeLiveAdapter.HomeLiveAdapterListener?): PKEntranceRoomHolder {
            val view = parent.inflateLayout(R.layout.item_home_live_pk_entrance_room)
            return PKEntranceRoomHolder(view, listener)
        }
    }

    /**
     * Reassigned on each full bind to what setupBanner returns, which is the same instance it was
     * given.
     */
    private var bannerView: BannerView = view.findViewById(R.id.holder_live_content_PK_banner_view)
    private val container: View = view.findViewById(R.id.holder_live_content_PK_container)
    private val captionView: TextView = view.findViewById(R.id.holder_live_content_PK_caption)
    /**
     * Both are set during bind: bannerList before the banner adapter is built, and entranceModel,
     * which banner clicks read later.
     */
    private lateinit var entranceModel: EntranceRoomModel
    private lateinit var bannerList: List<LiveModel>
    private val context = view.context

    // region PRIVATE

    private fun setupBanner(banner: BannerView, height: Int): BannerView {

        banner.let {

            // The image height is a fixed fraction of the card height: for example, 1000 px gives
            // 676 px.
            val imageHeight = (height * 0.67611337f).roundToInt()

            val adapter = PKEntranceRoomBannerAdapter(context, bannerList, imageHeight, object : PKEntranceRoomBannerAdapter.PKEntranceRoomBannerAdapterListener{
                override fun onBannerClick(position: Int, liveModel: LiveModel?) {
                    val item = HomeLiveItem()
                    item.liveModel = liveModel
                    item.isEnterFromPreview = false
                    // Read at click time, so the value bind assigns after this adapter is created
                    // is already there.
                    item.entranceRoomId = entranceModel.id
                    listener?.onItemPress(PressType.ENTRANCE_ROOM_PK, item, position)
                }
            })

            // Ratio mode is set to custom, and the card height is passed as that custom height;
            // the adapter is attached before auto slide starts.
            with(it) {
                setBannerLayoutVisible(View.VISIBLE)
                hideIndicator()
                setBannerViewRatio("banner_ratio_custom")
                setCustomHeight(height)
                setBannerInterval(5000)
                setAdapter(adapter)
                startAutoSlide()
            }
        }

        return banner
    }

    // endregion

    // region PUBLIC

    fun bind(model: EntranceRoomModel, payloads: List<Any>, height: Int, width: Int) {
        // Only a full bind (no payloads) rebuilds the card; partial updates keep the existing
        // banner and caption.
        if (payloads.isEmpty()) {

            // Must run before setupBanner, which hands this list to the banner adapter.
            bannerList = model.assignPkInfosToStreams()

            container.layoutParams.width = width
            container.layoutParams.height = height

            val margin = container.context.resources.getDimensionPixelOffset(R.dimen.common_common_20)
            val padding = container.context.resources.getDimensionPixelOffset(R.dimen.common_common_15)

            fun setMargin() {
                // Left padding uses the common_15 offset and right padding the common_20 offset;
                // top and bottom stay zero.
                container.setPadding(padding, 0, margin, 0)
            }

            setMargin()

            bannerView = setupBanner(bannerView, height)

            entranceModel = model

            with(captionView) {
                text = model.caption
                // Visibility follows the global flag, whether or not the caption text is empty.
                visibility = if (Constants.SHOW_CAPTION) View.VISIBLE else View.GONE
            }
        }
    }

    // endregion

}
