/*
 * Presenter that creates one data store for its category on the first load call, then asks it for
 * the next page on every call; the store's callback hands each non-null list to the view.
 */
package com.ixberel.media17.modules.e7Help.utils

import android.content.Context
import com.ixberel.media17.modules.e7Help.datastore.E7HelpDataStore
import com.ixberel.media17.modules.e7Help.interfaces.E7HelpInterface
import com.ixberel.media17.modules.e7Help.model.E7HelpModel

class E7HelpImpl(
    private val context: Context,
    @E7HelpModel.ButlerMessageCategory private val category: Int,
    private val view: E7HelpInterface.E7HelpViewUpdate
): E7HelpInterface.E7HelpPresentor {
    private var dataStore: E7HelpDataStore? = null

    fun load() {
        if (dataStore == null) {
            dataStore = E7HelpDataStore(context, category) {
                it?.also { list -> view.onModelsLoaded(list) }
            }
        }
        dataStore?.loadMore()
    }

    fun isLoaded(): Boolean {
        // False until load has created the store, and false whenever the store reports it is not
        // loading.
        return dataStore?.isLoading()?:false
    }
}
