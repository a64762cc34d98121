/*
 * Sealed root for search result states; its subclasses must share this package and module.
 */
package com.ixberel.media17.modules.search.store

import com.ixberel.media17.base.DomainState

sealed class SearchResultState : DomainState()
