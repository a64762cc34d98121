/*
 * Shows deco sticker templates from the presenter in a RecyclerView and turns a tap on a row into
 * a sticker removal request. Templates are copied once from the presenter when the adapter is
 * built. Binding stores each visible template's style in its row's tag, and the shared click
 * listener reads that tag back. Each click runs through an inlined ClickCheckerAspect
 * around-advice, which resolves a page name and may send a generic log event. It then calls
 * recordClickLog, which logs the deco sticker event and passes the tag to presenter.removeSticker.
 */
package com.ixberel.media17.modules.decosticker.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogEventParams
import com.fenvolor.core.logevent.generic.extensions.getLogEventType
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogEventValue
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Story17Application
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.AdapterDecoStickerItemBinding
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.decosticker.interfaces.DecoStickerContract
import com.ixberel.media17.modules.decosticker.model.DecoStickerTemplate
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.utils.Logs

import java.lang.reflect.Method

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The adapter is the View.OnClickListener for every row root, so all rows share one click path.
 */
class DecoStickerAdapter(private val presenter: DecoStickerContract.DecoStickerPresenter?) : RecyclerView.Adapter<DecoStickerAdapter.ViewHolder>(), View.OnClickListener {

    /**
     * Null entries are allowed: a null keeps its row blank but still counts in getItemCount.
     */
    private var templates = mutableListOf<DecoStickerTemplate?>()

    init {
        // Runs at construction, so presenter must be non-null here or loadTemplates throws.
        loadTemplates()
    }

    override fun getItemCount(): Int {
        return templates.size
    }

    companion object {

        /**
         * Static part of onClick's join point, reused by every onClick to build that call's join
         * point.
         */
        private var clickJoinPoint: JoinPoint.StaticPart? = null

        // insert AspectJ code during compile
        private fun `ajc$preClinit`() {
            Factory(
                "DecoStickerAdapter.java",
                DecoStickerAdapter::class.java
            ).apply {

                clickJoinPoint = makeSJP(
                    JoinPoint.METHOD_EXECUTION,
                    makeMethodSig(
                        "1",
                        "onClick",
                        "com.ixberel.media17.modules.decosticker.adapter.DecoStickerAdapter",
                        "android.view.View",
                        "view",
                        "",
                        "void"
                    ),
                    83
                )
            }
        }

        init {
            // Must run before any onClick, because onClick hands clickJoinPoint to Factory.makeJP;
            // the companion initializer makes sure of that.
            `ajc$preClinit`()
        }

        /**
         * Reached on every path of the around-advice, including its catch, and does nothing when
         * presenter is null.
         */
        private fun recordClickLog(adapter: DecoStickerAdapter, v: View, joinPoint: JoinPoint) {
            if (adapter.presenter != null) {
                GenericLogEventUtils.logEvent(
                    Story17Application.getGlobalApplication(),
                    GenericLogEventTag.TagBuilder("add_deco_sticker")
                        .prefix("Livestream_StreamerScreen").traceApiName("addDecoSticker").build()
                )

                try {
                    // The tag holds template.style from onBindViewHolder. A null tag (null,
                    // expired or failed rows) or a non-Int style makes the cast throw, and the
                    // catch drops the removal after the log event above has already been sent.
                    val position = v.tag as Int
                    adapter.presenter.removeSticker(position)
                } catch (e: Exception) {
                    // the tag is missing or not a sticker style
                }
            }
        }

        // insert AspectJ code during compile: ClickCheckerAspect around advice for onClick
        private fun onClick_aroundBody1(
            adapter: DecoStickerAdapter,
            view: View,
            joinPoint: JoinPoint,
            aop: ClickCheckerAspect,
            proceedingJoinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(
                aop,
                "target start=============================="
            )
            try {
                // Any exception from here on lands in the catch at the end, which logs it and
                // still calls recordClickLog, so the removal runs whatever happens to the logging.
                val signature = proceedingJoinPoint.signature as MethodSignature?
                val args = proceedingJoinPoint.args
                // onClick builds the join point with v as its only argument, so clickedView is the
                // same view as the view parameter.
                val clickedView = args[0] as View

                var pageName: String?
                if (signature != null) {
                    val method: Method? = signature.method
                    if (method != null) {
                        // handle DeprecatedGenericLogEvent
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            // onClick carries DeprecatedGenericLogEvent, so when the signature
                            // resolves to it this branch handles the click: removal runs and all
                            // the page-name logic below is skipped.
                            recordClickLog(adapter, view, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(
                                aop,
                                "DeprecatedGenericLogEvent method=" + method.name + " is return"
                            )
                            ClickCheckerAspect.logFromAspect(aop, "target end==============================")
                            return
                        }

                        // handle GenericLogEventCurrentPage, get top page from memory
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val pathList = GenericLogEventManager.getInstance().getPath()
                            // The last entry of the manager's path is taken as the current page;
                            // an empty path leaves it to the fallback lookup further down.
                            pageName = if (pathList.isEmpty()) null else pathList.last()
                        } else {
                            // handle DeprecatedGenericLogEventField, get page from view id
                            if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                                val annotation =
                                    method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                // -1 is View.NO_ID; only a real id listed in resIds short-cuts
                                // straight to recordClickLog.
                                if (clickedView.id != -1 && clickedView.id in annotation.resIds) {
                                    recordClickLog(adapter, view, proceedingJoinPoint)
                                    ClickCheckerAspect.logFromAspect(
                                        aop,
                                        "DeprecatedGenericLogEventField method=" + method.name + " is return"
                                    )
                                    return
                                }
                            }
                            pageName = null
                        }
                    } else {
                        pageName = null
                    }
                } else {
                    pageName = null
                }

                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    // Throws Resources.NotFoundException for an id with no resource entry, which
                    // sends control to the outer catch.
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aop, "viewId=" + resourceEntryName)
                } else {
                    ClickCheckerAspect.logFromAspect(aop, "viewId=" + null)
                    resourceEntryName = null
                }

                // Page names take effect in this order: the annotation result, then the manager's
                // lookup by target and view, then the aspect's page when the view has a keyword,
                // then any redirect, and last a custom display name, which overrides all of them.
                if (pageName == null) {
                    pageName = GenericLogEventManager.getInstance().getCurrentPageName(
                        proceedingJoinPoint.target,
                        clickedView
                    )
                }

                val keyword = clickedView.getLogKeyword()
                // fall back to the aspect's page name when the view has a keyword but no page was found
                if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aop).getPageName()
                }

                val currentPageName = pageName
                if (currentPageName != null) {
                    val traceTag = GenericLogEventManager.getInstance()
                        .getPageRedirect(currentPageName)
                    if (traceTag != null) {
                        ClickCheckerAspect.logFromAspect(
                            aop,
                            "switch event key from page name=" + currentPageName + " to page name=" + traceTag
                        )
                        pageName = traceTag
                    }
                }

                // get custom page name
                val customPageName =
                    GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (customPageName != null) {
                    ClickCheckerAspect.logFromAspect(
                        aop, "custom event key display page name=" + customPageName
                    )
                    pageName = customPageName
                }

                var displayPageName = pageName
                if (displayPageName != null) {
                    // An empty page name counts as missing, so no event is sent for it.
                    if (TextUtils.isEmpty(displayPageName)) {
                        displayPageName = null
                    }
                    if (displayPageName != null) {
                        // An event needs both a page name and a resource entry name; a view
                        // without an id is only logged.
                        if (resourceEntryName != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(
                                aop,
                                displayPageName,
                                resourceEntryName,
                                clickedView.getLogEventValue(),
                                clickedView.getLogEventType(),
                                clickedView.getLogEventParams(),
                                keyword
                            )
                        }
                        ClickCheckerAspect.logFromAspect(
                            aop,
                            "custom event key display page name=" + pageName
                        )
                    }
                }

                ClickCheckerAspect.logFromAspect(aop, "keyword=" + keyword)

                // Reached on the normal path; the catch below calls it as well.
                recordClickLog(adapter, view, proceedingJoinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aop, "Exception=" + e.message)

                recordClickLog(adapter, view, proceedingJoinPoint)
            }

            ClickCheckerAspect.logFromAspect(aop, "target end==============================")
        }
    }

    private fun loadTemplates() {
        templates = mutableListOf()
        // Fills a fresh list from the presenter's templates, so later changes to the presenter's
        // list aren't seen; a null list leaves the adapter empty. !! throws when presenter is
        // null.
        presenter!!.templates?.let { templates.addAll(it) }
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        try {
            // A null template leaves the row empty.
            holder.imageView.setImageDrawable(null)
            holder.itemView.tag = null
            val template = templates[i] ?: return

            // 已過期則不顯示
            val currentSec = System.currentTimeMillis() / 1000
            // end is in epoch seconds and 0 means no expiry. For example, end = 1000 with now =
            // 1001 skips the row, which stays blank and untagged, so a click on it removes
            // nothing.
            if (template.end != 0L && template.end < currentSec) {
                return
            }

            if (!TextUtils.isEmpty(template.imageUrl)) {
                // Skipped for an empty URL; the row then gets a tag but no image.
                holder.loadUrlSizedDefault(
                    holder.imageView,
                    template.imageUrl,
                    2131233612, null
                )
            }

            holder.itemView.tag = template.style
        } catch (e: Exception) {
            // A failure leaves the row cleared or only partly bound.
            LogDog.logThrowable(e)
            Logs.recordException(e)
        }
    }

    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        // this is both the executing object and the target, and v is the only argument, matching
        // the signature held in clickJoinPoint.
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, v)
        onClick_aroundBody1(this, v, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val binding = AdapterDecoStickerItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        // Every row shares this adapter as its listener, so onClick can tell rows apart only by
        // the clicked view's tag.
        binding.root.setOnClickListener(this)
        return ViewHolder(binding.root)
    }

    class ViewHolder internal constructor(itemView: View) : AbstractViewHolder(itemView) {
        /**
         * Looked up once per holder, so binding doesn't search the view tree each time.
         */
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
    }
}
