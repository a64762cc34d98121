package com.fenvolor.core.datastore

/**
 * Handler that holds a private insertion-ordered map and declares no operations.
 */
class MemoryDataStoreExecutor : IDataStoreHandler {
    private val store = LinkedHashMap<String, Any>()
}
