/*
 * Landing-screen action that names one search record to remove by its recordId.
 */
package com.ixberel.media17.modules.search.store

class RemoveSearchRecord(val recordId: String) : SearchLandingAction()
