/*
 * Value holder for usage, total and percentage, each defaulting to zero.
 */
package com.fenvolor.core.apmsdk.managementservice.event

data class Memory(
    private var usage: Float=0f,
    private var total: Float=0f,
    private var percentage: Float=0f
)
