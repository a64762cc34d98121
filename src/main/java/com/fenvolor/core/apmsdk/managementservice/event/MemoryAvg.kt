/*
 * Value holder for max, min and average, each defaulting to zero.
 */
package com.fenvolor.core.apmsdk.managementservice.event

data class MemoryAvg(
    private var max: Float=0f,
    private var min: Float=0f,
    private var avg: Float=0f
)
