/*
 * Pairs BaggageModels data with OkHttp Headers; either may be null.
 */
package com.ixberel.media17.model

import okhttp3.Headers

data class PostBaggageResult(
    val data: BaggageModels?,
    val headers: Headers?
)
