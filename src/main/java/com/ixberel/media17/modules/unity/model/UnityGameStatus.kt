/*
 * Lists five game status values; their declaration order fixes ordinal and compareTo results.
 */
package com.ixberel.media17.modules.unity.model

enum class UnityGameStatus {
    Init,
    Start,
    Started,
    End,
    Ended,
}
