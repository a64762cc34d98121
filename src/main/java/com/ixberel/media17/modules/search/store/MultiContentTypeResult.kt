/*
 * Result state holding the full live and account lists plus previews of at most the first four of
 * each. Lists shorter than four are previewed whole.
 */
package com.ixberel.media17.modules.search.store

import com.ixberel.media17.modules.search.model.SearchedAccount
import com.ixberel.media17.modules.search.model.SearchedLive

class MultiContentTypeResult(
    val lives: List<SearchedLive>,
    val accounts: List<SearchedAccount>
) : SearchResultState() {
    val previewLives = lives.take(4)
    val previewAccounts = accounts.take(4)
}
