/*
 * Drives a horizontal ViewPager2 of promotion banners, wrapped in EndlessSizeAdapter, moving one
 * page forward every autoScrollDelay milliseconds while auto-scroll is on. bindBanners hands the
 * list to promotionAdapter and jumps to the start position that EndlessSizeAdapter gives for that
 * size. startAutoScroll registers pageChangeCallback and schedules scrollNextRunnable, and
 * stopAutoScroll undoes both. Each page selection reposts the runnable, so a manual swipe restarts
 * the timer, and it reports the swipe direction through matomoScrollEvent. Each start should be
 * paired with a stop, because every start registers the callback again.
 */
package com.ixberel.media17.modules.genrelive.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixberel.media17.databinding.HolderGenreLiveBannerRowBinding
import com.ixberel.media17.modules.banner.BannerGroup
import com.ixberel.media17.modules.banner.BannerInfo
import com.ixberel.media17.modules.genrelive.adapter.PromotionBannerAdapter
import com.ixberel.media17.modules.genrelive.util.EndlessSizeAdapter

class BannerRowViewHolder(
    private val binding: HolderGenreLiveBannerRowBinding,
    val autoScrollDelay: Long,
    private val openBanner: (BannerInfo) -> Unit = {},
    val matomoScrollEvent: (scrollDirection: Int) -> Unit = {},
    private val loadUrl: ImageView.(url: String?) -> Unit = {}
) : RecyclerView.ViewHolder(binding.root) {
    // Built from the constructor values before the init block runs, so init can wrap it in
    // EndlessSizeAdapter.
    private val promotionAdapter = PromotionBannerAdapter(openBanner, loadUrl)
    private val bannerPager get() = binding.pager

    private val scrollNextRunnable = object : Runnable {
        override fun run() {
            // Moves one page forward. At currentItem Int.MAX_VALUE - 1 the sum wraps to 0, and
            // that jump is made without animation because count != 0 is false.
            val count = (bannerPager.currentItem + 1) % Int.MAX_VALUE
            bannerPager.setCurrentItem(count, count != 0)
        }
    }

    private val pageChangeCallback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            // Starts at 0 and changes only in onPageSelected, so it holds the page that was last
            // selected.
            private var lastPosition = 0
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // While the pager is on page 0, settling or starting a drag moves it, without
                    // animation, to the page whose index is promotionAdapter.itemCount. With 4
                    // banners that is page 4.
                    if (lastPosition == 0) bannerPager.setCurrentItem(
                        promotionAdapter.itemCount,
                        false
                    )
                } else if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    if (lastPosition == 0) bannerPager.setCurrentItem(
                        promotionAdapter.itemCount,
                        false
                    )
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                itemView.run {
                    // Removing before posting keeps at most one pending runnable, so every
                    // selection, manual or automatic, restarts the full delay.
                    removeCallbacks(scrollNextRunnable)
                    postDelayed(scrollNextRunnable, autoScrollDelay)
                }
                // Reports 1 for a move to a higher page and -1 for a move to a lower one.
                // Selecting the same page again reports nothing.
                if (position > lastPosition) matomoScrollEvent(1)
                else if (position < lastPosition) matomoScrollEvent(-1)
                lastPosition = position
            }
        }

    fun bindBanners(banner: BannerGroup) {
        promotionAdapter.submitList(banner.bannerInfos)
        // The start index comes from EndlessSizeAdapter for this banner count and is set without
        // animation.
        val currentItem = EndlessSizeAdapter.initialPosition(banner.bannerInfos.size)
        bannerPager.setCurrentItem(currentItem, false)
    }

    fun startAutoScroll() {
        bannerPager.registerOnPageChangeCallback(pageChangeCallback)
        itemView.run {
            // Clears any pending runnable first, so repeated starts do not queue several page
            // moves.
            removeCallbacks(scrollNextRunnable)
            postDelayed(scrollNextRunnable, autoScrollDelay)
        }
    }

    fun stopAutoScroll() {
        bannerPager.unregisterOnPageChangeCallback(pageChangeCallback)
        itemView.removeCallbacks(scrollNextRunnable)
    }

    init {
        bannerPager.apply {
            adapter = EndlessSizeAdapter(promotionAdapter)
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
        }
    }

    companion object {
        @JvmStatic
        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            openBanner: (BannerInfo) -> Unit,
            matomoScrollEvent: (scrollDirection: Int) -> Unit = {},
            loadUrl: ImageView.(url: String?) -> Unit,
            autoScrollDelay: Long = 5000L
        ): BannerRowViewHolder {
            val binding = HolderGenreLiveBannerRowBinding.inflate(inflater, parent, false)
            return BannerRowViewHolder(
                binding, autoScrollDelay, openBanner, matomoScrollEvent, loadUrl
            )
        }
    }
}
