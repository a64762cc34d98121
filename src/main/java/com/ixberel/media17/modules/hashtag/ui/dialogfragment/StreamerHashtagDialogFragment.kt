/*
 * Builds the streamer's hashtag picker in code and drives it from a StreamerHashtagLivebaseImpl
 * presenter. There are two pages: a list of tags, and a vertical search page with a
 * HashTagEditView above a results list. In onViewCreated the fragment registers itself with the
 * presenter as its edit view and then asks it to show the tags. The presenter then pushes tags,
 * search results, page switches and toasts back through the UpdateEditHashtagViewPresenter
 * callbacks. User input goes the other way, to onHashtagClicked, addHashtag and searchHashtags.
 * Every presenter call is null-guarded, so a fragment without a presenter does nothing.
 */
package com.ixberel.media17.modules.hashtag.ui.dialogfragment

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.ui.view.makeTextToastForFragment
import com.ixberel.media17.R
import com.ixberel.media17.modules.hashtag.StreamerHashtagLivebaseImpl
import com.ixberel.media17.modules.hashtag.contract.StreamerHashtagLivebaseContract
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import com.ixberel.media17.modules.hashtag.ui.adapter.HashtagItemAdapter
import com.ixberel.media17.modules.hashtag.ui.adapter.HashtagSelectedItemClickListener
import com.ixberel.media17.modules.hashtag.ui.adapter.SearchItemAdapter
import com.ixberel.media17.modules.hashtag.view.HashTagEditView
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

/**
 * Lets the streamer pick the hashtags of the live stream. The select page lists the offered tags
 * (the first entry opens the search page); the search page has a text field whose text is searched
 * as typed, the results to pick from, and submits the typed text as a new tag. All state lives in
 * the presenter, which switches the pages.
 */
class StreamerHashtagDialogFragment : BaseDialogFragment(),
    StreamerHashtagLivebaseContract.UpdateEditHashtagViewPresenter {

    enum class ViewType { SELECT_PAGE, SEARCH_PAGE }

    private var livebase: StreamerHashtagLivebaseImpl? = null
    private var selectPage: RecyclerView? = null
    private var searchPage: View? = null
    private var editView: HashTagEditView? = null

    /**
     * Starts with no items; updateTags fills it. A tap forwards the row position and its clicked
     * state to the presenter, which owns the selection.
     */
    private val tagAdapter = HashtagItemAdapter(null, object : HashtagItemAdapter.HashtagItemClickInterface {
        override fun onItemClick(position: Int, isClicked: Boolean) {
            livebase?.onHashtagClicked(position, isClicked)
        }
    })

    /**
     * Tapping a search result adds its text as a tag. A result whose text is null is ignored.
     */
    private val searchAdapter = SearchItemAdapter(null, object : SearchItemAdapter.SearchItemClickInterface {
        override fun onSearchItemClick(model: HashtagModel) {
            model.text?.let { livebase?.addHashtag(it) }
        }
    })

    companion object {
        @JvmStatic
        fun newInstance(livebase: StreamerHashtagLivebaseImpl?): StreamerHashtagDialogFragment =
            StreamerHashtagDialogFragment().apply { this.livebase = livebase }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val select = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = tagAdapter
        }
        val edit = HashTagEditView(context).apply {
            setOnHashTagEditorActionListener(object : HashtagSelectedItemClickListener {
                override fun onItemSelected(item: HashtagModel) {
                    // The editor's action submits the typed text as a new tag. Null or blank text
                    // such as "  " is dropped, but " x" is passed on untrimmed.
                    item.text?.takeIf { it.isNotBlank() }?.let { livebase?.addHashtag(it) }
                }

                // Deselect and remove events from the editor are ignored; tag selection is handled
                // only through the tag list.
                override fun onItemDeselected(item: HashtagModel) {}

                override fun onItemRemoved(position: Int) {}
            })
            setOnHashtagchangelistener(object : HashTagEditView.OnTextChangelListener {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Every edit triggers a search. A null Editable is searched as "", so clearing
                    // the field also searches.
                    livebase?.searchHashtags(s?.toString().orEmpty())
                }
            })
        }
        val results = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = searchAdapter
        }
        val search = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(edit)
            addView(results)
            // The search page starts hidden, so the select page shows until switchPage asks for
            // the search page.
            visibility = View.GONE
        }
        // These views are kept so that switchPage can toggle visibility and reset the editor
        // later.
        selectPage = select
        searchPage = search
        editView = edit
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(select)
            addView(search)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment must be registered as the edit view before showEditTags, so the presenter's
        // callbacks reach this fragment.
        livebase?.setEditView(this)
        livebase?.showEditTags()
    }

    override fun onDestroyView() {
        // Unregisters this fragment as the presenter's edit view before its views are torn down.
        livebase?.setEditView(null)
        // The presenter keeps the picked tags; the host's view shows them again.
        livebase?.showSelected()
        super.onDestroyView()
    }

    override fun updateTags(hashtags: ArrayList<HashtagModel>?) {
        tagAdapter.setItems(hashtags)
    }

    override fun onSelectionChanged(selected: Boolean, model: HashtagModel?) {
        // Redraws the whole list and ignores which model changed; the selection state comes from
        // the adapter's items.
        tagAdapter.notifyDataSetChanged()
    }

    override fun onSearchResults(textList: ArrayList<HashtagModel>?) {
        searchAdapter.setItems(textList)
    }

    override fun switchPage(type: ViewType?) {
        // A null type counts as the select page.
        val searching = type == ViewType.SEARCH_PAGE
        selectPage?.visibility = if (searching) View.GONE else View.VISIBLE
        searchPage?.visibility = if (searching) View.VISIBLE else View.GONE
        if (searching) {
            // Each time the search page opens, the old results are cleared and the editor is reset
            // with the search text resource.
            searchAdapter.setItems(null)
            editView?.setContent(null, R.string.streamer_hashtag_search_text)
        }
    }

    override fun showToast(text: String?) {
        // A null text shows an empty toast.
        makeTextToastForFragment(text.orEmpty())
    }
}
