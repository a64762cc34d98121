/*
 * Stateless result-screen action asking for more account results; it carries no payload.
 */
package com.ixberel.media17.modules.search.store

object BrowseMoreAccount : SearchResultAction()
