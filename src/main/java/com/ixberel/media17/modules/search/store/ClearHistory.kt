/*
 * Stateless landing-screen action that clears the search history; it carries no payload.
 */
package com.ixberel.media17.modules.search.store

object ClearHistory : SearchLandingAction()
