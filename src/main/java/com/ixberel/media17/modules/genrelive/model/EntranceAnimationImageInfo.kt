/*
 * An open EntranceDecorationInfo subtype with no members of its own.
 */
package com.ixberel.media17.modules.genrelive.model

open class EntranceAnimationImageInfo : EntranceDecorationInfo()
