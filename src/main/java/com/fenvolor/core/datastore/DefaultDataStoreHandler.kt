/*
 * Empty implementation of IDataStoreHandler that declares no members.
 */
package com.fenvolor.core.datastore

class DefaultDataStoreHandler : IDataStoreHandler
