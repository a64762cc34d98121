/*
 * A dialog for picking a live stream: on start it loads a "hot" stream list for the region as
 * recommendations, and as the user types it runs a stream search and swaps the list to the
 * results. Both lists pass through filterStreams, which removes trivia and premium streams and
 * excluded ids only when an exclusion list has been set. The queryCleared flag is shared between
 * the text watcher and the search callback, so a response that arrives after the input was emptied
 * is dropped. Tapping a stream hands it to the listener, which must be set by then because
 * onUserClick dereferences it with !!.
 */
package com.ixberel.media17.fragment.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.base.LiveStreamAdapter
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.DialogLivePipSearchBinding
import com.ixberel.media17.model.CursorTabModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.view.ChatEditText
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class LivePIPSearchDialogFragment : BaseDialogFragment(), LiveStreamAdapter.AdapterListener {

    private var listener: LivePIPSearchListener? = null

    private var recommendedLives: List<LiveModel>? = null
    private var searchResults: MutableList<LiveModel>? = null
    private lateinit var streamAdapter: LiveStreamAdapter
    private lateinit var titleText: TextView
    private lateinit var searchInput: ChatEditText
    private lateinit var clearButton: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var resultList: RecyclerView
    private lateinit var emptyView: View
    private var excludedStreamIds: List<Int>? = null
    private var promoMode = false
    private var queryCleared = false

    /**
     * Reads nowRegion from AppLogic and falls back to an empty string if that throws; onStart
     * passes the value as the region for the recommendation request.
     */
    private fun getCurrentUserId(): String =
        try {
            AppLogic.getInstance().nowRegion
        } catch (ex: Exception) {
            LogDog.logThrowable(ex)
            ""
        }

    /**
     * Mutates and returns the same list it is given. With a null or empty exclusion list nothing
     * is removed, not even trivia or premium streams. For example, ids [1, 2, 3] with exclusions
     * [2] and no trivia or premium streams become [1, 3].
     */
    private fun filterStreams(streams: MutableList<LiveModel>): MutableList<LiveModel> {
        if (excludedStreamIds == null || excludedStreamIds!!.isEmpty()) {
            return streams
        }

        // Trivia and premium streams are dropped first
        val streamIterator = streams.iterator()
        while (streamIterator.hasNext()) {
            val stream = streamIterator.next()
            if (stream.triviaGame != null || stream.premiumContent != null) {
                streamIterator.remove()
            }
        }

        // Then every stream whose id is excluded
        val remainingIterator = streams.iterator()
        while (remainingIterator.hasNext()) {
            val stream = remainingIterator.next()
            for (excludedId in excludedStreamIds!!) {
                if (stream.liveStreamID == excludedId) {
                    remainingIterator.remove()
                    break
                }
            }
        }

        return streams
    }

    private val searchWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // An emptied input switches back to the recommended list, and the flag tells any
            // search still in flight to discard its result.
            if (s.length <= 0) {
                queryCleared = true
                emptyView.visibility = View.GONE
                showSearchResults(false)
                return
            }

            queryCleared = false
            progressBar.visibility = View.VISIBLE
            resultList.visibility = View.GONE
            emptyView.visibility = View.GONE
            // apiManager comes from the base class; without one no search is requested.
            val apiManager = apiManager ?: return
            // Drops the previous in-flight search so only the newest query normally delivers
            // results.
            apiManager.cancelCall("getSearchLiveStream")
            val query = s.toString()
            apiManager.searchLiveStreams(query) { isSuccess, _, body ->
                if (queryCleared) {
                    return@searchLiveStreams
                }

                if (isSuccess) {
                    if (searchResults == null) {
                        searchResults = ArrayList()
                    }
                    searchResults?.clear()
                    searchResults?.addAll(filterStreams(body))
                    // An empty result still goes through showSearchResults, so the list is cleared
                    // and shown behind the empty view.
                    if (searchResults!!.isEmpty()) {
                        emptyView.visibility = View.VISIBLE
                    }
                    showSearchResults(true)
                } else if (query == searchInput.text.toString()) {
                    // A call cancelled by a newer query also fails here; only the current query's
                    // failure ends the loading state.
                    progressBar.visibility = View.GONE
                    emptyView.visibility = View.VISIBLE
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private fun setFullWidth() {
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    private fun logSearchFocus(view: View?, hasFocus: Boolean) {
        GenericLogEventUtils.sendViewTag(searchInput, GenericLogEventTag.TagBuilder("search_focus").build())
    }

    /**
     * Locks on the fragment instance. It hides the progress bar, shows the list and chooses
     * between search results and recommendations; the recommendations are copied and are null
     * until onStart's request succeeds.
     */
    @Synchronized
    private fun showSearchResults(isSearchResult: Boolean) {
        progressBar.visibility = View.GONE
        resultList.visibility = View.VISIBLE
        if (isSearchResult) {
            streamAdapter.setItems(searchResults)
        } else {
            streamAdapter.setItems(recommendedLives?.toMutableList())
        }
    }

    override fun onUserClick(model: LiveModel) {
        // Throws if no listener was set before a stream is tapped.
        listener!!.onLiveModelPicked(model)
    }

    /**
     * Read each time filterStreams runs, so it must be set before the recommendation or search
     * responses arrive.
     */
    fun setExcludedStreamIds(ids: List<Int>?) {
        excludedStreamIds = ids
    }

    /**
     * Read in onCreateView and onCreateGenericLogEventPage, so it must be set before the dialog is
     * shown.
     */
    fun setPromoMode(promoMode: Boolean) {
        this.promoMode = promoMode
    }

    fun setListener(listener: LivePIPSearchListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.BaseDialog)
        // The adapter is created here so it already exists when onCreateView attaches it to the
        // list.
        streamAdapter = LiveStreamAdapter(requireActivity(), this)
    }

    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()
        if (promoMode) {
            // The page name is only overridden in promo mode; otherwise the base class's page
            // setting stands.
            setPage("Livestream_Envelope.Promo.Search")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogLivePipSearchBinding.inflate(inflater, container, false).root.also { view ->
            titleText = view.findViewById(R.id.title_text)
            searchInput = view.findViewById(R.id.search_input)
            searchInput.addTextChangedListener(searchWatcher)
            clearButton = view.findViewById(R.id.clear_button)
            clearButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dismiss()
                }
            })
            progressBar = view.findViewById(R.id.loading_bar)
            resultList = view.findViewById(R.id.recycler_view)
            emptyView = view.findViewById(R.id.empty_text)
            resultList.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            resultList.adapter = streamAdapter
            titleText.text = if (promoMode) getString(R.string.search_for_live) else getString(R.string.find_a_livestream)
            searchInput.setOnFocusChangeListener { focusedView, hasFocus -> logSearchFocus(focusedView, hasFocus) }
        }

    override fun onStart() {
        super.onStart()
        // The layout is applied in onStart because the dialog's window exists by then.
        setFullWidth()
        // Requested on every start, so recommendations reload each time the dialog becomes
        // visible; failures leave the previous list untouched.
        apiManager.getHomeTabDatasByRegion(
            getCurrentUserId(),
            "",
            51.toString(),
            "hot",
            object : ApiManager.GetTabDatasCallback {
                override fun onResult(ok: Boolean, cursorTabModel: CursorTabModel?, error: Int) {
                    if (!ok || cursorTabModel == null) {
                        return
                    }

                    val liveModels = ArrayList<LiveModel>()
                    for (index in cursorTabModel.cells.indices) {
                        val tab = cursorTabModel.cells[index]
                        // Only cells of type STREAM contribute their stream; other cell types are
                        // skipped.
                        if (tab.type == TabModel.StreamType.STREAM) {
                            liveModels.add(tab.streams)
                        }
                    }

                    recommendedLives = filterStreams(liveModels)
                    // Recommendations are shown only while the input is empty, so a late response
                    // never replaces search results the user is looking at.
                    if (searchInput.text.isNullOrEmpty()) {
                        showSearchResults(false)
                    }
                }
            }
        )
    }

    interface LivePIPSearchListener {
        fun onLiveModelPicked(model: LiveModel)
    }
}
