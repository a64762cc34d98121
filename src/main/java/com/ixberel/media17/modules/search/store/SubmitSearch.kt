/*
 * Action carrying a search term, region and optional filter to start a search.
 */
package com.ixberel.media17.modules.search.store

import com.ixberel.media17.modules.search.model.SearchTerm

internal data class SubmitSearch(
  val query: SearchTerm,
  val region: String,
  val typed: String?,
) : SearchResultAction()
