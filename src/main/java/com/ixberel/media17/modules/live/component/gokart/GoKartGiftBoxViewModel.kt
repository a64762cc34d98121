/*
 * Exposes the go-kart gift list as a read-only StateFlow, loaded once from the repository when the
 * view model is created.
 */
package com.ixberel.media17.modules.live.component.gokart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class GoKartGiftBoxViewModel(
    private val giftRepository: GoKartGiftRepository
) : ViewModel() {

    private val giftsState = MutableStateFlow<List<GoKartGiftItem>>(emptyList())
    val gifts: StateFlow<List<GoKartGiftItem>> = giftsState.asStateFlow()

    init {
        // Collectors see an empty list until loadGifts returns, and the load is cancelled with
        // viewModelScope.
        viewModelScope.launch {
            giftsState.value = giftRepository.loadGifts()
        }
    }
}
