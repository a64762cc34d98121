/*
 * Transport kinds, each carrying its own name as a string.
 */
package com.fenvolor.core.utils.network

enum class NetworkMode(private  val value:String) {
    NONE("NONE"),CELLULAR("CELLULAR"),WIFI("WIFI"),OTHER("OTHER")
}
