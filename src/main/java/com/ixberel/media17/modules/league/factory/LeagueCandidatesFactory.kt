/*
 * Builds the league candidates presenter as a ViewModel and hands it the query, with a null query
 * turned into an empty string; any other requested class throws IllegalArgumentException.
 */
package com.ixberel.media17.modules.league.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixberel.media17.modules.league.LeagueCandidatesPresenterImpl

class LeagueCandidatesFactory(private val initialQuery: String?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(LeagueCandidatesPresenterImpl::class.java)) {
            return LeagueCandidatesPresenterImpl(initialQuery.orEmpty()) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
