/*
 * Declares an empty singleton object with no members or state.
 */
package com.ixberel.media17.modules.redenvelope.utils

object RedEnvelopeTheme
