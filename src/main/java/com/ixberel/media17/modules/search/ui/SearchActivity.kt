/*
 * Hosts the search flow: a landing fragment is added on first creation, and view-model events
 * either swap it for a results fragment, return to the landing entry, or close the activity. A
 * keyword taken from the intent's data URI "q" parameter, or else from the "SEARCH_KEY" extra, is
 * handed to the view model on creation and on each new intent. Page-enter events go through
 * GenericLogEventUtils when the activity becomes visible and each time the landing fragment is
 * shown.
 */
package com.ixberel.media17.modules.search.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.databinding.ActivitySearchBinding
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.search.viewmodel.SearchViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchActivity : BaseBindingActivity<ActivitySearchBinding>() {

    /**
     * Serves as both the fragment tag and the back-stack entry name, which lets
     * popBackStack(landingFragmentTag, 0) return to the landing entry.
     */
    private val landingFragmentTag: String = SearchLandingFragment::class.java.simpleName

    private val viewModel: SearchViewModel by viewModel()

    override val bindingInflater: (LayoutInflater) -> ActivitySearchBinding = ActivitySearchBinding::inflate

    override fun setVisibility2(firstResume: Boolean) {
        super.setVisibility2(firstResume)
        // No page name is set yet, so there is nothing to log.
        if (this.page == null) return
        GenericLogEventUtils.onPageEnter(this@SearchActivity, this@SearchActivity.page)
        GenericLogEventUtils.flush()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After recreation the fragment manager restores the fragments it already holds, so adding
        // the landing fragment again would stack a duplicate.
        if (savedInstanceState == null) {
            showLandingFragment()
        }

        observeViewModel()
        val uri = intent.data
        var keyword = uri?.getQueryParameter("q")
        // The deep-link "q" parameter takes priority; the extra is read only when there is no URI
        // or the URI has no "q".
        if (uri == null || keyword == null) {
            keyword = intent.getStringExtra("SEARCH_KEY")
        }
        applySearchQuery(keyword)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later reads of intent see this one.
        setIntent(intent)
        viewModel.close()
        val uri = intent?.data
        var keyword = uri?.getQueryParameter("q")
        if (intent == null || uri == null || keyword == null) {
            keyword = intent?.getStringExtra("SEARCH_KEY")
        }
        applySearchQuery(keyword)
    }

    /**
     * Null or blank keywords are ignored, so a link with "q=" leaves the current screen as it is.
     */
    private fun applySearchQuery(query: String?) {
        if (!query.isNullOrBlank()) {
            viewModel.setSearch(query)
            viewModel.postKeyword()
        }
    }

    private fun showLandingFragment() {
        val existing = supportFragmentManager.findFragmentByTag(landingFragmentTag)
        // Reuse the landing fragment already in the manager instead of adding a second one
        if (landingFragmentTag == existing?.let { it::class.java.simpleName }) {
            hideLandingFragment()
        } else {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragment_container, SearchLandingFragment.newInstance(), landingFragmentTag)
                addToBackStack(landingFragmentTag)
                commit()
            }
        }
        logSearchEntry()
    }

    /**
     * Makes the tagged fragment visible if it exists; with no fragment the transaction commits
     * empty.
     */
    private fun hideLandingFragment() {
        val existing = supportFragmentManager.findFragmentByTag(landingFragmentTag)
        supportFragmentManager.beginTransaction().apply {
            existing?.let { show(it) }
            commit()
        }
    }

    /**
     * Hides the landing fragment but keeps it in the manager, so the results fragment can sit on
     * top of it.
     */
    private fun removeLandingFragment() {
        val existing = supportFragmentManager.findFragmentByTag(landingFragmentTag)
        supportFragmentManager.beginTransaction().apply {
            existing?.let { hide(it) }
            commit()
        }
    }

    /**
     * Added without a tag and under an unnamed back-stack entry above the landing entry.
     */
    private fun showResultsFragment() {
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fragment_container, SearchResultFragment.newInstance())
            addToBackStack(null)
            commit()
        }
    }

    private fun observeViewModel() {
        viewModel.clearInputText.observe(this) {
            onBackPressed()
        }
        viewModel.hideKeyboard.observe(this) {
            // Results replace the landing view only when a keyword is present.
            if (viewModel.currentKeyword != null) {
                removeLandingFragment()
                showResultsFragment()
            }
        }
        viewModel.close.observe(this) {
            // Flag 0 pops the entries above the landing entry, such as results, and keeps the
            // landing entry; showLandingFragment then finds it and shows it again.
            supportFragmentManager.popBackStack(landingFragmentTag, 0)
            showLandingFragment()
        }
    }

    override fun onBackPressed() {
        // The activity finishes on back even if super only popped a fragment entry.
        super.onBackPressed()
        hideKeyboard()
        finish()
    }

    private fun logSearchEntry() {
        // Ends the previous page, switches the page name to "Search.Entry", starts it, then
        // flushes the queued events.
        GenericLogEventUtils.onPageLeave(this, page)
        setPage("Search.Entry")
        GenericLogEventUtils.onPageEnter(this, page)
        GenericLogEventUtils.flush()
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }

        @JvmStatic
        fun startWithQuery(context: Context, keyword: String?) {
            val intent = Intent(context, SearchActivity::class.java).apply {
                putExtra("SEARCH_KEY", keyword)
            }
            context.startActivity(intent)
        }
    }
}
