/*
 * Landing-screen action carrying the user's current query text as input.
 */
package com.ixberel.media17.modules.search.store

class EditQuery(val input: String) : SearchLandingAction()
