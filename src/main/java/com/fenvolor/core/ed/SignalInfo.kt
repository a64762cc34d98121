/*
 * Source and score for Decayed and Abnormal signals, both kept as strings.
 */
package com.fenvolor.core.ed

data class SignalInfo(val source: String, val score: String)
