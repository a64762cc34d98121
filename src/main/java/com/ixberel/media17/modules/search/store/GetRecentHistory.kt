/*
 * Landing-screen action requesting recent history records, with limit defaulting to 25.
 */
package com.ixberel.media17.modules.search.store

class GetRecentHistory(val limit: Int = 25) : SearchLandingAction()
