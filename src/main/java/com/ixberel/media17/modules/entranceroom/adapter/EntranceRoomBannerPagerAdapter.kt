/*
 * Shows a list of live models as swipeable banner pages: each page is an inflated item layout
 * holding an image view that shows the model's thumbnail, or a placeholder when there is no URL or
 * loading fails. instantiateItem shifts the pager position back by one and wraps it into the model
 * list before building the page, and destroyItem removes the same view. A click on a banner goes
 * through ClickCheckerAspect's page-name logging in aspectClick. After that, dispatchClick calls
 * the registered EntranceRoomBannerPagerAdapterListener with the adapter, the wrapped position and
 * the model.
 */
package com.ixberel.media17.modules.entranceroom.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.viewpager.widget.PagerAdapter
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogAction
import com.fenvolor.core.logevent.generic.extensions.getLogExtra
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogType
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class EntranceRoomBannerPagerAdapter(context: Context, models: List<LiveModel>?) : PagerAdapter() {

    private val context: Context
    private val models: List<LiveModel>
    private val inflater: LayoutInflater
    /**
     * Stays true until the first delayed image load has run, so only loads before that can be
     * postponed.
     */
    private var firstLoad = true
    /**
     * Optional; when it is null, banner clicks are still logged but nothing else happens.
     */
    private var listener: EntranceRoomBannerPagerAdapterListener? = null

    @DrawableRes
    private fun getPlaceholderRes(): Int {
        return R.drawable.live_intro_profileimg
    }

    init {
        this.inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.context = context
        // A null list becomes an empty list, so models is never null.
        this.models = models ?: ArrayList()
    }

    /**
     * While firstLoad is set and the image view has no width yet, the load is posted 250 ms later
     * so the view can be laid out first. Once a delayed load has run, and whenever the view
     * already has a width, the load runs at once.
     */
    private fun loadImageDelayed(model: LiveModel, imageView: ImageView) {
        if (!firstLoad || imageView.width > 0) {
            loadImage(model, imageView)
        } else {
            imageView.postDelayed({
                loadImage(model, imageView)
                firstLoad = false
            }, 250)
        }
    }

    /**
     * Turns the model's thumbnail into a URL through Singleton. An empty URL shows the placeholder
     * resource instead, and any exception is logged and also falls back to the placeholder.
     */
    private fun loadImage(model: LiveModel, imageView: ImageView) {
        val placeholderRes = getPlaceholderRes()
        try {
            val url = Singleton.getInstance().getThumbnailUrl(model.thumbnail)
            if (!TextUtils.isEmpty(url)) {
                LoadImageExt.loadUrlWithPlaceholder(imageView, url, placeholderRes)
            } else {
                LoadImageExt.loadResourceFull(imageView, placeholderRes)
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            LoadImageExt.loadResourceFull(imageView, placeholderRes)
        }
    }

    /**
     * @param position index in the model list
     * @return view
     */
    private fun createBannerView(position: Int): View {
        // Any failure, including a position outside models, is logged and yields an empty View, so
        // the pager still gets a page.
        try {
            val model = models[position]

            val bannerView = inflater.inflate(R.layout.view_entrance_room_banner_item, null)
            val container = bannerView.findViewById<RelativeLayout>(R.id.entrance_room_banner_item_root)

            // The root consumes every touch that reaches it. The image view added below gets
            // touches first and handles clicks.
            bannerView.setOnTouchListener { _, _ -> true }

            // The image view is created in code and given no id, so its id stays View.NO_ID.
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            container.addView(imageView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)

            // The listener captures the already-wrapped position, not the raw pager position.
            imageView.setOnClickListener(BannerOnClickListener(this, position, model))

            loadImageDelayed(model, imageView)

            return bannerView
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }

        return View(context)
    }

    fun setListener(listener: EntranceRoomBannerPagerAdapterListener?) {
        this.listener = listener
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Pages are identified by the view instance itself, which is what instantiateItem returns.
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Relies on the object being the view that instantiateItem added.
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return models.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // pager positions are shifted by one and wrapped into the model list
        var position = position
        // With count 3: pager position 0 gives -1, which becomes 2 (the last model); position 1
        // gives 0; position 2 gives 1; position 4 gives 0. For a non-negative position the
        // remainder is never below -1.
        position = (position - 1) % count
        if (position <= 0) {
            if (position == -1) {
                position = count - 1
            } else
                position = 0
        }
        val view = createBannerView(position)
        // Index 0 inserts the page before the container's existing children.
        container.addView(view, 0)

        return view
    }

    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
    }

    override fun finishUpdate(container: ViewGroup) {
        super.finishUpdate(container)
    }

    /**
     * Implemented by the screen that owns the pager; gets the adapter, the wrapped model index and
     * the model clicked.
     */
    fun interface EntranceRoomBannerPagerAdapterListener {
        fun onBannerClick(pagerAdapter: PagerAdapter, position: Int, model: LiveModel)
    }

    /**
     * Holds everything needed for one banner's click, so no lookup into models is needed when the
     * click happens.
     */
    private class BannerOnClickListener(private val adapter: EntranceRoomBannerPagerAdapter,
                                        private val position: Int,
                                        private val model: LiveModel)
        : View.OnClickListener {

        companion object {
            /**
             * Built once when the companion is initialised; onClick uses it to create a join point
             * for each click.
             */
            private lateinit var onClickStaticPart: JoinPoint.StaticPart

            init {
                initStaticParts()
            }

            private fun initStaticParts() {
                // Describes the onClick(View) method of this class so the aspect can read its
                // signature and annotations.
                val factory = Factory("EntranceRoomBannerPagerAdapter.java", BannerOnClickListener::class.java)
                onClickStaticPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                                "com.ixberel.media17.modules.entranceroom.adapter.EntranceRoomBannerPagerAdapter\$BannerOnClickListener",
                                "android.view.View", "v", "", "void"), 173)
            }

            /**
             * Disables the clicked view while the listener runs so it cannot be clicked again in
             * the meantime. The listener's exceptions are caught, so the view is always
             * re-enabled.
             */
            private fun dispatchClick(listener: BannerOnClickListener, view: View, point: JoinPoint) {
                view.isEnabled = false

                try {
                    listener.adapter.listener?.onBannerClick(listener.adapter, listener.position, listener.model)
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                }

                view.isEnabled = true
            }

            /**
             * Works out a page name and view id for a log event, sends it when both are known, and
             * then dispatches the click. An exception anywhere in the logging still leads to
             * dispatchClick, so a click is never lost.
             */
            private fun aspectClick(listener: BannerOnClickListener, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
                aspect.logFromAspect("target start==============================")
                try {
                    val signature = joinPoint.signature as MethodSignature?
                    val args = joinPoint.args
                    val cView = args[0] as View
                    var currentPageName: String? = null
                    val method = signature?.method
                    if (method != null) {
                        // This annotation skips logging entirely and only dispatches.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            dispatchClick(listener, view, joinPoint)
                            aspect.logFromAspect("DeprecatedGenericLogEvent method=" + method.name + " is return")
                            aspect.logFromAspect("target end==============================")
                            return
                        } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val paths = GenericLogEventManager.getInstance().path
                            currentPageName = if (paths.isNotEmpty()) paths.last() else null
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Skips logging only when the clicked view has an id listed in the
                            // annotation's resIds.
                            if (cView.id != -1 && annotation.resIds.contains(cView.id)) {
                                dispatchClick(listener, view, joinPoint)
                                aspect.logFromAspect("DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }

                    val viewId: String?

                    if (cView.id != -1) {
                        viewId = cView.resources.getResourceEntryName(cView.id)
                        aspect.logFromAspect("viewId=$viewId")
                    } else {
                        viewId = null
                        aspect.logFromAspect("viewId=$viewId")
                    }

                    // Falls back to the manager's page name for the click target and view.
                    if (currentPageName == null) {
                        currentPageName = GenericLogEventManager.getInstance().getCurrentPageName(joinPoint.target, cView)
                    }

                    val keyword = cView.getLogKeyword()

                    // Only a view with a non-empty log keyword takes the aspect's previous page
                    // name when no page name was found.
                    if (keyword != null && keyword.isNotEmpty() && (currentPageName == null || currentPageName.length == 0)) {
                        currentPageName = aspect.getLogEventFrom().getPageName()
                    }

                    // A configured redirect replaces the page name.
                    if (currentPageName != null) {
                        val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(currentPageName)
                        if (pageRedirect != null) {
                            aspect.logFromAspect("switch event key from page name=" + currentPageName + " to page name=" + pageRedirect)
                            currentPageName = pageRedirect
                        }
                    }

                    val eventKeyDisplayName = GenericLogEventManager.getInstance().eventKeyDisplayName
                    // A display name set on the manager overrides every earlier choice.
                    if (eventKeyDisplayName != null) {
                        aspect.logFromAspect("custom event key display page name=$eventKeyDisplayName")
                        currentPageName = eventKeyDisplayName
                    }

                    // Treats an empty name like a missing one, so no event is sent with an empty
                    // page.
                    if (currentPageName != null && TextUtils.isEmpty(currentPageName))
                        currentPageName = null

                    if (currentPageName != null) {
                        // An event needs both a page name and a view id.
                        if (viewId != null) {
                            aspect.sendGenericLogEventFrom(currentPageName, viewId, cView.getLogAction(), cView.getLogType(), cView.getLogExtra(), keyword)
                        }

                        aspect.logFromAspect("custom event key display page name=$currentPageName")
                    }

                    aspect.logFromAspect("keyword=$keyword")

                    dispatchClick(listener, view, joinPoint)
                } catch (e: Exception) {
                    aspect.logFromAspect("Exception=" + e.message)
                    dispatchClick(listener, view, joinPoint)
                }

                aspect.logFromAspect("target end==============================")
            }
        }

        override fun onClick(view: View) {
            // the click goes through ClickCheckerAspect's page logging before it is dispatched
            val point = Factory.makeJP(onClickStaticPart, this, this, view)
            // The same join point is passed as both the plain and the proceeding join point.
            aspectClick(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
        }
    }

}
