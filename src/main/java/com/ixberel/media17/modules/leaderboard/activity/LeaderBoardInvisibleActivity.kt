/*
 * Shows two lists of ScoreRank entries, one for entries already on the invisible list and one for
 * candidates that can be added, and moves entries between them as the presenter reports results.
 * onCreate sets the layout, wires the header buttons and builds the presenter and both adapters.
 * After that the presenter drives the screen only through the view callbacks, which add, insert or
 * remove items and toggle each section header by its adapter's item count. Scrolling the outer
 * scroll view exactly to its bottom asks the presenter for another page. Header button clicks go
 * through logClickEvent, which may send a generic log event and then runs handleViewClick.
 */
package com.ixberel.media17.modules.leaderboard.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.logEventComponentId
import com.fenvolor.core.logevent.generic.extensions.logEventComponentType
import com.fenvolor.core.logevent.generic.extensions.logEventKeyword
import com.fenvolor.core.logevent.generic.extensions.logEventName
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag.TagBuilder
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.SimpleItemDecoration
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.ScoreRankModel.ScoreRank
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.leaderboard.LeaderBoardInvisiblePresenterImpl
import com.ixberel.media17.modules.leaderboard.adapter.LeaderBoardInvisibleAdapter
import com.ixberel.media17.modules.leaderboard.interfaces.LeaderBoardInvisibleContract
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Names the page that the generic log event system reports for this screen.
 */
@GenericLogEventPage(page = "Profile_InvisibleSetting")
class LeaderBoardInvisibleActivity : BaseActivity(), LeaderBoardInvisibleContract.LeaderBoardInvisibleView {
    /**
     * These lazy views must be read first after setContentView, because lazy caches whatever
     * findViewById returns on that first read.
     */
    private val scrollView by lazy { findViewById<NestedScrollView>(R.id.scroll_view) }

    private val backButton by lazy { findViewById<ImageButton>(R.id.back_button) }
    private val closeButton by lazy { findViewById<ImageButton>(R.id.close_button) }
    private val contentLayout by lazy { findViewById<LinearLayout>(R.id.content_layout) }
    private val emptyLayout by lazy { findViewById<LinearLayout>(R.id.empty_text_view) }
    private val rankHeaderText by lazy { findViewById<TextView>(R.id.rank_header_text_view) }
    private val invisibleRecycler by lazy { findViewById<RecyclerView>(R.id.my_rank_recycler_view) }

    private val candidateHeaderText by lazy { findViewById<TextView>(R.id.candidate_header_text_view) }

    private val candidateRecycler by lazy {
        findViewById<RecyclerView>(R.id.candidate_recycler_view)
    }
    private val helpButton by lazy { findViewById<TextView>(R.id.help_text_view) }
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.progress_bar) }

    /**
     * Holds the entries already on the invisible list. Clicking one asks the presenter to remove
     * it.
     */
    private var invisibleAdapter: LeaderBoardInvisibleAdapter? = null
    /**
     * Holds the candidate entries. Clicking one asks the presenter to add it to the invisible
     * list.
     */
    private var candidateAdapter: LeaderBoardInvisibleAdapter? = null

    /**
     * Assigned in setupRecyclers. The item click handlers return early while it is null.
     */
    private var presenter: LeaderBoardInvisibleContract.LeaderBoardInvisiblePresenter? = null

    /**
     * A single listener shared by every header button, so all their clicks reach onViewClicked.
     */
    private val clickListener = View.OnClickListener { v -> onViewClicked(v) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leaderboard_invisible)
        // Must run after setContentView so the lazy button lookups find their views.
        bindViews()
        setupRecyclers()
    }

    private fun bindViews() {
        backButton.setOnClickListener(clickListener)
        closeButton.setOnClickListener(clickListener)
        helpButton.setOnClickListener(clickListener)
    }

    private fun setupRecyclers() {
        // The presenter is started and asked for the first page before the adapters exist. The
        // view callbacks use ?.let on the adapters, so they do nothing while an adapter is still
        // null.
        presenter = LeaderBoardInvisiblePresenterImpl(this, apiClient)
        presenter!!.start()
        presenter!!.loadRanks()

        val line = ContextCompat.getDrawable(this, R.drawable.horizontal_divider)
        val padding = resources.getDimensionPixelOffset(R.dimen.divider_padding)
        // One decoration instance is added to both recyclers.
        val decoration = SimpleItemDecoration(0, padding, line)

        invisibleAdapter = LeaderBoardInvisibleAdapter(
            0,
            object : LeaderBoardInvisibleAdapter.OnItemClickListener {
                override fun onItemClick(rank: ScoreRank) {
                    if (presenter == null) {
                        return
                    }
                    // The delete click is logged before the presenter is told which entry was
                    // clicked.
                    val logTag = TagBuilder("delete_clicked")
                        .traceApiName("deleteFromInvisible")
                        .build()
                    GenericLogEventUtils.logEvent(this@LeaderBoardInvisibleActivity, logTag)
                    presenter!!.onRankClick(rank)
                }
            }
        )
        invisibleRecycler.layoutManager = LinearLayoutManager(this)
        invisibleRecycler.adapter = invisibleAdapter
        invisibleRecycler.addItemDecoration(decoration)

        // Passing a lambda relies on SAM conversion of OnItemClickListener, so it is equivalent to
        // the object form used for the invisible adapter.
        candidateAdapter = LeaderBoardInvisibleAdapter(1) { rank -> addToInvisible(rank) }
        candidateRecycler.layoutManager = LinearLayoutManager(this)
        candidateRecycler.adapter = candidateAdapter
        candidateRecycler.addItemDecoration(decoration)

        scrollView.isNestedScrollingEnabled = false
        // Runs on every scroll change of the outer view, not only when scrolling ends.
        scrollView.viewTreeObserver.addOnScrollChangedListener { loadMoreIfAtBottom() }
    }

    private fun addToInvisible(rank: ScoreRank) {
        if (presenter == null) {
            return
        }
        // The add click is logged only when the entry has userInfo, but the presenter is told
        // about the selection either way.
        val user = rank.userInfo
        if (user != null) {
            val logTag2 = TagBuilder("add_clicked")
                .traceApiName("addToInvisible")
                .component(ComponentType.USER.value, user.userID)
                .build()
            GenericLogEventUtils.logEvent(this, logTag2)
        }
        presenter!!.onRankSelected(rank)
    }

    private fun loadMoreIfAtBottom() {
        try {
            // Compares the last child's bottom edge with the visible bottom. For example, bottom
            // 2400 with height 800 and scrollY 1600 gives 0, so the next page loads. Only an exact
            // 0 triggers loading.
            val view = scrollView.getChildAt(scrollView.childCount - 1)
            if (view.bottom - (scrollView.height + scrollView.scrollY) == 0) {
                presenter!!.loadRanks()
            }
        } catch (e: Exception) {
            // Failures are logged and ignored, including a missing child (getChildAt(-1) gives
            // null) or a null presenter.
            LogDog.instance.logThrowable(e)
        }
    }

    private fun onViewClicked(view: View) {
        // Builds a join point for the listener from the companion's static part, so logClickEvent
        // can read the listener method's annotations through its signature.
        val point = Factory.makeJP(clickStaticPart, this, this, view)
        logClickEvent(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    /**
     * Hides the content and shows the empty layout. showEmpty does the reverse.
     */
    override fun showNoRanks() {
        contentLayout.visibility = View.GONE
        emptyLayout.visibility = View.VISIBLE
    }

    /**
     * Moves an entry back from the invisible list to the end of the candidate list, hiding the
     * invisible header once that list is empty.
     */
    override fun showMyRank(rank: ScoreRank) {

        invisibleAdapter?.let {
            it.removeItem(rank)
            rankHeaderText.visibility = if (it.itemCount == 0) { View.GONE } else { View.VISIBLE }
        }
        candidateAdapter?.let {
            candidateHeaderText.visibility = View.VISIBLE
            it.appendItem(rank)
        }
    }

    /**
     * Appends one page of candidates, treating null as empty. The header is hidden only when the
     * adapter holds no items at all.
     */
    override fun showRanks(ranks: MutableList<ScoreRank>?) {
        candidateAdapter?.let {
            it.addItems(ranks.orEmpty())
            candidateHeaderText.visibility = if (it.itemCount == 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    /**
     * Appends entries to the invisible list the same way, treating null as empty and toggling its
     * header by the total item count.
     */
    override fun showInvisibleRanks(ranks: MutableList<ScoreRank>?) {
        invisibleAdapter?.let {
            it.addItems(ranks.orEmpty())
            rankHeaderText.visibility = if (it.itemCount == 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    /**
     * Moves an entry from the candidates to the top of the invisible list, hiding the candidate
     * header once no candidates remain.
     */
    override fun showInvisibleRank(rank: ScoreRank) {
        invisibleAdapter?.let {
            rankHeaderText.visibility = View.VISIBLE
            it.insertItem(0, rank)
        }
        candidateAdapter?.let {
            it.removeItem(rank)
            candidateHeaderText.visibility = if (it.itemCount == 0) View.GONE else View.VISIBLE
        }
    }

    override fun showText(model: I18TokenModel) {
        // Skips the toast once the activity is finishing.
        if (isFinishing) return
        // The i18n key and params come from the presenter's model.
        val text = AppLogic.getInstance().getI18nString(model.key, model.params)
        ToastCompat.makeFromText(this, text, Toast.LENGTH_SHORT).show()
    }

    override fun showErrorMessage(resId: Int) {
        if (isFinishing) return
        val text = getString(resId)
        ToastCompat.makeFromText(this, text, Toast.LENGTH_SHORT).show()
    }

    override fun showEmpty() {
        contentLayout.visibility = View.VISIBLE
        emptyLayout.visibility = View.GONE
    }

    /**
     * The static part is built once, when the class is initialised, and reused for every click.
     */
    companion object {
        // Join point describing the click listener, used by the click-logging advice.
        private val clickStaticPart: JoinPoint.StaticPart

        init {
            val factory = Factory("LeaderBoardInvisibleActivity.java", LeaderBoardInvisibleActivity::class.java)
            // The strings passed here form the method signature that logClickEvent later reads the
            // annotations from.
            clickStaticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1002",
                    "lambda\$new\$2",
                    "com.ixberel.media17.modules" +
                        ".leaderboard.activity." +
                        "LeaderBoardInvisibleActivity",
                    "android.view.View",
                    "v",
                    "",
                    "void"
                ),
                161
            )
        }

        /**
         * Dispatches on the clicked view's id. Close and help both open the same explanation
         * dialog, and any other id does nothing.
         */
        private fun handleViewClick(
            leaderBoardInvisibleActivity: LeaderBoardInvisibleActivity,
            view: View,
            joinPoint: JoinPoint?
        ) {
            when (view.id) {
                R.id.back_button -> leaderBoardInvisibleActivity.onBackPressed()
                // The dialog is not shown while the activity is finishing.
                R.id.close_button -> if (!leaderBoardInvisibleActivity.isFinishing) {
                    DialogLogic.getInstance().showLeaderBoardInvisibleExplanationDialog(
                        leaderBoardInvisibleActivity
                    )
                }
                R.id.help_text_view -> if (!leaderBoardInvisibleActivity.isFinishing) {
                    DialogLogic.getInstance().showLeaderBoardInvisibleExplanationDialog(
                        leaderBoardInvisibleActivity
                    )
                }
                else -> {}
            }
        }

        // Around advice of ClickCheckerAspect: sends the click log event, then runs the click handler.
        private fun logClickEvent(
            leaderBoardInvisibleActivity: LeaderBoardInvisibleActivity,
            view: View,
            joinPoint: JoinPoint,
            aspect: ClickCheckerAspect,
            proceedingJoinPoint: ProceedingJoinPoint
        ) {
            // Each exit path below reaches handleViewClick, so logging never stops the click from
            // being handled.
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                // The signature's method is looked up by reflection, and annotations on it choose
                // how the click is logged.
                val signature = proceedingJoinPoint.signature as MethodSignature?
                val clickedView = proceedingJoinPoint.args[0] as View
                var pageName: String? = null
                val method = signature?.method
                if (method != null) {
                    if (method.isAnnotationPresent(
                            DeprecatedGenericLogEvent::class.java
                        )
                    ) {
                        // Entries marked DeprecatedGenericLogEvent run the handler and return
                        // without sending an event.
                        handleViewClick(leaderBoardInvisibleActivity, view, proceedingJoinPoint)
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "DeprecatedGenericLogEvent " +
                                "method=" +
                                method.name +
                                " is return"
                        )
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "target end==============================" + ""
                        )
                        return
                    } else if (method.isAnnotationPresent(
                            GenericLogEventCurrentPage::class.java
                        )
                    ) {
                        // Uses the last entry of the manager's page path as the page name, for
                        // example "B" for the path ["A", "B"], or null when the path is empty.
                        val path = GenericLogEventManager.getInstance().getPath()
                        pageName = if (path.isNotEmpty()) path[path.size - 1] else null
                    } else if (method.isAnnotationPresent(
                            DeprecatedGenericLogEventField::class.java
                        )
                    ) {
                        val annotation = method.getAnnotation(
                            DeprecatedGenericLogEventField::class.java
                        )
                        // The early return happens only when the view has an id (-1 is View.NO_ID)
                        // that is listed in the annotation's resIds. Otherwise the click falls
                        // through to normal logging.
                        if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                            handleViewClick(leaderBoardInvisibleActivity, view, proceedingJoinPoint)
                            ClickCheckerAspect.logFromAspect(
                                aspect,
                                "DeprecatedGenericLogEventField " +
                                    "method=" +
                                    method.name +
                                    " is return"
                            )
                            // This early return skips the final "target end" log line.
                            return
                        }
                    }
                }
                var viewIdName: String?
                if (clickedView.id != -1) {
                    // getResourceEntryName throws for an id that is not a resource. The catch
                    // below still runs the handler in that case.
                    viewIdName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewIdName")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
                    viewIdName = null
                }
                if (pageName == null) {
                    // Falls back to the page name the manager derives from the target and the
                    // clicked view.
                    pageName = GenericLogEventManager.getInstance().getCurrentPageName(
                        proceedingJoinPoint.target,
                        clickedView
                    )
                }
                val keyword = clickedView.logEventKeyword()
                // A non-empty keyword with no usable page name takes the page name from the
                // aspect's current log event.
                if (keyword != null && keyword.isNotEmpty() && (pageName == null || pageName.isEmpty())) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                }
                if (pageName != null) {
                    // A redirect entry replaces the page name before the display-name check.
                    val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                    if (pageRedirect != null) {
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "switch event key from " +
                                "page name=$pageName to page name=$pageRedirect"
                        )
                        pageName = pageRedirect
                    }
                }
                val eventKeyDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (eventKeyDisplayName != null) {
                    ClickCheckerAspect.logFromAspect(
                        aspect,
                        "custom event key display page name=$eventKeyDisplayName"
                    )
                    // When set, the custom display name overrides every earlier page name choice.
                    pageName = eventKeyDisplayName
                }
                if (pageName != null) {
                    // An empty page name is turned into null so no event is sent for it.
                    if (TextUtils.isEmpty(pageName)) {
                        pageName = null
                    }
                    if (pageName != null) {
                        // An event is sent only when both a page name and a view id name exist.
                        if (viewIdName != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(
                                aspect,
                                pageName,
                                viewIdName,
                                clickedView.logEventName(),
                                clickedView.logEventComponentType(),
                                clickedView.logEventComponentId(),
                                keyword
                            )
                        }
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "custom event key display page name=$pageName"
                        )
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                handleViewClick(leaderBoardInvisibleActivity, view, proceedingJoinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                // On any exception the click is still handled, and only the exception message is
                // logged.
                handleViewClick(leaderBoardInvisibleActivity, view, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
