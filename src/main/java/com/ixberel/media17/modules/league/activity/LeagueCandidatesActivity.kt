/*
 * Shows the candidates for one league and lets the user search, open profiles and send invites,
 * with the league chosen by the "leagueId" intent extra. onCreate closes the screen when that
 * extra is missing or empty; otherwise it builds the presenter, subscribes to its LiveData
 * streams, binds views and sets up a two-page pager, the candidate list and the search box.
 * Presenter output comes back through those observers into the list adapter, the slide-down banner
 * and toasts. A shared sync view model carries a syncing flag that candidate lists post to and an
 * observer feeds to the adapter. The back and clear-search clicks pass through companion routines
 * that record a click-tracking event before finishing the activity or clearing the text.
 */
package com.ixberel.media17.modules.league.activity

import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logCategory
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.fenvolor.core.logevent.generic.extensions.logName
import com.fenvolor.core.logevent.generic.extensions.logType
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.league.model.LeagueCandidateModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.common.ui.SlideInDownNotificationView
import com.ixberel.media17.modules.league.LeagueCandidatesPresenterImpl
import com.ixberel.media17.modules.league.adapter.LeagueCandidatesAdapter
import com.ixberel.media17.modules.league.factory.LeagueCandidatesFactory
import com.ixberel.media17.modules.league.fragment.LeagueCandidateFragment
import com.ixberel.media17.modules.league.interfaces.LeagueContract
import com.ixberel.media17.modules.league.model.LeagueCandidateListModel
import com.ixberel.media17.modules.league.model.LeagueRegulationModel
import com.ixberel.media17.modules.league.viewmodel.LeagueSyncViewModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.view.ScrollableViewPager
import com.ixberel.media17.view.SlidingTabLayout
import java.lang.reflect.Method
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory
import org.koin.android.compat.ViewModelCompat

class LeagueCandidatesActivity : BaseActivity() {
    /**
     * The view fields are lateinit and are only assigned in bindViews, so reading any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var clearButton: ImageView
    private lateinit var notificationView: SlideInDownNotificationView
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchInput: EditText
    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var viewPager: ScrollableViewPager
    /**
     * Resolved through Koin on first access of value; holds the syncing flag and the interval
     * shown in the invitation toast.
     */
    private val syncViewModel: Lazy<LeagueSyncViewModel> = ViewModelCompat.viewModel(this, LeagueSyncViewModel::class.java)
    /**
     * Stays null until initAdapter runs, which showCandidates or showCandidateList trigger when
     * the first data arrives.
     */
    private var candidatesAdapter: LeagueCandidatesAdapter? = null
    /**
     * Read from the intent extras in onCreate; a null or empty value makes the activity finish
     * before any setup.
     */
    private var leagueId: String? = null
    /**
     * Null until onCreate passes the league id check; the listener callbacks use ?. so they do
     * nothing while it is null.
     */
    private var presenter: LeagueContract.LeagueCandidatesPresenter? = null

    /**
     * Always holds exactly two fragments, for pages 0 and 1, whatever the title list holds, so
     * titles needs at least two entries or getPageTitle throws IndexOutOfBoundsException.
     */
    private class LeagueCandidatePagerAdapter(leagueId: String?, fm: FragmentManager, titles: List<String>) : FragmentStatePagerAdapter(fm) {
        private val fragments: ArrayList<Fragment>
        private val pageTitles: ArrayList<String>

        init {
            this.pageTitles = ArrayList(titles.size)
            this.fragments = ArrayList(titles.size)
            pageTitles.addAll(titles)
            // The second argument matches the page position, so page 0 and page 1 each get their
            // own fragment for the same league.
            fragments.add(LeagueCandidateFragment.newInstance(leagueId, 0))
            fragments.add(LeagueCandidateFragment.newInstance(leagueId, 1))
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        /**
         * The page count comes from the fragment list, so it is 2 even when more titles are
         * passed.
         */
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return pageTitles[position]
        }

        // Drops the saved fragment states so they are not restored later.
        override fun saveState(): Parcelable? {
            val state = super.saveState()
            // A null or non-Bundle state is returned unchanged; only the "states" entry is
            // cleared, and other keys the superclass wrote are kept.
            if (state is Bundle) {
                (state as Bundle).putParcelableArray("states", null)
            }
            return state
        }
    }

    /**
     * Holds the static join-point descriptors, built once when the class loads, and the click
     * routines that log and then act.
     */
    companion object {
        private lateinit var backClickJoinPoint: JoinPoint.StaticPart
        private lateinit var clearClickJoinPoint: JoinPoint.StaticPart

        init {
            // Runs when the companion object is first initialised, so both lateinit descriptors
            // are set before any click handler can read them.
            initJoinPoints()
        }

        private fun initJoinPoints() {
            // The factory records the source file and class; each makeSJP call below pairs a
            // method-execution kind with the signature of one click lambda taking a single View.
            val factory = Factory("LeagueCandidatesActivity.java", LeagueCandidatesActivity::class.java)
            clearClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda\$init\$1", "com.ixberel.media17.modules.league.activity.LeagueCandidatesActivity", "android.view.View", "v", "", "void"), 140)
            backClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda\$initTitle\$0", "com.ixberel.media17.modules.league.activity.LeagueCandidatesActivity", "android.view.View", "v", "", "void"), 104)
        }

        /**
         * Setting empty text fires the search box's TextWatcher: onTextChanged calls
         * searchCandidates(""), and afterTextChanged hides the clear button.
         */
        private fun clearSearchText(activity: LeagueCandidatesActivity, view: View, point: JoinPoint) {
            activity.searchInput.setText("")
        }

        // Logs the click for generic event tracking, then runs the original handler.
        private fun clearSearchTextAround(activity: LeagueCandidatesActivity, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.log(aspect, "target start==============================")
            try {
                // A signature that is not a MethodSignature throws ClassCastException here, which
                // the catch handles by still clearing the text.
                val signature = joinPoint.signature as MethodSignature?
                val clickedView = joinPoint.args[0] as View
                var pageName: String? = null
                val method: Method? = signature?.method
                if (method != null) {
                    // A method marked DeprecatedGenericLogEvent sends no event and runs the action
                    // at once.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        clearSearchText(activity, view, joinPoint)
                        ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.log(aspect, "target end==============================")
                        return
                    }
                    // The page name becomes the last entry of the manager's page-name list; an
                    // empty list leaves it null for the fallbacks below.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val pageNames = GenericLogEventManager.getInstance().getPageNames()
                        if (!pageNames.isEmpty()) {
                            pageName = pageNames.last()
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // -1 is View.NO_ID; only a view with a real id listed in the annotation's
                        // resIds skips logging.
                        if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                            clearSearchText(activity, view, joinPoint)
                            ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }
                // The entry name is looked up only for views with an id; getResourceEntryName
                // throws Resources.NotFoundException for ids missing from resources, which ends in
                // the catch.
                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.log(aspect, "viewId=" + resourceEntryName)
                } else {
                    ClickCheckerAspect.log(aspect, "viewId=" + null)
                    resourceEntryName = null
                }
                // Page name is resolved in this order: annotation, findPageName, the page tracker,
                // the switched-name mapping, then the custom display name. Example: findPageName
                // gives "A", the switch maps "A" to "B" and no custom name is set, so "B" is sent;
                // a custom name "C" would replace it.
                if (pageName == null) {
                    pageName = GenericLogEventManager.getInstance().findPageName(joinPoint.target, clickedView)
                }
                val keyword = clickedView.logKeyword()
                // The page tracker is consulted only when the view has a non-empty keyword and no
                // page name was found yet.
                if (!(keyword == null || keyword.length == 0)) {
                    val currentPageName = pageName
                    if (currentPageName == null || currentPageName.length == 0) {
                        pageName = ClickCheckerAspect.getPageTracker(aspect).getCurrentPageName()
                    }
                }
                val originalPageName = pageName
                if (originalPageName != null) {
                    val switchedPageName = GenericLogEventManager.getInstance().getSwitchedPageName(originalPageName)
                    if (switchedPageName != null) {
                        ClickCheckerAspect.log(aspect, "switch event key from page name=" + originalPageName + " to page name=" + switchedPageName)
                        pageName = switchedPageName
                    }
                }
                // A custom display name overrides every earlier result, including a switched name.
                val customPageName = GenericLogEventManager.getInstance().getCustomDisplayPageName()
                if (customPageName != null) {
                    ClickCheckerAspect.log(aspect, "custom event key display page name=" + customPageName)
                    pageName = customPageName
                }
                val eventPageName = pageName
                // An event is sent only when both a non-empty page name and a resource entry name
                // exist; a view without an id logs nothing, but the action still runs.
                if (eventPageName != null && !TextUtils.isEmpty(eventPageName)) {
                    if (resourceEntryName != null) {
                        ClickCheckerAspect.sendClickEvent(aspect, eventPageName, resourceEntryName, clickedView.logName(), clickedView.logType(), clickedView.logCategory(), keyword)
                    }
                    ClickCheckerAspect.log(aspect, "custom event key display page name=" + pageName)
                }
                ClickCheckerAspect.log(aspect, "keyword=" + keyword)
                clearSearchText(activity, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.log(aspect, "Exception=" + e.message)
                clearSearchText(activity, view, joinPoint)
            }
            ClickCheckerAspect.log(aspect, "target end==============================")
        }

        private fun finishActivity(activity: LeagueCandidatesActivity, view: View, point: JoinPoint) {
            activity.finish()
        }

        // Logs the click for generic event tracking, then runs the original handler.
        private fun finishActivityAround(activity: LeagueCandidatesActivity, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.log(aspect, "target start==============================")
            try {
                val signature = joinPoint.signature as MethodSignature?
                val clickedView = joinPoint.args[0] as View
                var pageName: String? = null
                val method: Method? = signature?.method
                if (method != null) {
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        finishActivity(activity, view, joinPoint)
                        ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.log(aspect, "target end==============================")
                        return
                    }
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val pageNames = GenericLogEventManager.getInstance().getPageNames()
                        if (!pageNames.isEmpty()) {
                            pageName = pageNames.last()
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                            finishActivity(activity, view, joinPoint)
                            ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }
                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.log(aspect, "viewId=" + resourceEntryName)
                } else {
                    ClickCheckerAspect.log(aspect, "viewId=" + null)
                    resourceEntryName = null
                }
                if (pageName == null) {
                    pageName = GenericLogEventManager.getInstance().findPageName(joinPoint.target, clickedView)
                }
                val keyword = clickedView.logKeyword()
                if (!(keyword == null || keyword.length == 0)) {
                    val currentPageName = pageName
                    if (currentPageName == null || currentPageName.length == 0) {
                        pageName = ClickCheckerAspect.getPageTracker(aspect).getCurrentPageName()
                    }
                }
                val originalPageName = pageName
                if (originalPageName != null) {
                    val switchedPageName = GenericLogEventManager.getInstance().getSwitchedPageName(originalPageName)
                    if (switchedPageName != null) {
                        ClickCheckerAspect.log(aspect, "switch event key from page name=" + originalPageName + " to page name=" + switchedPageName)
                        pageName = switchedPageName
                    }
                }
                val customPageName = GenericLogEventManager.getInstance().getCustomDisplayPageName()
                if (customPageName != null) {
                    ClickCheckerAspect.log(aspect, "custom event key display page name=" + customPageName)
                    pageName = customPageName
                }
                val eventPageName = pageName
                if (eventPageName != null && !TextUtils.isEmpty(eventPageName)) {
                    if (resourceEntryName != null) {
                        ClickCheckerAspect.sendClickEvent(aspect, eventPageName, resourceEntryName, clickedView.logName(), clickedView.logType(), clickedView.logCategory(), keyword)
                    }
                    ClickCheckerAspect.log(aspect, "custom event key display page name=" + pageName)
                }
                ClickCheckerAspect.log(aspect, "keyword=" + keyword)
                finishActivity(activity, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.log(aspect, "Exception=" + e.message)
                finishActivity(activity, view, joinPoint)
            }
            ClickCheckerAspect.log(aspect, "target end==============================")
        }
    }

    /**
     * Must run before initTitle and init, which both use these fields.
     */
    private fun bindViews() {
        this.tabLayout = findViewById<SlidingTabLayout>(R.id.layout_tab)
        this.viewPager = findViewById<ScrollableViewPager>(R.id.pager)
        this.recyclerView = findViewById<RecyclerView>(R.id.recycler)
        this.notificationView = findViewById<SlideInDownNotificationView>(R.id.notification)
        this.searchInput = findViewById<EditText>(R.id.search_input)
        this.clearButton = findViewById<ImageView>(R.id.clear_button)
    }

    /**
     * Callbacks forward taps to the presenter or open a profile; the !! on model throws
     * NullPointerException if the adapter ever passes a null user.
     */
    private fun initAdapter() {
        this.candidatesAdapter = LeagueCandidatesAdapter(object : LeagueCandidatesAdapter.CandidatesListener {
            override fun onProfileClicked(model: UserModel?) {
                AppLogic.getInstance().openUserProfile(this@LeagueCandidatesActivity, GoToUserProfileData(model))
            }

            override fun onInviteClicked(model: UserModel?) {
                presenter?.inviteUser(model!!.userID)
            }

            override fun onConfirmClicked(model: UserModel?) {
                presenter?.loadMore(model!!.userID)
            }

            override fun onCancelInvite() {
                // Puts the view model's interval, converted to a string, into the format resource;
                // that value comes from onCreate and is unchanged if no league regulation exists.
                ToastCompat.makeFromText(this@LeagueCandidatesActivity, String.format(getString(R.string.msgLeagueMinInvitationInterval), syncViewModel.value.syncIntervalSeconds.toString()), 1).show()
            }

            override fun onLoadMore() {
                presenter?.canSelect(false)
            }
        })
        // The adapter is attached at once, so later setCandidates or setCandidateList calls
        // refresh the visible list.
        this.recyclerView.setAdapter(this.candidatesAdapter)
    }

    /**
     * Replaces the back icon with a close drawable and sends its clicks through onBackClick so
     * they are tracked.
     */
    private fun initTitle() {
        val title = findViewById<TextView>(R.id.txt_title)
        val back = findViewById<ImageView>(R.id.txt_back)
        back.setImageResource(R.drawable.ic_close_22_w)
        back.setVisibility(View.VISIBLE)
        back.setOnClickListener { view -> onBackClick(view) }
        title.setText(R.string.titleLeagueCandidates)
    }

    /**
     * Builds a runtime join point with this activity as both this and target and the clicked view
     * as the only argument, which the routine reads as args[0].
     */
    private fun onClearClick(view: View) {
        val makeJP = Factory.makeJP(clearClickJoinPoint, this, this, view)
        clearSearchTextAround(this, view, makeJP, ClickCheckerAspect.getInstance(), makeJP as ProceedingJoinPoint)
    }

    /**
     * A null flag counts as false; when no adapter exists yet the value is dropped and applies
     * only after the next syncing change.
     */
    private fun updateLoading(loading: Boolean?) {
        if (this.candidatesAdapter != null) {
            this.candidatesAdapter!!.setCanInvite(loading == true)
        }
    }

    /**
     * Same join-point setup as onClearClick, using the back descriptor, so the click ends by
     * finishing the activity.
     */
    private fun onBackClick(view: View) {
        val makeJP = Factory.makeJP(backClickJoinPoint, this, this, view)
        finishActivityAround(this, view, makeJP, ClickCheckerAspect.getInstance(), makeJP as ProceedingJoinPoint)
    }

    /**
     * Null or empty input hides the list and leaves any existing adapter data as it was; otherwise
     * the adapter is created if needed, filled, and the list shown.
     */
    private fun showCandidates(candidates: List<LeagueCandidateModel>?) {
        if (ArrayUtils.isCollectionEmpty(candidates)) {
            this.recyclerView.setVisibility(View.GONE)
            return
        }
        if (this.candidatesAdapter == null) {
            initAdapter()
        }
        this.candidatesAdapter!!.setCandidates(candidates)
        this.recyclerView.setVisibility(View.VISIBLE)
    }

    private fun showNotice(message: I18TokenModel?) {
        // A null result means there is nothing to show; toString drops any span styling before the
        // banner displays it.
        val text = I18nTokenUtils.toSpanned(message)
        if (text != null) {
            this.notificationView.showMessage(text.toString())
        }
    }

    /**
     * Asks for the first refresh, then builds the pager, list and search wiring; needs presenter
     * set and views bound, which onCreate guarantees by call order.
     */
    private fun init() {
        this.presenter!!.refreshCandidates()
        val titles = ArrayList<String>(2)
        titles.add(getString(R.string.labelCandidate))
        titles.add(getString(R.string.hintInviteKeyword))
        val pagerAdapter = LeagueCandidatePagerAdapter(this.leagueId, supportFragmentManager, titles)
        this.viewPager.setIsScrollable(true)
        // A limit of 2 with only two pages keeps both fragments alive when switching tabs.
        this.viewPager.setOffscreenPageLimit(2)
        this.viewPager.setAdapter(pagerAdapter)
        this.tabLayout.setViewPager(this.viewPager)
        this.recyclerView.setHasFixedSize(true)
        // 1 is RecyclerView.VERTICAL and false means no reversed layout.
        this.recyclerView.setLayoutManager(LinearLayoutManager(this, 1, false))
        this.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Every edit, including the clear button's empty text, triggers a search with the
                // full current text; there is no delay between keystrokes.
                presenter?.searchCandidates(charSequence.toString())
            }

            override fun afterTextChanged(editable: Editable) {
                clearButton!!.setVisibility(if (editable.length > 0) View.VISIBLE else View.GONE)
            }
        })
        this.clearButton.setOnClickListener { view -> onClearClick(view) }
        // Values posted by showCandidateList arrive here on the main thread and are passed on to
        // the adapter through updateLoading.
        this.syncViewModel.value.syncing.observe(this, Observer<Boolean> { aBoolean ->
            updateLoading(aBoolean)
        })
    }

    private fun showToast(message: String?) {
        // A null message becomes an empty toast rather than being skipped.
        ToastCompat.makeFromText(this, message ?: "", 1).show()
    }

    private fun showCandidateList(candidateList: LeagueCandidateListModel) {
        if (this.candidatesAdapter == null) {
            initAdapter()
        }
        // A null canInvite leaves the syncing flag unchanged. postValue delivers later on the main
        // thread, so updateLoading runs after setCandidateList.
        if (candidateList.getCanInvite() != null) {
            this.syncViewModel.value.syncing.postValue(candidateList.getCanInvite())
        }
        this.candidatesAdapter!!.setCandidateList(candidateList)
    }

    /**
     * All four streams are tied to this activity's lifecycle; LiveData delivers nothing until the
     * activity is started, which is after onCreate has bound the views.
     */
    private fun observePresenter(presenter: LeagueContract.LeagueCandidatesPresenter) {
        presenter.observeCandidates().observe(this, Observer<List<LeagueCandidateModel>> { candidates ->
            showCandidates(candidates)
        })
        presenter.observeTokenMessage().observe(this, Observer<I18TokenModel> { message ->
            showNotice(message)
        })
        presenter.observeError().observe(this, Observer<String> { message ->
            showToast(message)
        })
        presenter.observeCandidateList().observe(this, Observer<LeagueCandidateListModel> { candidateList ->
            showCandidateList(candidateList)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_league_candidates)
        val leagueSetting: LeagueRegulationModel? = Setting.getDeviceSetting().getLeagueRegulation()
        // Without a league regulation the view model keeps its existing interval.
        if (leagueSetting != null) {
            this.syncViewModel.value.syncIntervalSeconds = leagueSetting.getMaxMemberCount()
        }
        // Missing intent or extras leave leagueId null, which leads to the finish below.
        if (getIntent() != null && getIntent().getExtras() != null) {
            this.leagueId = getIntent().getExtras()!!.getString("leagueId", null)
        }
        // finish() does not end onCreate, so return to skip the setup below.
        if (TextUtils.isEmpty(this.leagueId)) {
            finish()
            return
        }
        // The factory passes the league id in; the presenter is kept by ViewModelProviders, so a
        // recreated activity gets the same instance and its state.
        this.presenter = ViewModelProviders.of(this, LeagueCandidatesFactory(this.leagueId)).get(LeagueCandidatesPresenterImpl::class.java)
        observePresenter(this.presenter!!)
        this.presenter!!.setType(2)
        // Runs after observers are registered but before any delivery, since LiveData waits for
        // the started state.
        bindViews()
        initTitle()
        init()
    }
}
