/*
 * Stateless result-screen action asking for more live-stream results; it carries no payload.
 */
package com.ixberel.media17.modules.search.store

object BrowseMoreLive : SearchResultAction()
