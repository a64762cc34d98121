/*
 * Declares one callback through which an implementer receives a list of name strings.
 */
package com.ixberel.media17.modules.visualeffect.vliver

interface IVLiverListener {
    fun onNamesReceived(list:List<String>)
}
