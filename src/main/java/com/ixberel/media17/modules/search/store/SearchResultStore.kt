/*
 * Keeps the live-stream and account search results and turns each dispatched action into a
 * combined result that is passed to update. A search builds new page loaders from both
 * repositories and takes their first pages. Browse actions append the next page to one list.
 * Follow updates rewrite matching accounts. Each step writes its result back to the two lists, so
 * the next action builds on them.
 */
package com.ixberel.media17.modules.search.store

import com.ixberel.media17.base.DomainStore
import com.ixberel.media17.base.pagination.PageLoader
import com.ixberel.media17.modules.follow.model.FollowInfo
import com.ixberel.media17.modules.search.inteface.SearchedAccountRepository
import com.ixberel.media17.modules.search.inteface.SearchedLiveRepository
import com.ixberel.media17.modules.search.model.SearchTerm
import com.ixberel.media17.modules.search.model.SearchedAccount
import com.ixberel.media17.modules.search.model.SearchedLive
import com.ixberel.media17.utils.cache.CacheManager

class SearchResultStore(
  cacheManager: CacheManager,
  private val liveRepository: SearchedLiveRepository,
  private val accountRepository: SearchedAccountRepository,
) : DomainStore<SearchResultAction>(cacheManager) {

  /**
   * Replaced on every search and null before the first one, in which case browse actions append
   * nothing.
   */
  private var liveLoader: PageLoader<List<SearchedLive>>? = null
  private var accountLoader: PageLoader<List<SearchedAccount>>? = null

  private var liveResults = listOf<SearchedLive>()
  private var accountResults = listOf<SearchedAccount>()

  override suspend fun dispatch(action: SearchResultAction) {
    when (action) {
      BrowseMoreAccount -> update(appendAccount())
      BrowseMoreLive -> update(appendMoreLive())
      is SubmitSearch -> update(submitSearch(action.query, action.region, action.typed))
      is UpdateFollowInfo -> update(applyFollowInfo(action.info))
      else -> {}
    }
  }

  private suspend fun appendMoreLive() = MultiContentTypeResult(
    lives = liveResults + loadMoreLive(liveLoader),
    accounts = accountResults,
  ).also {
    // Store the concatenation so the next browse appends after it: 20 held plus 20 loaded gives
    // 40, then 60.
    liveResults = it.lives
  }

  private suspend fun appendAccount() = MultiContentTypeResult(
    accounts = accountResults + loadMoreAccount(accountLoader),
    lives = liveResults,
  ).also {
    accountResults = it.accounts
  }

  /**
   * Loads only when a loader exists and reports more pages, otherwise yields an empty list, which
   * leaves the results unchanged.
   */
  private suspend fun loadMoreAccount(loader: PageLoader<List<SearchedAccount>>?): List<SearchedAccount> =
    loader?.takeIf { it.hasNext() }?.loadMore().orEmpty()

  private suspend fun loadMoreLive(loader: PageLoader<List<SearchedLive>>?): List<SearchedLive> =
    loader?.takeIf { it.hasNext() }?.loadMore().orEmpty()

  private suspend fun submitSearch(query: SearchTerm, region: String, typed: String?): MultiContentTypeResult {
    val newLiveLoader = liveRepository.searchLiveStream(
      query.text,
      region,
      filter = typed,
    )
    // Loaders are stored before the first page loads, so later browse actions continue this
    // search.
    liveLoader = newLiveLoader
    val newAccountLoader = accountRepository.searchAccount(
      query.text,
      region,
      filter = typed,
    )
    accountLoader = newAccountLoader
    val lives = loadMoreLive(newLiveLoader)
    // Overwrites the previous search's results rather than appending to them.
    liveResults = lives
    val accounts = loadMoreAccount(newAccountLoader)
    accountResults = accounts
    return MultiContentTypeResult(
      lives = lives,
      accounts = accounts,
    )
  }

  private fun applyFollowInfo(info: FollowInfo) =
    MultiContentTypeResult(
      lives = liveResults,
      accounts = accountResults.map {
        // Every account with a matching userId gets the new info; with no match the list stays as
        // it was.
        if (it.userId == info.userId) {
          it.copy(followInfo = info)
        } else {
          it
        }
      },
    ).also {
      accountResults = it.accounts
    }
}
