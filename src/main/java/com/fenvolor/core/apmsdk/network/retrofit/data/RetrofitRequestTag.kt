/*
 * Holds the page name stored on requests as an OkHttp tag keyed by this class.
 */
package com.fenvolor.core.apmsdk.network.retrofit.data

data class RetrofitRequestTag(val pageName: String = ""
)
