/*
 * Three levels carried by a Decayed signal, in declaration order Level1 to Level3.
 */
package com.fenvolor.core.ed

enum class DecayType {

    Level1,
    Level2,
    Level3
}
