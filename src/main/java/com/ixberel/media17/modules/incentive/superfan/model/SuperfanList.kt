/*
 * ISuperfanList result pairing the ranked entries with an optional myInfo entry.
 */
package com.ixberel.media17.modules.incentive.superfan.model

data class SuperfanList(val list: List<Superfan>,
                        val myInfo: Superfan?) : ISuperfanList
