/*
 * Models a request's lifecycle as a sealed hierarchy: started, loaded with nullable data, failed
 * with optional code and message, or in progress.
 */
package com.fenvolor.core.utils.network

sealed class RequestState<T> {

    class OnStart<T> : RequestState<T>()

    data class OnLoaded<T>(var data: T?) : RequestState<T>()

    data class OnFailed<T>(val errorCode: Int?, val errorMessage: String?) : RequestState<T>()

    data class OnProgress<T> protected constructor(var progress: Float = 0f) : RequestState<T>()
}
