/*
 * Runs a search entry screen where the edit field's text decides which panel is visible: the
 * search history when the field is empty, live suggestions otherwise. Both lists are fed by
 * LiveData from a view model that is shared with the hosting activity, and each user action is
 * logged as an event. onViewCreated restores a saved keyword, then bindViews wires the lists,
 * buttons and text watcher before bindListeners attaches adapter callbacks and observers. A
 * keyboard search, a suggestion tap and a history tap all go through applySuggestion, which hands
 * the chosen keyword to the view model. Focus and the keyboard follow the fragment's visibility
 * and lifecycle.
 */
package com.ixberel.media17.modules.search.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentSearchLandingBinding
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.search.model.SearchSuggestion
import com.ixberel.media17.modules.search.ui.adapter.SearchHistoryAdapter
import com.ixberel.media17.modules.search.ui.adapter.SearchHistoryItemEvent
import com.ixberel.media17.modules.search.ui.adapter.SearchSuggestAdapter
import com.ixberel.media17.modules.search.viewmodel.SearchViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SearchLandingFragment : BaseBindingFragment<FragmentSearchLandingBinding>(), SearchBarInterface {

    /**
     * Koin scopes this view model to the hosting activity, so its keyword, suggestion and history
     * state is shared with other fragments of that activity.
     */
    private val viewModel: SearchViewModel by sharedViewModel()

    companion object {
        @JvmStatic
        fun newInstance() = SearchLandingFragment()
    }

    /**
     * Both adapters are created once per fragment instance and keep their data across view
     * recreation; setupRecyclerView attaches them to each new view.
     */
    private val suggestAdapter = SearchSuggestAdapter()

    private val historyAdapter = SearchHistoryAdapter()

    /**
     * Bundle key written in onSaveInstanceState and read back in onViewCreated.
     */
    private val searchKeywordKey = "SEARCH_KEYWORD"

    private fun setupRecyclerView(view: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        view.layoutManager = LinearLayoutManager(context)
        // Passing false to swapAdapter keeps any existing item views for recycling rather than
        // removing them.
        view.swapAdapter(adapter, false)
    }

    private fun setupSearchField(text: EditText, s: String?) {
        text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) = Unit

            // Runs for every edit, including setText calls made elsewhere in this class. For
            // example, typing "ab" and then deleting both characters ends with keyword "", which
            // shows the history panel but still requests suggestions and logs an input event.
            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                if (null != sequence) {
                    val keyword: String = sequence.toString()
                    if (keyword.isEmpty()) {
                        binding?.let { updateHistoryPanel(it) }
                    } else {
                        binding?.let { showSuggestionPanel(it) }
                    }

                    // The adapter receives the keyword before the new suggestions arrive through
                    // the suggestions observer.
                    suggestAdapter.setKeyword(keyword)

                    viewModel.getSuggestions(keyword)
                    logInputChanged()
                }
            }

            override fun afterTextChanged(editable: Editable?) = Unit
        })

        addSubmissionListener(text)

        // The watcher is attached before this point, so restored text goes through the same panel
        // and suggestion path as typed text; null or empty text leaves the field untouched.
        if (null != s && s.isNotEmpty()) {
            text.setText(s)
        }
    }

    private fun bindViews(s: String?) {
        binding?.apply {
            setupRecyclerView(suggestList, suggestAdapter)
            setupRecyclerView(historyList, historyAdapter)
            back.bindBackButton(viewModel)
            cancel.bindClearButton(viewModel)
            setupSearchField(searchEditText, s)
        }
    }

    private fun applySuggestion(s: String) {
        binding?.apply {
            val f: EditText = searchEditText
            // Stores the field's text as it was before this call replaces it.
            viewModel.selectedKeyword = f.text.toString()
            // setText fires the watcher, so a non-empty s switches to the suggestion panel and
            // requests suggestions for s before setSearch runs.
            f.setText(s)
            // Places the cursor after the new text.
            f.setSelection(f.text.length)

            viewModel.setSearch(s)
        }
    }

    private fun logClearAllHistory() {
        val event = GenericLogEventTag.TagBuilder("clear_all_history")
            .prefix("Search.Entry")
            .build()
        logGenericEvent(event)
    }

    private fun logDeleteRecord() {
        val event = GenericLogEventTag.TagBuilder("delete_search_record")
            .prefix("Search.Entry")
            .build()
        logGenericEvent(event)
    }

    private fun logInputChanged() {
        val event = GenericLogEventTag.TagBuilder("search_input_changed")
            .prefix("Search.Entry")
            .build()
        logGenericEvent(event)
    }

    private fun logSubmitSuggestion(suggestion: SearchSuggestion) {
        val event = GenericLogEventTag.TagBuilder("submit_dynamic_suggestion")
            .prefix("Search.Entry")
            .component(ComponentType.SEARCH_SUBMIT.value, "${suggestion.type}_${suggestion.keyword}")
            .traceApiName("search")
            .build()
        logGenericEvent(event)
    }

    private fun logSubmitManual(s: String) {
        val event = GenericLogEventTag.TagBuilder("submit_manual_search")
            .prefix("Search.Entry")
            .component(ComponentType.SEARCH_SUBMIT.value, s)
            .traceApiName("search")
            .build()
        logGenericEvent(event)
    }

    private fun logSubmitRecent(s: String) {
        val event = GenericLogEventTag.TagBuilder("submit_recent_suggestion")
            .prefix("Search.Entry")
            .component(ComponentType.SEARCH_SUBMIT.value, s)
            .traceApiName("search")
            .build()
        logGenericEvent(event)
    }

    private fun logViewMoreHistory() {
        val event = GenericLogEventTag.TagBuilder("view_more_history")
            .prefix("Search.Entry")
            .build()
        logGenericEvent(event)
    }

    private fun updateHistoryPanel(binding: FragmentSearchLandingBinding) {
        binding.apply {
            cancel.visibility = View.INVISIBLE

            suggestList.visibility = View.INVISIBLE

            // The history list is shown only when the adapter holds more than one item; with zero
            // or one item the empty hint is shown instead.
            if (historyAdapter.itemCount > 1) {
                historyList.visibility = View.VISIBLE
                emptyHint.visibility = View.INVISIBLE
            } else {
                historyList.visibility = View.INVISIBLE
                emptyHint.visibility = View.VISIBLE
            }
        }
    }

    private fun addSubmissionListener(text: EditText) {
        text.setOnEditorActionListener(TextView.OnEditorActionListener { textView: TextView?, actionId: Int, keyEvent: KeyEvent? ->
            val r: Boolean
            // Acts only on the keyboard's search action with non-empty text. Returning false for
            // anything else, including search on an empty field, leaves the action to default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && text.text.isNotEmpty()) {
                val s: String = text.text.toString()

                applySuggestion(s)
                logSubmitManual(s)

                r = true
            } else {
                r = false
            }
            r
        })
    }

    private fun showSuggestionPanel(binding: FragmentSearchLandingBinding) {
        binding.apply {
            cancel.visibility = View.VISIBLE
            suggestList.visibility = View.VISIBLE
            emptyHint.visibility = View.INVISIBLE
            historyList.visibility = View.INVISIBLE
        }
    }

    private fun bindListeners() {
        // A tapped suggestion fills the field and starts a search, then is logged with its type
        // and keyword.
        suggestAdapter.onItemClickListener = (object : SearchSuggestAdapter.OnItemClickListener {
            override fun onItemClick(suggestion: SearchSuggestion) {
                applySuggestion(suggestion.keyword)
                logSubmitSuggestion(suggestion)
            }
        })

        // Clear-all and delete only call the view model, and the list refreshes through the
        // records observer. Expand-more is only logged here.
        historyAdapter.events.observe(viewLifecycleOwner) {
                when(it) {
                    is SearchHistoryItemEvent.ClearAll -> {
                        viewModel.clearSearchHistory()
                        logClearAllHistory()
                    }
                    is SearchHistoryItemEvent.DeleteHistory -> {
                        viewModel.removeRecord(it.id)
                        logDeleteRecord()
                    }
                    is SearchHistoryItemEvent.SearchHistory -> {
                        applySuggestion(it.record.keyword)
                        logSubmitRecent(it.record.keyword)
                    }
                    is SearchHistoryItemEvent.ExpandMore -> {
                        logViewMoreHistory()
                    }
                }
            }

        viewModel.suggestions.observe(viewLifecycleOwner) { suggestAdapter.setItems(it) }

        // A true value empties the field, and the watcher then switches to the history panel.
        viewModel.isInputFocused.observe(viewLifecycleOwner) {
                if (it) {
                    binding?.apply {
                        val f: EditText = searchEditText
                        f.text?.clear()
                    }
                }
            }

        viewModel.records.observe(viewLifecycleOwner) {
            val ui = binding ?: return@observe
            with (ui) {
                val empty = it.isEmpty()
                // The empty hint follows only whether records exist, not what is in the field.
                emptyHint.visibility = if (empty) View.VISIBLE else View.INVISIBLE

                // History shows only when records exist and the field is empty, so while the user
                // is typing, new records update the adapter without revealing the list.
                val visible = it.isNotEmpty() && searchEditText.text.isEmpty()
                historyList.visibility = if (visible) View.VISIBLE else View.INVISIBLE
            }

            historyAdapter.updateHistory(it)
        }

        viewModel.keyword.observe(viewLifecycleOwner) {
            binding?.apply {
                val f: TextView = searchEditText
                // Writing the keyword into the field fires the watcher, which refreshes the panels
                // and suggestions.
                f.text = it
            }
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSearchLandingBinding
        get() {
        return FragmentSearchLandingBinding::inflate
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The bundle is null on first creation; a saved empty string is treated as no keyword.
        var s: String? = bundle?.let {
            if (it.getString(searchKeywordKey)?.isNotEmpty() == true) {
                it.getString(searchKeywordKey)
            } else {
                null
            }
        }

        // Views and the watcher must be bound before the observers, so the observers find the
        // adapters already attached.
        bindViews(s)
        bindListeners()
    }

    override fun showKeyboard() {
        // Asks the window to show the soft keyboard, moves the cursor to the end of the text, then
        // lets the base class act before the field requests focus.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        binding?.apply {
            val f: EditText = searchEditText
            val length: Int = f.length()
            f.setSelection(length)
        }

        super.showKeyboard()

        binding?.apply {
            searchEditText.requestFocus()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The keyboard is shown only when the fragment becomes visible while resumed. In every
        // other case, including becoming visible while not resumed, focus is cleared and the
        // keyboard hidden.
        if (!hidden && isResumed) {
            showKeyboard()
        } else {
            binding?.apply {
                val f: EditText = searchEditText
                f.clearFocus()
            }
            hideKeyboard()
        }
    }

    override fun onPause() {
        super.onPause()
        binding?.apply {
            val f: EditText = searchEditText
            f.clearFocus()
        }
        hideKeyboard()
    }

    override fun onResume() {
        super.onResume()
        // Hidden fragments skip the keyboard here; onHiddenChanged shows it once they are
        // unhidden.
        if (!isHidden) {
            showKeyboard()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        var s: String? = binding?.searchEditText?.text?.toString()

        // The view model's current keyword takes precedence over the field's text. If neither is
        // non-empty, nothing is saved and onViewCreated restores no keyword.
        val currentKeyword: CharSequence? = viewModel.currentKeyword
        if (!currentKeyword.isNullOrEmpty()) {
            outState.putString(searchKeywordKey, viewModel.currentKeyword)
        } else if (null != s && s.isNotEmpty()) {
            outState.putString(searchKeywordKey, s)
        }

        super.onSaveInstanceState(outState)
    }
}
