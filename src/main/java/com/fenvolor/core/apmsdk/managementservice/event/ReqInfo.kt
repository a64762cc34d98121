/*
 * Holds the url and the rpt and rp strings of one request.
 */
package com.fenvolor.core.apmsdk.managementservice.event

data class ReqInfo(
    private var url: String,
    private var rpt: String,
    private var rp: String
)
