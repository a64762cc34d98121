package com.fenvolor.core.utils.network

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Replaces the state; StateFlow skips an OnLoaded equal to the current one. The flow may also
 * hold a nullable state.
 */
inline fun <T> MutableStateFlow<in RequestState<T>>.setLoaded(data: T?) {
    value = RequestState.OnLoaded(data)
}

inline fun <T> MutableStateFlow<in RequestState<T>>.setStarted() {
    value = RequestState.OnStart()
}

inline fun <T> MutableStateFlow<in RequestState<T>>.setFailed(errorCode: Int? = null, errorMessage: String? = null) {
    value = RequestState.OnFailed(errorCode, errorMessage)
}
