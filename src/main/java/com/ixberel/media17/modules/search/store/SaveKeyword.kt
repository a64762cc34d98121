/*
 * Landing-screen action carrying a single keyword to be saved.
 */
package com.ixberel.media17.modules.search.store

class SaveKeyword(val keyword: String) : SearchLandingAction()
