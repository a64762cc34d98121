/*
 * Shows TabModel items as a grid of thumbnails and turns taps into listener callbacks. The
 * thumbnail height is worked out once from the screen's shorter side. onBindViewHolder picks the
 * image URL and overlay icon from each model's stream type, then attaches a HandleOnClick that
 * remembers the bound position. On a tap, HandleOnClick runs a page and view-id logging sequence
 * through ClickCheckerAspect and GenericLogEventManager. It then looks up the model at that
 * position in the adapter's models list and passes it to the listener. The models list and
 * listener are set only at construction and are read by both the adapter and HandleOnClick.
 */
package com.ixberel.media17.modules.recommend.adapter

import android.content.Context
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getAffiliatedId
import com.fenvolor.core.logevent.generic.extensions.getContentId
import com.fenvolor.core.logevent.generic.extensions.getListIndex
import com.fenvolor.core.logevent.generic.extensions.getParentKeyword
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.utils.ArrayUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The constructor copies the caller's list into models, so adding or removing elements in that
 * list later does not change what the grid shows, and nothing in this class updates models
 * afterwards.
 */
class LabelGridAdapter(context: Context, list: ArrayList<TabModel>, listener: LabelGridAdapterListener?) :
    RecyclerView.Adapter<LabelGridAdapter.LabelGridViewHolder>() {
    private var models = ArrayList<TabModel>()

    private var listener: LabelGridAdapterListener? = null

    /**
     * Pixel height given to every thumbnail, computed once in init from the display metrics.
     */
    private var itemHeight = 0

    /**
     * Pixel padding put on all four sides of each item's root view, and also subtracted four times
     * in the height formula.
     */
    private var padding = 0

    init {
        this.listener = listener
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val screenDisplay = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(screenDisplay)
        padding = context.resources.getDimensionPixelSize(2131165540)
        // Using the shorter side keeps the value the same in portrait and landscape. Example: a
        // 1080 x 1920 display with padding 16 gives (1080 - 64) / 3 = 338, because integer
        // division drops the remainder.
        itemHeight = (Math.min(screenDisplay.widthPixels, screenDisplay.heightPixels) - (padding * 4)) / 3
        this.models.addAll(list)
    }

    interface LabelGridAdapterListener {
        fun onTabClick(model: TabModel)
    }

    override fun getItemCount(): Int {
        return ArrayUtils.collectionSize(models)
    }

    override fun onBindViewHolder(viewHolder: LabelGridAdapter.LabelGridViewHolder, position: Int) {
        // Positions past the end of models are ignored rather than throwing.
        if (position >= models.size) return
        // A null entry returns before the icon reset below, so the holder keeps whatever it showed
        // when it was last bound.
        val model = models.get(position) ?: return

        viewHolder.rootView.setPadding(padding, padding, padding, padding)
        viewHolder.apply {
            thumbnail.layoutParams.height = itemHeight
            // A fresh listener is attached on every bind and captures this position; the model
            // itself is read from models only when the tap happens.
            thumbnail.setOnClickListener(HandleOnClick(this@LabelGridAdapter, position))
        }

        var imageUrl: String? = null

        // Holders are recycled, so every icon is hidden first; without this, an icon shown for an
        // earlier item would stay visible on a different item.
        viewHolder.apply {
            recapIcon.visibility = View.GONE
            shareIcon.visibility = View.GONE
            clipIcon.visibility = View.GONE
            playIcon.visibility = View.GONE
            iconContainer.visibility = View.GONE
        }

        if (model.type === TabModel.StreamType.STREAMER_RECAP) {
            imageUrl = model.clip.imageURL
            viewHolder.recapIcon.visibility = View.VISIBLE
            viewHolder.iconContainer.visibility = View.VISIBLE
        } else if (model.type === TabModel.StreamType.CLIP) {
            viewHolder.clipIcon.visibility = View.VISIBLE
            viewHolder.iconContainer.visibility = View.VISIBLE
            imageUrl = model.clip.imageURL
        } else if (model.type === TabModel.StreamType.POST) {
            // A POST without a post, or a type outside these three, leaves imageUrl null and every
            // icon hidden.
            if (model.post != null) {
                val post = model.post
                // For a shared post, the thumbnail comes from the shared post's picture and the
                // share icon is shown; otherwise it comes from the post's own picture.
                viewHolder.shareIcon.visibility = if (post.sharedPost != null) View.VISIBLE else View.GONE
                if (post.sharedPost != null)
                    imageUrl = Singleton.getInstance().getThumbnailUrl(post.sharedPost.picture)
                else
                    imageUrl = Singleton.getInstance().getThumbnailUrl(post.picture)
                // Any post type other than the exact string image shows the play icon inside the
                // container.
                if (!post.getType().equals("image")) {
                    viewHolder.iconContainer.visibility = View.VISIBLE
                    viewHolder.playIcon.visibility = View.VISIBLE
                }
            }
        }

        // imageUrl can still be null here for the cases noted above; the call also receives a
        // placeholder resource and center-crop scaling.
        viewHolder.loadUrlSizedPlaceholder(viewHolder.thumbnail, imageUrl, 2131234724, null, CustomScaleType.CenterCrop, 6)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelGridAdapter.LabelGridViewHolder {
        val layoutId = 2131493051
        // Inflated with attachToRoot false, so the RecyclerView attaches the view itself while
        // parent still supplies the layout params.
        val rootView = LayoutInflater.from(parent?.context).inflate(layoutId, parent, false)
        return LabelGridViewHolder(rootView)
    }

    /**
     * playIcon, recapIcon and clipIcon are looked up inside iconContainer, so hiding the container
     * hides all three at once.
     */
    class LabelGridViewHolder(view: View) : AbstractViewHolder(view) {
        var rootView = view
        var thumbnail: ImageView = view.findViewById(R.id.iv_image)
        var overlay: View = view.findViewById(R.id.v_overlay)
        var shareIcon: ImageView = view.findViewById(R.id.iv_share)
        var coverImage: ImageView = view.findViewById(R.id.iv_blur)
        var iconContainer: View = view.findViewById(R.id.video_icon)
        var playIcon: ImageView = iconContainer.findViewById(R.id.iv_play)
        var recapIcon: ImageView = iconContainer.findViewById(R.id.iv_play_recap)
        var clipIcon: ImageView = iconContainer.findViewById(R.id.iv_play_dancing)
    }

    /**
     * Click handler for one grid cell, holding the adapter and the position the cell was bound at.
     */
    private class HandleOnClick(val adapter: LabelGridAdapter, val position: Int) : View.OnClickListener {

        private fun notifyListener(joinPoint: JoinPoint) {
            // Does nothing when no listener was passed to the adapter.
            val listener = adapter.listener ?: return
            listener.onTabClick(adapter.models.get(position))
        }

        /**
         * Uses the annotations on the signature's method to decide whether to log at all. It then
         * builds an event key, sends the log event when both a key and a view id exist, and
         * notifies the listener. A DeprecatedGenericLogEvent annotation, or a
         * DeprecatedGenericLogEventField annotation listing this view's id, makes it notify and
         * return without logging any event.
         */
        private fun traceClick(joinPoint: ProceedingJoinPoint) {
            val aspect = ClickCheckerAspect.getInstance()
            ClickCheckerAspect.log(aspect, "target start==============================")
            try {
                val methodSignature = joinPoint.signature as MethodSignature?
                val view = joinPoint.args[0] as View
                var eventKey: String? = null
                if (methodSignature != null && methodSignature.method != null) {
                    val currentMethod = methodSignature.method
                    if (currentMethod.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        notifyListener(joinPoint)
                        ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEvent method=${currentMethod.name} is return")
                        ClickCheckerAspect.log(aspect, "target end==============================")
                        return
                    } else {
                        // With GenericLogEventCurrentPage, the key starts as the last entry of the
                        // manager's path, or null when the path is empty.
                        eventKey = if (currentMethod.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            GenericLogEventManager.Companion.getInstance().getPath().lastOrNull()
                        } else {
                            val fieldAnnotation = currentMethod.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            if (view.id != View.NO_ID && fieldAnnotation != null && fieldAnnotation.resIds.contains(view.id)) {
                                notifyListener(joinPoint)
                                ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEventField method=${currentMethod.name} is return")
                                return
                            } else {
                                null
                            }
                        }
                    }
                }

                var viewId: String? = null
                if (view.id != View.NO_ID) {
                    // The view's resource entry name becomes viewId; a view without an id keeps
                    // viewId null, which later stops the event from being sent.
                    viewId = view.resources.getResourceEntryName(view.id)
                    ClickCheckerAspect.log(aspect, "viewId=$viewId")
                } else {
                    val id = null
                    ClickCheckerAspect.log(aspect, "viewId=$id")
                }

                if (eventKey == null) {
                    // When no annotation supplied a key, it falls back to the manager's page name
                    // for the click target and view.
                    eventKey = GenericLogEventManager.Companion.getInstance().getCurrentPageName(joinPoint.target, view)
                }

                val parentKeyWord = view.getParentKeyword()
                // A view that has a non-empty parent keyword but still no key takes the page name
                // provider's name.
                if (parentKeyWord.isNullOrEmpty().not() && eventKey.isNullOrEmpty()) {
                    eventKey = ClickCheckerAspect.getPageNameProvider(aspect).getPageName()
                }

                // If the manager maps this page name to another one, the mapped name replaces the
                // key.
                eventKey?.let { keyFromPage ->
                    GenericLogEventManager.Companion.getInstance().getPageRedirect(keyFromPage)?.let { eventKeyTo ->
                        ClickCheckerAspect.log(aspect, "switch event key from page name=$keyFromPage to page name=$eventKeyTo")
                        eventKey = eventKeyTo
                    }
                }

                // A non-null display name from the manager overrides whatever key was worked out
                // above.
                GenericLogEventManager.Companion.getInstance().getEventKeyDisplayName()?.let { displayName ->
                    ClickCheckerAspect.log(aspect, "custom event key display page name=$displayName")
                    eventKey = displayName
                }

                // The event is sent only for a non-empty key and a non-null viewId, and it carries
                // the view's content id, affiliated id, list index and parent keyword.
                eventKey?.takeUnless { TextUtils.isEmpty(it) }?.let { actionTo ->
                    if (viewId != null) {
                        ClickCheckerAspect.sendLogEventFrom(
                            aspect,
                            actionTo,
                            viewId,
                            view.getContentId(),
                            view.getAffiliatedId(),
                            view.getListIndex(),
                            parentKeyWord
                        )
                    }
                    ClickCheckerAspect.log(aspect, "custom event key display page name=$eventKey")
                }
                ClickCheckerAspect.log(aspect, "keyword=$parentKeyWord")
                notifyListener(joinPoint)
            } catch (exception: Exception) {
                ClickCheckerAspect.log(aspect, "Exception=${exception.message}")
                // Notifying in the catch means a failure anywhere in the logging still delivers
                // the tap; if the listener call at the end of the try is what threw, it runs a
                // second time here.
                notifyListener(joinPoint)
            }
            ClickCheckerAspect.log(aspect, "target end==============================")
        }

        /**
         * Passes this handler as both this and target and the tapped view as the only argument, so
         * traceClick reads the view from args[0]. A null view fails that cast, lands in the catch
         * and still notifies the listener.
         */
        override fun onClick(view: View?) {
            // The click is logged through ClickCheckerAspect, which then notifies the listener.
            val joinPoint = Factory.makeJP(clickStaticPart, this, this, view)
            traceClick(joinPoint as ProceedingJoinPoint)
        }

        companion object {
            /**
             * Built once for the class; it describes execution of an onClick that takes a View and
             * returns void, and its method signature is what traceClick checks for annotations.
             */
            private val clickStaticPart: JoinPoint.StaticPart

            init {
                val factory = Factory("LabelGridAdapter.java", HandleOnClick::class.java)
                clickStaticPart = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.ixberel.media17.modules.recommend.adapter.LabelGridAdapter\$HandleOnClick",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                    ),
                    132
                )
            }
        }
    }
}
