/*
 * Declares Constants as a singleton object with no members.
 */
package com.ixberel.media17.modules.archive

object Constants
