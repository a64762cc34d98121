/*
 * Builds one ViewPager page per SectionShowViewModel and fills a cover image, a live label with a
 * looping Lottie animation and a next-reminder label; a null list gives zero pages. A tap on the
 * cover passes the page's model and the value 1 to the presenter's onItemClick. Each page's key
 * object is its root view, which is why isViewFromObject compares the two directly and destroyItem
 * casts the object back to a View to remove it.
 */
package com.ixberel.media17.modules.hotlivev2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.airbnb.lottie.LottieDrawable
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.HolderSectionShowItemBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.common.utils.DateUtils
import com.ixberel.media17.modules.hotlivev2.interfaces.SectionItemContract
import com.ixberel.media17.modules.hotlivev2.viewmodel.SectionShowViewModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.utils.Logs

class SectionShowViewPagerAdapter(
    private val models: List<SectionShowViewModel>?,
    private val sectionItemPresenter: SectionItemContract.SectionItemPresenter
) : PagerAdapter() {
    override fun destroyItem(container: ViewGroup, position: Int, view: Any) =
        container.removeView((view as View))

    override fun getCount(): Int {
        return models?.size ?: 0
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        val binding = HolderSectionShowItemBinding.inflate(inflater, container, false)
        val model = models?.get(position)
        val stream = model?.gridModel?.stream
        binding.apply {
            ivSectionShowCover.clicks(onClick = {
                sectionItemPresenter.onItemClick(ivSectionShowCover, model , 1)
            })
            // Any exception while the cover loads is caught and dropped, and the image stays as
            // inflated.
            try {
                val thumbCoverPicture =  model?.gridModel?.stream?.userInfo?.picture
                // With no picture, the gradient drawable is shown. Otherwise the picture name gets
                // the THUMBNAIL_ prefix and is resolved to a CDN URL, with the same gradient as
                // placeholder. Both paths use corner radius 10.
                if(thumbCoverPicture.isNullOrEmpty()){
                    with(LoadImageExt) {
                        ivSectionShowCover.loadResourceWithCorners(R.drawable.live_biography_bg_gradient, cornerRadius = 10)
                    }
                } else {
                    val url = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + thumbCoverPicture)
                    with(LoadImageExt) {
                        ivSectionShowCover.loadUrlWithCorners(url,
                            placeholderResId = R.drawable.live_biography_bg_gradient,
                            cornerRadius = 10)
                    }
                }
            }catch (ignore:Exception){}
            showLiveLabel.apply {
                // The live label is visible only when the stream status is 2 and hidden when there
                // is no stream.
                this.container.setVisible(stream?.status == 2)
                // Any non-null premiumContent switches the text to the ticket-exclusive string;
                // otherwise the literal LIVE is shown.
                label.text = stream?.premiumContent?.let{
                    container.context.getString(R.string.ticket_exclusive)
                } ?: "LIVE"
                try{
                    // Cancels any running animation, then loops live_anim without end. This
                    // happens even while the label container is hidden, and failures are logged
                    // and recorded instead of thrown.
                    animation.cancelAnimation()
                    animation.visibility = View.VISIBLE
                    animation.setAnimation(R.raw.live_anim)
                    animation.repeatCount = LottieDrawable.INFINITE
                    animation.playAnimation()
                }catch(e: Exception) {
                    LogDog.logThrowable(e)
                    Logs.recordException(e)
                }
            }
            viewSectionCommonLabel.apply {
                // Needs a stream with a nextReminder and a status other than 2, so this label and
                // the live label never show together.
                val isShowLabel = model?.gridModel?.stream?.let {
                    val nextReminderTimeNonNull = it.nextReminder != null
                    val isInCurrentTime = it.status != 2
                    nextReminderTimeNonNull && isInCurrentTime
                } ?: false
                containerSectionLabel.setVisible(isShowLabel)

                // The timestamp is multiplied by 1000 before formatting, for example 90 becomes
                // 90000. The text is set even when the container is hidden, and it is cleared when
                // there is no reminder.
                val nextTime = model?.gridModel?.stream?.nextReminder?.timestamp?.let { it * 1000 }
                if (nextTime != null) {
                    text = DateUtils.formatRelativeTime(
                        container.context.getString(R.string.streamer_schedule_today),
                        nextTime
                    )
                } else {
                    text = null
                }
            }
        }

        // PagerAdapter leaves attaching the page to instantiateItem, so the view must be added
        // here as well as returned as the key.
        container.addView(binding.root)
        return binding.root
    }
}
