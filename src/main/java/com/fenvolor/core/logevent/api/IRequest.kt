/*
 * Supplies the ApiService used for the event spec endpoints.
 */
package com.fenvolor.core.logevent.api

interface IRequest {

    fun getApiService(): ApiService

}
