/*
 * Creates GiftTabFragmentViewModel from the two repositories passed to this factory.
 */
package com.ixberel.media17.modules.gift.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ixberel.media17.fragment.live.repo.GiftRepository
import com.ixberel.media17.fragment.live.repo.RedEnvelopeRepository

class GiftTabFragmentViewModelFactory(
    private val giftRepository: GiftRepository,
    private val redEnvelopeRepository: RedEnvelopeRepository
) : ViewModelProvider.Factory {
    /**
     * modelClass is never checked: a GiftTabFragmentViewModel is always built and cast to T
     * without a check.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return GiftTabFragmentViewModel(giftRepository, redEnvelopeRepository) as T
    }
}
