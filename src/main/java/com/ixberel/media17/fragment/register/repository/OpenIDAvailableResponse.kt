/*
 * Open-ID availability results; only IsNotAvailable carries data, an alternative ID to offer the
 * user.
 */
package com.ixberel.media17.fragment.register.repository

sealed class OpenIDAvailableResponse {
    object IsAvailable : OpenIDAvailableResponse()
    class IsNotAvailable(val suggestedOpenID: String) : OpenIDAvailableResponse()
    object InvalidWord : OpenIDAvailableResponse()
    object WrongFormat : OpenIDAvailableResponse()
}
