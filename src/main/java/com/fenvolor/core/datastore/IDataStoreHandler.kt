/*
 * Marker interface with no members, implemented by the data store handlers.
 */
package com.fenvolor.core.datastore

interface IDataStoreHandler
