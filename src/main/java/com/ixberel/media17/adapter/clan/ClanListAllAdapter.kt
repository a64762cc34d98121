/*
 * Binds a list of clan summaries to ListView rows, optionally preceded by a header row that shows
 * a fixed no-crews tip, and notifies its listener whenever one of the last five rows is drawn.
 * getView picks one of two row types, reuses rows through view holders kept in each view's tag,
 * and fills in the name, member count, description, level text and icon, host marker and a CDN
 * thumbnail. Each bound clan row gets a new click listener that passes the click through
 * ClickCheckerAspect tracking. The tracking resolves a page name for a generic log event and then
 * opens the clan info page in LoadFragmentActivity, with the clan serialized to JSON. Header-mode
 * rows use the first listener; header-less rows use the second, which also logs a
 * clan_item_clicked event before navigating.
 */
package com.ixberel.media17.adapter.clan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getViewKeyword
import com.fenvolor.core.logevent.generic.extensions.getViewLabel
import com.fenvolor.core.logevent.generic.extensions.getViewTag
import com.fenvolor.core.logevent.generic.extensions.getViewType
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.ClanModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Rows come straight from the clans list. Clicking a row casts context to Activity to start the
 * clan page, so the adapter must be built with an Activity context.
 */
class ClanListAllAdapter : BaseAdapter {

    /**
     * Used for inflation, string lookup and, on click, as the Activity that starts the clan page.
     */
    val context: Context
    /**
     * Backing rows: in header mode row n shows clans[n - 1], otherwise row n shows clans[n].
     */
    private var clans: List<ClanModel.ClanInfoModel> =  ArrayList()
    private val inflater: LayoutInflater
    /**
     * When true, position 0 is the type 0 header row and every clan row shifts down by one.
     */
    private var showHeader: Boolean
    /**
     * When true, getCount reports one more row than the header and clans.
     */
    private var showFooter: Boolean = false
    /**
     * Receives the last row index whenever a row near the end is bound; see getView.
     */
    private val scrollEndListener: OnListScrollEnd

    /**
     * Header-less form: showHeader is fixed at false, so positions map straight onto clans.
     */
    constructor(context: Context, clans: List<ClanModel.ClanInfoModel>, scrollEndListener: OnListScrollEnd) {
        this.scrollEndListener = scrollEndListener
        this.context = context
        this.clans = clans
        this.inflater = LayoutInflater.from(context)
        this.showHeader = false
    }

    /**
     * Same as the other constructor, but the caller decides whether position 0 is a header row.
     */
    constructor(
        context: Context, clans: List<ClanModel.ClanInfoModel>, showHeader: Boolean,
        scrollEndListener: OnListScrollEnd
    ) {
        this.scrollEndListener = scrollEndListener
        this.context = context
        this.clans = clans
        this.inflater = LayoutInflater.from(context)
        this.showHeader = showHeader
    }

    /**
     * Only swaps the list without notifying observers, so the caller has to call
     * notifyDataSetChanged for the ListView to redraw.
     */
    fun setClans(topClans: List<ClanModel.ClanInfoModel>) {
        this.clans = topClans
    }

    /**
     * The header row is counted here.
     */
    override fun getCount(): Int {
        // Example: with a header, 3 clans and no footer the count is 4; with showFooter true it is
        // 5.
        val headerCount = if (showHeader) 1 else 0
        if (showFooter) {
            return clans.size + 1 + headerCount
        } else {
            return clans.size + headerCount
        }
    }

    /**
     * The tip header and the clan item are recycled as separate types, so ListView only hands
     * getView a recycled view of the type reported for that position.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun getItemViewType(position: Int): Int {
        // Type 0 only for position 0 when a header is shown; every other position, and every row
        // in header-less mode, is type 1.
        return if (showHeader && position == 0) 0 else 1
    }

    /**
     * Rows are bound directly from clans in getView, so item and id lookups return null and 0 for
     * every position.
     */
    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup?): View? {
        // Local copy so a newly inflated row can replace a null convertView.
        var view = view
        if (showHeader) {

            // Position 0 is the header, so clan rows are offset by one: position 3 reads clans[2].
            // The value stays null for the header, which binds no clan.
            val clanInfoModel = if (position > 0) clans[position - 1] else null

            val type = getItemViewType(position)
            when (type) {

                0 -> {

                    // Title and description are fixed strings, so they are set once on inflation
                    // and a recycled header is returned unchanged.
                    if (view == null) {
                        view = inflater.inflate(R.layout.no_data_tip_layout, null)
                        val holder = NoDataViewHolder(view)
                        val textViewTitle = view.findViewById<TextView>(R.id.no_data_tip_title)
                        val texiViewDescription = view.findViewById<TextView>(R.id.no_data_tip_description)
                        textViewTitle.text = context.getString(R.string.empty_view_no_crews)
                        texiViewDescription.text = context.getString(R.string.empty_view_create_first_crew)
                        view.tag = holder
                    } else {
                        val holder = view.tag as NoDataViewHolder
                    }
                }
                1 -> {

                    // Paging trigger: with count 20, binding any of positions 15 to 19 calls
                    // onScrollEnd(19). It fires again on every such bind, including repeated binds
                    // while scrolling back and forth, so the listener has to tolerate duplicate
                    // calls.
                    if (position >= count - 5) {
                        scrollEndListener.onScrollEnd(count - 1)
                    }
                    val viewHolder: ListAllViewHolder
                    // Inflate only when there is no recycled view; the holder caches the child
                    // lookups in the tag, so recycled rows skip findViewById.
                    if (view == null) {
                        view = inflater.inflate(R.layout.clan_list_all_item, null)
                        viewHolder = ListAllViewHolder(view)

                        view.tag = viewHolder
                    } else {
                        viewHolder = view.tag as ListAllViewHolder
                    }
                    // A type 1 row in header mode means position > 0, so clanInfoModel was
                    // assigned above.
                    viewHolder.nameView.text = clanInfoModel!!.name
                    viewHolder.memberCountView.text = clanInfoModel.memberCount.toString()
                    viewHolder.descriptionView.text = clanInfoModel.description
                    viewHolder.levelView.text = "LV " + clanInfoModel.level.toString()
                    // Visibility is set in both branches because a recycled row may still show the
                    // marker from the clan it showed before.
                    if (clanInfoModel.relationType == ClanModel.ClanMemberRelation.HOSTCLAN) {
                        viewHolder.hostIcon.visibility = View.VISIBLE
                    } else {
                        viewHolder.hostIcon.visibility = View.GONE
                    }
                    // The thumbnail key is the picture value prefixed with THUMBNAIL_ and is
                    // turned into a full address by getCdnUrl. The default drawable is the
                    // placeholder while the image loads.
                    val thumbnailUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + clanInfoModel.picture)
                    LoadImageExt.loadUrlWithPlaceholder(
                        viewHolder.thumbnailView,
                        thumbnailUrl,
                        R.drawable.ico_live17_default
                    )
                    // The level badge resource is chosen by AppLogic from the clan level.
                    viewHolder.levelIcon.setImageResource(
                        AppLogic.getInstance()
                            .getClanLevelIconResId(clanInfoModel.level)
                    )

                    // A new listener is built on every bind and captures this clan and the adapter
                    // position. In header mode that position includes the header offset, so the
                    // clan page receives 3 for clans[2].
                    viewHolder.itemLayout.setOnClickListener(createFirstClickListener(clanInfoModel, position))
                }
            }

        } else {
            // Without a header, positions index clans directly.
            val info = clans[position]

            // Same paging trigger as in the header branch: binding any of the last five rows
            // reports count - 1.
            if (position >= count - 5) {
                scrollEndListener.onScrollEnd(count - 1)
            }

            val viewHolder: ListAllViewHolder
            if (view == null) {
                view = inflater.inflate(R.layout.clan_list_all_item, null)
                viewHolder = ListAllViewHolder(view)

                view.tag = viewHolder
            } else {
                viewHolder = view.tag as ListAllViewHolder
            }
            viewHolder.nameView.text = info.name
            viewHolder.memberCountView.text = info.memberCount.toString()
            viewHolder.descriptionView.text = info.description
            if (info.relationType == ClanModel.ClanMemberRelation.HOSTCLAN) {
                viewHolder.hostIcon.visibility = View.VISIBLE
            } else {
                viewHolder.hostIcon.visibility = View.GONE
            }
            // Produces text such as LV 7 for level 7.
            viewHolder.levelView.text = "LV " + info.level.toString()
            val thumbnailUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + info.picture)
            LoadImageExt.loadUrlWithPlaceholder(
                viewHolder.thumbnailView,
                thumbnailUrl,
                R.drawable.ico_live17_default
            )

            viewHolder.levelIcon.setImageResource(
                AppLogic.getInstance().getClanLevelIconResId(info.level)
            )

            // Header-less rows use the second listener, which also logs clan_item_clicked; here
            // the passed position equals the clan index.
            viewHolder.itemLayout.setOnClickListener(createSecondClickListener(info, position))
        }

        // Returns either the inflated or the recycled row; for the header position this is the tip
        // layout.
        return view
    }

    /**
     * Caches the child views of clan_list_all_item, so rebinding a recycled row only means writing
     * fields.
     */
    class ListAllViewHolder(view: View) {

        var selectedPosition: Int = -1
        val levelIcon: ImageView = view.findViewById(R.id.clan_thumbnail_level_icon)
        val thumbnailView: ImageView = view.findViewById(R.id.clan_list_item_thumbnail_view)
        val nameView: TextView = view.findViewById(R.id.clan_list_item_name_view)
        val memberCountView: TextView = view.findViewById(R.id.clan_list_item_members_count_view)
        val descriptionView: TextView = view.findViewById(R.id.clan_list_item_description_textview)
        val levelView: TextView = view.findViewById(R.id.list_clan_item_level_textview)
        val itemLayout: RelativeLayout = view.findViewById(R.id.clan_list_all_item_layout)
        val hostIcon: ImageView = view.findViewById(R.id.clan_main_member_relation_host_icon)
    }

    /**
     * Marker kept in the header view's tag; it holds no views because the header content is never
     * rebound.
     */
    class NoDataViewHolder(view: View)

    /**
     * Builds the listener for header-mode clan rows. Its join point setup and tracking routine
     * match the second listener's, but navigation is not preceded by a clan_item_clicked event.
     */
    private fun createFirstClickListener(
        clanInfoModel: ClanModel.ClanInfoModel, position: Int): View.OnClickListener {
        return object : View.OnClickListener{
            /**
             * Built once per listener instance. It describes onClick(View) so that each click can
             * create a join point for the aspect.
             */
            private val clickJoinPoint: JoinPoint.StaticPart = initJoinPoints()

            private fun initJoinPoints(): JoinPoint.StaticPart {
                val factory = Factory("ClanListAllAdapter.java", javaClass)
                // The method-execution static part names onClick with one View parameter v and a
                // void return; trackClick later reads this signature and args[0].
                return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.adapter.clan.ClanListAllAdapter\$1", "android.view.View", "v", "", "void"), 180)
            }

            /**
             * Starts LoadFragmentActivity with BUNDLE_GOTO_PAGE naming the clan info fragment, the
             * clan serialized by Gson under clanInfoModel, and the row position. Request code 1
             * sends the result back to the hosting Activity's onActivityResult.
             */
            private fun openClanInfo(view: View?, joinPoint: JoinPoint?) {
                val intent = Intent()
                intent.putExtra(
                    "BUNDLE_GOTO_PAGE",
                    LoadFragmentActivity.GoToPage.CLAN_INFO_FRAGMENT.name
                )
                val bundle = Bundle()
                bundle.putString("clanInfoModel", Gson().toJson(clanInfoModel).toString())
                bundle.putInt("position", position)
                intent.putExtras(bundle)
                intent.setClass(context, LoadFragmentActivity::class.java)
                (context as Activity).startActivityForResult(intent, 1)
            }

            /**
             * Logs the click and then opens the clan page. The actionStarted flag keeps
             * openClanInfo from running twice, and the catch still opens the page when a logging
             * step throws before it is reached.
             */
            private fun trackClick(
                view: View?,
                joinPoint: JoinPoint?,
                aspect: ClickCheckerAspect?,
                proceedingJoinPoint: ProceedingJoinPoint
            ) {
                ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
                var actionStarted = false
                try {
                    // args[0] is the View passed to makeJP in onClick; if the cast fails, control
                    // lands in the catch, which still opens the page.
                    val signature: MethodSignature? = proceedingJoinPoint.signature as MethodSignature?
                    val args: Array<Any> = proceedingJoinPoint.args
                    val viewInMethodParams: View = args[0] as View

                    var pageName: Any? = null
                    val method = signature?.method
                    if (method != null) {
                        // Methods with this annotation skip event logging completely: the page
                        // opens and the routine returns at once.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            actionStarted = true
                            openClanInfo(view, joinPoint)
                            ClickCheckerAspect.logFromAspect(
                                aspect,
                                "DeprecatedGenericLogEvent method=" + method.name + " is return"
                            )
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val path: List<String> = GenericLogEventManager.getInstance().getPath()
                            if (path.isNotEmpty()) {
                                pageName = path[path.size - 1]
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            // Field mode returns early, without sending any event, only when the
                            // clicked view's id is listed in the annotation's resIds; otherwise it
                            // falls through to normal logging.
                            val field = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            if (viewInMethodParams.id != -1 && field != null) {
                                val resIds: IntArray = field.resIds
                                if (resIds.contains(viewInMethodParams.id)) {
                                    actionStarted = true
                                    openClanInfo(view, joinPoint)
                                    ClickCheckerAspect.logFromAspect(
                                        aspect,
                                        "DeprecatedGenericLogEventField method=" + method.name + " is return"
                                    )
                                    return
                                }
                            }
                        }
                    }
                    var viewId: String? = null
                    // -1 is View.NO_ID. A view without an id gets no entry name and so sends no
                    // log event below.
                    if (viewInMethodParams.id != -1) {
                        viewId = viewInMethodParams.resources.getResourceEntryName(viewInMethodParams.id)
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                    } else {
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null)
                    }
                    // Page name precedence: the current path entry, else a key built from the
                    // target and view, else the aspect's stored page name when a keyword exists,
                    // then any redirect, and finally a display name that replaces whatever was
                    // found.
                    if (pageName == null) {
                        val target = proceedingJoinPoint.target
                        pageName = GenericLogEventManager.getInstance().buildPageKey(target, viewInMethodParams)
                    }
                    val logEventKeyword: String? = getViewKeyword(viewInMethodParams)
                    // This fallback applies only when the view has a non-empty keyword and no page
                    // name was found. A page key that is not a String fails this cast and goes to
                    // the catch.
                    if (!logEventKeyword.isNullOrEmpty() && (pageName == null || (pageName as String).isEmpty())) {
                        pageName = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                    }
                    if (pageName != null) {
                        // A redirect maps the resolved page name onto another; when none exists
                        // the name is left unchanged.
                        val redirectName = GenericLogEventManager.getInstance().getPageRedirect(pageName as String)
                        if (redirectName != null) {
                            ClickCheckerAspect.logFromAspect(
                                aspect,
                                "switch event key from page name=" + pageName.toString() + " to page name=" + redirectName
                            )
                            pageName = redirectName
                        }
                    }
                    // A display name set on the manager overrides every earlier choice, including
                    // a redirect.
                    val eventKeyDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                    if (eventKeyDisplayName != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$eventKeyDisplayName")
                        pageName = eventKeyDisplayName
                    }
                    if (pageName != null) {
                        // An empty name is treated like null, so no event is sent for it.
                        var logEventPageName: String? = pageName as String?
                        if (TextUtils.isEmpty(logEventPageName)) {
                            logEventPageName = null
                        }
                        if (logEventPageName != null) {
                            // The event is sent only when there is both a page name and a view
                            // entry name. The listener is attached to the row layout, so the entry
                            // name here is clan_list_all_item_layout.
                            if (viewId != null) {
                                val label: String? = getViewLabel(viewInMethodParams)
                                val tag: String? = getViewTag(viewInMethodParams)
                                val type: String? = getViewType(viewInMethodParams)
                                ClickCheckerAspect.sendGenericLogEventFrom(
                                    aspect,
                                    logEventPageName, viewId, label, tag, type, logEventKeyword
                                )
                            }
                            ClickCheckerAspect.logFromAspect(
                                aspect,
                                "custom event key display page name=$pageName"
                            )
                        }
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "keyword=$logEventKeyword")
                    // Set before the call so that an exception thrown inside openClanInfo does not
                    // open the page a second time from the catch.
                    actionStarted = true
                    openClanInfo(view, joinPoint)
                } catch (e: Exception) {
                    ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message.toString())
                    // A failure in any logging step still opens the clan page, unless opening had
                    // already started.
                    if (!actionStarted) openClanInfo(view, joinPoint)
                }
                ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
            }

            // Runs the click through the click-tracking aspect, which opens the clan page
            override fun onClick(v: View) {
                // The listener is passed as both this and target, so buildPageKey in trackClick
                // receives the listener object as its target.
                val joinPoint = Factory.makeJP(clickJoinPoint, this, this, v)
                trackClick(v, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
            }
        }
    }

    /**
     * Builds the listener for header-less rows. It differs from the first one by logging
     * clan_item_clicked with the clan id before navigating and by annotating onClick with
     * DeprecatedGenericLogEvent.
     */
    private fun createSecondClickListener(
        clanInfoModel: ClanModel.ClanInfoModel, position: Int
    ): View.OnClickListener {
        return object : View.OnClickListener {
            private val clickJoinPoint: JoinPoint.StaticPart = initJoinPoints()

            /**
             * Here the declaring type in the signature comes from the listener's own runtime class
             * name.
             */
            private fun initJoinPoints(): JoinPoint.StaticPart {
                val factory = Factory(
                    "ClanListAllAdapter.java",
                    javaClass
                )
                return factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "1",
                        "onClick",
                        javaClass.name,
                        "android.view.View",
                        "v",
                        "",
                        "void"
                    ),
                    226
                )
            }

            /**
             * Tags the click as clan_item_clicked with prefix Crew_All.List and a CREW component
             * carrying clanID, then starts the same clan info page with the same extras and
             * request code as the first listener.
             */
            private fun openClanInfoWithLog(view: View?, joinPoint: JoinPoint?) {
                GenericLogEventUtils.logEvent(
                    context,
                    GenericLogEventTag.TagBuilder("clan_item_clicked")
                        .prefix("Crew_All.List")
                        .component(ComponentType.CREW.value, clanInfoModel.clanID)
                        .build()
                )
                val intent = Intent()
                intent.putExtra(
                    "BUNDLE_GOTO_PAGE",
                    LoadFragmentActivity.GoToPage.CLAN_INFO_FRAGMENT.name
                )
                val bundle = Bundle()
                bundle.putString("clanInfoModel", Gson().toJson(clanInfoModel).toString())
                bundle.putInt("position", position)
                intent.putExtras(bundle)
                intent.setClass(context, LoadFragmentActivity::class.java)
                (context as Activity).startActivityForResult(intent, 1)
            }

            /**
             * Same flow as the first listener's trackClick, with openClanInfoWithLog as the
             * action, so every path that opens the page also logs clan_item_clicked.
             */
            private fun trackClick(
                view: View?,
                joinPoint: JoinPoint?,
                aspect: ClickCheckerAspect?,
                proceedingJoinPoint: ProceedingJoinPoint
            ) {
                ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
                var actionStarted = false
                try {
                    val signature: MethodSignature? = proceedingJoinPoint.signature as MethodSignature?
                    val args: Array<Any> = proceedingJoinPoint.args
                    val viewInMethodParams: View = args[0] as View

                    var pageName: Any? = null
                    val method = signature?.method
                    if (method != null) {
                        // onClick below carries this annotation. When the resolved method reports
                        // it, the generic event is skipped and only the clan_item_clicked event is
                        // logged before navigation.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            actionStarted = true
                            openClanInfoWithLog(view, joinPoint)
                            ClickCheckerAspect.logFromAspect(
                                aspect,
                                "DeprecatedGenericLogEvent method=" + method.name + " is return"
                            )
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val path: List<String> = GenericLogEventManager.getInstance().getPath()
                            if (path.isNotEmpty()) {
                                pageName = path[path.size - 1]
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val field =
                                method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // The early return happens only when the clicked view's id is listed
                            // in the annotation's resIds; any other id falls through to the page
                            // name resolution.
                            if (viewInMethodParams.id != -1 && field != null) {
                                val resIds: IntArray = field.resIds
                                if (resIds.contains(viewInMethodParams.id)) {
                                    actionStarted = true
                                    openClanInfoWithLog(view, joinPoint)
                                    ClickCheckerAspect.logFromAspect(
                                        aspect,
                                        "DeprecatedGenericLogEventField method=" + method.name + " is return"
                                    )
                                    return
                                }
                            }
                        }
                    }
                    var viewId: String? = null
                    if (viewInMethodParams.id != -1) {
                        viewId = viewInMethodParams.resources.getResourceEntryName(viewInMethodParams.id)
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                    } else {
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null)
                    }
                    if (pageName == null) {
                        val target = proceedingJoinPoint.target
                        pageName = GenericLogEventManager.getInstance().buildPageKey(target, viewInMethodParams)
                    }
                    val logEventKeyword: String? =
                        getViewKeyword(viewInMethodParams)
                    // Stored page name fallback, used only when the view carries a keyword and no
                    // page name was resolved above.
                    if (!logEventKeyword.isNullOrEmpty() && (pageName == null || (pageName as String).isEmpty())) {
                        pageName = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                    }
                    if (pageName != null) {
                        val redirectName =
                            GenericLogEventManager.getInstance().getPageRedirect(pageName as String)
                        if (redirectName != null) {
                            ClickCheckerAspect.logFromAspect(
                                aspect,
                                "switch event key from page name=" + pageName.toString() + " to page name=" + redirectName
                            )
                            pageName = redirectName
                        }
                    }
                    val eventKeyDisplayName =
                        GenericLogEventManager.getInstance().getEventKeyDisplayName()
                    if (eventKeyDisplayName != null) {
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "custom event key display page name=$eventKeyDisplayName"
                        )
                        pageName = eventKeyDisplayName
                    }
                    // Sends the generic event only for a non-empty page name and a view that has a
                    // resource entry name.
                    if (pageName != null) {
                        var logEventPageName: String? = pageName as String?
                        if (TextUtils.isEmpty(logEventPageName)) {
                            logEventPageName = null
                        }
                        if (logEventPageName != null) {
                            if (viewId != null) {
                                val label: String? = getViewLabel(viewInMethodParams)
                                val tag: String? = getViewTag(viewInMethodParams)
                                val type: String? = getViewType(viewInMethodParams)
                                ClickCheckerAspect.sendGenericLogEventFrom(
                                    aspect,
                                    logEventPageName,
                                    viewId, label, tag, type, logEventKeyword
                                )
                            }
                            ClickCheckerAspect.logFromAspect(
                                aspect, "custom event key display page name=$pageName"
                            )
                        }
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "keyword=$logEventKeyword")
                    // Marked before the call so that a failure inside openClanInfoWithLog is not
                    // retried by the catch.
                    actionStarted = true
                    openClanInfoWithLog(view, joinPoint)
                } catch (e: java.lang.Exception) {
                    ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message.toString())
                    // Logging failures before navigation still log the click tag and open the clan
                    // page.
                    if (!actionStarted) openClanInfoWithLog(view, joinPoint)
                }
                ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
            }

            // Runs the click through the click-tracking aspect, which logs the event and opens the clan page
            @DeprecatedGenericLogEvent
            override fun onClick(v: View) {
                val joinPoint = Factory.makeJP(clickJoinPoint, this, this, v)
                trackClick(v, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
            }
        }

    }

    /**
     * Implemented by the screen that owns the list. onScrollEnd receives count - 1, the last row
     * index counting header and footer rows, not a clan index.
     */
    interface OnListScrollEnd {
        fun onScrollEnd(position: Int)
    }
}
