/*
 * Holds searched live streams and searched accounts side by side as two separate lists.
 */
package com.ixberel.media17.modules.search.viewmodel

import com.ixberel.media17.modules.search.model.SearchedAccount
import com.ixberel.media17.modules.search.model.SearchedLive

data class MixedTypeOutline(
    val lives: List<SearchedLive>,
    val accounts: List<SearchedAccount>
)
