/*
 * Runs a user search screen in which typing sends a search request for each change, and clearing
 * the text shows cached default sections of celebrity and hot users. The text watcher, the search
 * callback and the default loaders all end in updateResultList, which switches the adapter between
 * query mode and default mode. The shared flags queryEmpty and searchKeyword let late search
 * responses be dropped. onActivityCreated must bind views and install listeners before showing the
 * keyboard or loading users, since those steps use lateinit views. Tapping a user fetches fresh
 * profile data before navigating, and the tapped ids are logged when the view is destroyed.
 */
package com.ixberel.media17.fragment.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.adapter.recycleview.base.SearchUserAdapter
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.CelebritiesModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.model.isAppRegionInJp
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.ChatEditText
import com.ixberel.media17.view.SubTabLayout
import org.koin.java.KoinJavaComponent

class SearchUserFragment : BaseFragment(), OnBackPressedListener, View.OnClickListener, SearchUserAdapter.AdapterListener {

    private lateinit var rootView: View
    private var layoutInflater: LayoutInflater? = null

    private lateinit var context: Context
    private lateinit var searchEditText: ChatEditText
    private lateinit var backButton: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var placeholderView: ImageView

    /**
     * The latest non-empty keyword sent to the server; SearchUsersCallback compares its own
     * keyword against this to discard stale responses.
     */
    internal var searchKeyword: String? = null
    private var currentUserId: String? = null

    private lateinit var recyclerView: RecyclerView
    private lateinit var searchUserAdapter: SearchUserAdapter
    /**
     * Cached default sections; loadDefaultUsers only refetches a list while it is empty, so
     * clearing the query reuses them.
     */
    private val hotUsers = ArrayList<UserModel>()
    private val celebrityUsers = ArrayList<UserModel>()

    /**
     * Receives the ids of tapped users, at most four since adding is allowed only while the size
     * is 0 to 3, and is flushed to the log in onDestroyView.
     */
    private val searchedUserIds = mutableListOf<String>() // 搜尋好友
    private val loggedUserIds = mutableListOf<String>()

    /**
     * True while the search box is empty; a search response that arrives in that state is ignored
     * so it cannot replace the default sections.
     */
    internal var queryEmpty = false
    private lateinit var subTabLayout: SubTabLayout
    /**
     * Replaced as a whole under resultsLock each time a current search response arrives, and read
     * by updateResultList in query mode.
     */
    internal var searchResults = arrayListOf<UserModel>()

    /**
     * Tracks whether the keyboard is considered open, so the scroll listener hides it only once
     * per scroll instead of on every state change.
     */
    private var keyboardShown = true
    private var animateEntrance = false

    /**
     * Resolved through Koin on the first access to value, in the text watcher.
     */
    private val logEventManager: Lazy<LogEventManager> = KoinJavaComponent.inject<LogEventManager>(LogEventManager::class.java) // 搜尋好友 LogEvent

    internal val resultsLock = Any()
    /**
     * Mirrors the edit text's focus into keyboardShown, so regaining focus re-arms hiding on
     * scroll.
     */
    private val focusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(view: View?, hasFocus: Boolean) {
            if (hasFocus) {
                keyboardShown = true
            } else {
                keyboardShown = false
            }
        }
    }

    private val searchTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {}

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        // For example, typing "ab" then "abc" cancels the pending "getSearchUsers" call and sends
        // a new one for "abc"; if the "ab" reply still arrives, its keyword no longer equals
        // searchKeyword and it is dropped.
        override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
            if (sequence.toString().isNotEmpty()) {
                queryEmpty = false
                progressBar.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
                apiManager.cancelCall("getSearchUsers")
                logEventManager.value.trackStreamerSearch(sequence.toString()) // 搜尋好友
                ApiManager.searchUsers(sequence.toString(), 0, 100, 0, SearchUsersCallback(sequence.toString()))
                searchKeyword = sequence.toString()
            } else {
                // Clearing the text switches to default mode at once, showing whatever default
                // lists are cached while any missing list is requested.
                queryEmpty = true

                if (hotUsers.isEmpty() || celebrityUsers.isEmpty()) {
                    loadDefaultUsers()
                }

                updateResultList(false)
            }
        }
    }

    private fun bindViews() {
        subTabLayout = rootView.findViewById(R.id.fragment_follow_tab_layout)
        searchEditText = rootView.findViewById(R.id.search_edittext)
        backButton = rootView.findViewById(R.id.search_cancel)
        progressBar = rootView.findViewById(R.id.search_progressbar)
        placeholderView = rootView.findViewById(R.id.placeholder_view)
        recyclerView = rootView.findViewById(R.id.recycler_view)
    }

    /**
     * A model with programInfo opens the TV show profile inside LoadFragmentActivity, passing the
     * model as Gson JSON; any other model goes through AppLogic's normal profile navigation. A
     * null model does nothing.
     */
    private fun openUserProfile(model: UserModel?) {
        if (model != null) {
            if (model.programInfo != null) {
                val intent = Intent()
                intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.TV_SHOW_PROFILE_FRAGMENT.name)
                intent.putExtra("BUNDLE_USER_MODEL", Gson().toJson(model))
                val bundle = Bundle()
                intent.putExtras(bundle)
                intent.setClass(requireActivity(), LoadFragmentActivity::class.java)
                startActivity(intent)
            } else {
                AppLogic.getInstance().openUserProfile(context, GoToUserProfileData(model))
            }
        }
    }

    private fun setupListeners() {

        searchEditText.addTextChangedListener(searchTextWatcher)
        // The search key only hides the keyboard and consumes the action, because a search has
        // already run on each text change.
        searchEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard()

                    return true
                }

                return false
            }
        })
        searchEditText.onFocusChangeListener = focusChangeListener
        backButton.setOnClickListener(this)
        searchEditText.requestFocus()

        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        // Any non-idle state, dragging or settling, counts as a scroll.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() { // 拉動列表時隱藏鍵盤
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (keyboardShown) {
                        hideKeyboard()
                        searchEditText.clearFocus()
                        keyboardShown = false
                    }
                }
            }
        })

        searchUserAdapter = SearchUserAdapter(requireActivity(), this)
        recyclerView.addItemDecoration(DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL))
        recyclerView.adapter = searchUserAdapter
        // The sub tab layout is shown only when the "showAnimation" argument was true, and show()
        // is posted so it runs after the current layout work on the main thread.
        if (!animateEntrance) {
            subTabLayout.visibility = View.GONE
        } else {
            subTabLayout.visibility = View.VISIBLE
            subTabLayout.setInitStatus(true)
            subTabLayout.post(object : Runnable {
                override fun run() {
                    subTabLayout.show()
                }
            })
        }
    }

    private fun isJapanRegion(): Boolean {
        return isAppRegionInJp()
    }

    /**
     * Requests only the lists that are still empty. Each successful reply redraws the default
     * sections on its own, so the screen may update twice; a failed reply leaves the progress bar
     * and lists as they were.
     */
    private fun loadDefaultUsers() {
        progressBar.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE

        if (hotUsers.isEmpty()) {
            ApiManager.getHotUsers(context, Setting.getUserSetting().getCurrentUserId(), 0, 100, object : ApiManager.GetHotUsersCallback {
                override fun onResult(success: Boolean, message: String?, models: ArrayList<UserModel>?) {
                    if (success) {
                        hotUsers.clear()
                        hotUsers.addAll(models!!)
                        updateResultList(false)
                    }
                }
            })
        }

        if (celebrityUsers.isEmpty()) {
            // Only the users of the first celebrity group are kept; with no groups the cached list
            // stays as it was but the view still redraws.
            apiManager.getCelebrities(5, "fan_favorite_in_search", object : ApiManager.GetCelebritiesCallback {
                override fun onCelebrities(success: Boolean, celebritiesModel: CelebritiesModel?) {
                    if (success && celebritiesModel != null) {
                        celebritiesModel.celebrities.firstOrNull()?.let {
                            celebrityUsers.clear()
                            celebrityUsers.addAll(it.users)
                        }
                        updateResultList(false)
                    }
                }
            })
        }
    }

    /**
     * Only USER presses are handled. The tapped user is fetched again from the server, and the
     * profile opens only on a non-null result; a null result or a failure shows a try-later toast.
     * Tapping the current user records the id but opens nothing.
     */
    override fun onItemPressed(type: SearchUserAdapter.AdapterListener.PressType, model: UserModel, userID: String) {
        if (type == SearchUserAdapter.AdapterListener.PressType.USER) {
            try {
                if (searchedUserIds.size <= 3 && searchResults != null) {
                    searchedUserIds.add(model.userID);
                }
                if (!model.userID.equals(Setting.getUserSetting().getCurrentUserId()) && apiClient != null) {
                    apiClient.getUserInfo(model.userID, object : ResponseCallback<UserModel> {
                        override fun onSuccess(userModel: UserModel?) {
                            if (userModel != null) {
                                openUserProfile(userModel)
                            } else {
                                ToastCompat.makeText(requireActivity(), getString(R.string.id_not_live_try_later), Toast.LENGTH_SHORT).show()
                            }
                        }

                        override fun onFailure(responseError: ResponseError) {
                            ToastCompat.makeText(requireActivity(), getString(R.string.id_not_live_try_later), Toast.LENGTH_SHORT).show()
                        }
                    })
                }
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }

        }
    }

    /**
     * Uses the search field's window token, so it needs searchEditText bound before it is called.
     */
    override fun hideKeyboard() {
        keyboardShown = false
        val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(searchEditText.windowToken, 0)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // animateEntrance must be set here, before setupListeners reads it to decide the sub tab
        // layout's visibility.
        if (arguments != null) {
            animateEntrance = requireArguments().getBoolean("showAnimation", false)
        }
        context = requireContext()
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        currentUserId = Setting.getUserSetting().getCurrentUserId()

        LogEventUtil.logExploreSearchTab()

        // Swallow touches so they do not reach views underneath this fragment
        requireView().setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return true
            }
        })

        // Views are bound before listeners and keyboard handling, since those touch lateinit views
        // and would throw if run first.
        bindViews()

        setupListeners()

        // The keyboard opens automatically only outside the Japan region.
        if (!isJapanRegion()) {
            showKeyboard()
        }

        loadDefaultUsers()
    }

    /**
     * Outside the Japan region the fragment pops itself and consumes the back press; if popping
     * throws, it removes itself allowing state loss. In the Japan region it returns false so the
     * host handles back.
     */
    override fun onBackPressed(): Boolean {
        if (isAdded && !isJapanRegion()) {
            try {
                fragmentManager!!.popBackStack()
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
                fragmentManager!!.beginTransaction().remove(this).commitAllowingStateLoss()
            }

            return true
        }

        return false
    }

    /**
     * The cancel button hides the keyboard and, outside the Japan region, pops the back stack;
     * each step catches and logs its own exception so a failure in one does not skip the other.
     */
    override fun onClick(view: View) {
        if (view === backButton) {
            try {
                hideKeyboard()
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }

            try {
                if (isAdded && !isJapanRegion()) {
                    fragmentManager!!.popBackStack()
                }

            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_search, container, false)

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Logs the destinations only when some ids were recorded, then clears both lists so a
        // recreated view starts empty.
        if (searchedUserIds.size > 0 || loggedUserIds.size > 0) {
            LogEventUtil.logSearchDestinations(searchedUserIds, loggedUserIds)
        }
        searchedUserIds.clear()
        loggedUserIds.clear()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Sets the window's soft input mode to visible and focuses the field before asking the input
     * method to show, so the keyboard attaches to the search field.
     */
    override fun showKeyboard() {
        keyboardShown = true

        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        searchEditText.requestFocus()
        inputMethodManager.showSoftInput(searchEditText, 0)
    }

    private inner class SearchUsersCallback(private val keyword: String) : ApiManager.GetSearchUsersCallback {
        override fun onResult(successful: Boolean, message: String?, models: ArrayList<UserModel>?) {
            if (queryEmpty) {
                return
            }

            // Ignore responses for keywords that are no longer current
            if (keyword == searchKeyword && successful) {
                // The list is rewritten under resultsLock, which is separate from the
                // fragment-level lock taken by updateResultList.
                synchronized(resultsLock) {
                    searchResults.clear()
                    searchResults.addAll(models!!)
                }
                updateResultList(true)
            }
        }
    }

    /**
     * Locks on the fragment instance. Query mode passes null for the first section and shows only
     * searchResults; default mode shows celebrities above hot users. Both modes hide the
     * placeholder and progress bar and show the list.
     */
    @Synchronized
    internal fun updateResultList(queryMode: Boolean) {
        placeholderView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        if (queryMode) {
            searchUserAdapter.showUserSections(null, searchResults)
        } else {
            searchUserAdapter.showUserSections(celebrityUsers, hotUsers)
        }
    }

    companion object {
        private val TAG = SearchUserFragment::class.java.simpleName
    }
}
