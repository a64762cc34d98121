/*
 * Gives a level Int its own type, usually kept as a plain Int at runtime.
 */
package com.ixberel.media17.modules.gacha.model

@JvmInline
value class GachaLevel (val level:Int)
