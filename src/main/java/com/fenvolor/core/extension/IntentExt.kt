/*
 * Declares an empty class with no members or behavior.
 */
package com.fenvolor.core.extension

class IntentExt
