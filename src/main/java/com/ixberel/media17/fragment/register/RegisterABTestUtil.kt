/*
 * Declares a singleton object with no members.
 */
package com.ixberel.media17.fragment.register

object RegisterABTestUtil
