/*
 * An IllegalArgumentException subclass that exposes its message through a property.
 */
package com.ixberel.media17.modules.common.ui.animation

class IllegalAnimationSize(override val message: String) : IllegalArgumentException(message)
